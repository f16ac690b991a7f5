/*
 * Holds the app's network endpoints and local name prefixes as string constants, with no state and
 * no methods; callers read the fields directly. Each endpoint is BASE_URL joined to an action
 * path, grouped by feature in marked sections: common advertising, login and account, bus lines,
 * immediate taxi orders, personal info and booked taxi orders. Immediate and booked taxi orders
 * have parallel sets of create, delete, cancel, comment, complain, query, list, detail, socket and
 * recording-upload endpoints that differ only in their action names. Booked orders also have a
 * modify endpoint that immediate orders lack.
 */
package com.dalrolix.furong.common.constant;

/**
 * Every field is static final and built only from literals or other constants, so each one is a
 * compile-time constant. Java copies such values into every class that reads them, so a change
 * made here reaches those callers only when they are compiled again.
 */
public class Global {
	/**
	 * Every EVENT_ endpoint is this root plus a path, except the taxi recording upload, which is
	 * spelled out as one full literal and does not follow edits to this value. The root has no
	 * trailing slash, so each appended path begins with one; for example, EVENT_LOGIN is this root
	 * followed by "/dalrolix/statically/gbus/gbusaccount_login.action".
	 */
	public static final String BASE_URL = "http://192.168.1.104:8080/TaxiManager/api";
	
	/**
	 * Prefixes keep local names grouped by kind. FILE_ADVERTISEMENT below is FILE_PREFIX plus
	 * "ADVERTISEMENT", which gives the string FILE_ADVERTISEMENT.
	 */
	public static final String FILE_PREFIX = "FILE_";
    /**
     * Prefix for image names, in the same scheme as FILE_PREFIX.
     */
    public static final String IMG_PREFIX = "IMG_";
    /**
     * Prefix for screen names, in the same scheme as FILE_PREFIX.
     */
    public static final String SCREEN_PREFIX = "SCREEN_";
	
	/* -------------------- 通用 -------------------- */
    public static final String FILE_ADVERTISEMENT = FILE_PREFIX + "ADVERTISEMENT";
    
    // 获取广告
    public static final String EVENT_ADVERTISEMENT = BASE_URL + "/dalrolix/statically/geekcar/geekadvertisement_getAdvertise.action";
    // 获取广告图片地址
    public static final String EVENT_ADVERTISE_URL = BASE_URL + "/expand.png";
    
    /* -------------------- 通用 -------------------- */
    
    
    
    
    

    /* -------------------- 登录 -------------------- */
    // 获取验证码
    public static final String EVENT_MOBILE_CODE = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_authCode.action";
    // 用户登录
    public static final String EVENT_LOGIN = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_login.action";
    // 账号推送绑定
    public static final String EVENT_ACCOUNT_PUSH = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_accountMapping.action";
    // 退出登录
    public static final String EVENT_LOGOUT = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_logout.action";
    // 获取apk版本信息
    public static final String EVENT_APKVERSION_URL = BASE_URL + "/dalrolix/statically/gbus/gbusapk_getApkVersion.action";
    


    /* -------------------- 登录 -------------------- */

    

    /* -------------------- 公交首页 -------------------- */
    // 获取公交线路
    public static final String EVENT_LINE_BUS = BASE_URL + "/dalrolix/statically/gbus/gbusbus_getBusInfo.action";
    // 获取某公交车路线
    public static final String EVENT_RET_BUS = BASE_URL + "/dalrolix/statically/gbus/gbusbusline_getRetid.action";

    /* -------------------- 公交首页 -------------------- */

    

    /* -------------------- 出租车叫车 -------------------- */
    // 创建订单
    public static final String EVENT_TAXING_CREATE = BASE_URL + "/dalrolix/statically/geekcar/geekorder_createOrder.action";
    // 删除订单
    public static final String EVENT_TAXING_DELETE = BASE_URL + "/dalrolix/statically/geekcar/geekorder_deleteOrder.action";
    // 取消订单
    public static final String EVENT_TAXING_CANCEL = BASE_URL + "/dalrolix/statically/geekcar/geekorder_cancleOrder.action";
    // 评论订单
    public static final String EVENT_TAXING_EVAULATE = BASE_URL + "/dalrolix/statically/geekcar/geekorder_commentOrder.action";
    // 投诉订单
    public static final String EVENT_TAXING_COMPLAIN = BASE_URL + "/dalrolix/statically/geekcar/geekorder_complainOrder.action";
    // 获取订单列表
    public static final String EVENT_TAXING_LIST = BASE_URL + "/dalrolix/statically/geekcar/geekorder_searchOrderByAccountId.action";
    // 查询正在进行订单
    public static final String EVENT_TAXING_CHECK = BASE_URL + "/dalrolix/statically/geekcar/geekorder_queryOrder.action";
    // 查询未完成订单
    public static final String EVENT_TAXING_UNCOMPLETE = BASE_URL + "/dalrolix/statically/geekcar/geekorder_findUndoneOrder.action";
    // 根据订单号查找出租车订单详情
    public static final String EVENT_TAXING_DETAIL = BASE_URL + "/dalrolix/statically/geekcar/geekorder_queryOrderDetail.action";
    // 出租车websocket
    public static final String EVENT_TAXING_SOCKET = BASE_URL + "/dalrolix/statically/geekcar/geekservice_getTaxiSocket.action";
    // 上传出租车录音
    public static final String EVENT_TAXING_UPLOAD_RECORD = "http://192.168.1.104:8080/TaxiManager/api/passenger/uploadVoice";

    /* -------------------- 出租车叫车 -------------------- */

    /* -------------------- 个人信息 -------------------- */
    // 设置常用地址
    public static final String EVENT_SET_USUALLY = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_modifyAddress.action";
    // 获取常用地址
    public static final String EVENT_GET_USUALLY = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_queryAddress.action";
    // 修改用户昵称
    public static final String EVENT_ACCOUNT_MODIFY_NICK = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_modifyInfo.action";
    // 修改用户头像
    public static final String EVENT_ACCOUNT_MODIFY_HEAD = BASE_URL + "/dalrolix/statically/gbus/gbusaccount_modifyImg.action";

    /* -------------------- 个人信息 -------------------- */
    
    /* -------------------- 出租车预约 -------------------- */
    // 预约下单
    public static final String EVENT_BOOKING_CREATE= BASE_URL + "/dalrolix/statically/geekcar/geekorder_createBookOrder.action";
    // 删除订单
    public static final String EVENT_BOOKING_DELETE = BASE_URL + "/dalrolix/statically/geekcar/geekorder_deleteBookOrder.action";
    // 取消订单
    public static final String EVENT_BOOKING_CANCEL = BASE_URL + "/dalrolix/statically/geekcar/geekorder_cancleBookOrder.action";
    // 评论订单
    public static final String EVENT_BOOKING_EVAULATE = BASE_URL + "/dalrolix/statically/geekcar/geekorder_commentBookOrder.action";
    // 投诉订单
    public static final String EVENT_BOOKING_COMPLAIN = BASE_URL + "/dalrolix/statically/geekcar/geekorder_complainBookOrder.action";
    // 查询正在进行订单
    public static final String EVENT_BOOKING_CHECK = BASE_URL + "/dalrolix/statically/geekcar/geekorder_queryBookOrder.action";
    // 查询未完成订单
    public static final String EVENT_BOOKING_NOANSWER = BASE_URL + "/dalrolix/statically/geekcar/geekorder_findUndoneBookOrder.action";
    // 获取订单列表
    public static final String EVENT_BOOKING_LIST = BASE_URL + "/dalrolix/statically/geekcar/geekorder_searchBookByAccountId.action";
    // 获取订单详情
    public static final String EVENT_BOOKING_DETAIL = BASE_URL + "/dalrolix/statically/geekcar/geekorder_queryBookOrderDetail.action";
    // 修改订单
    public static final String EVENT_BOOKING_MODIFY = BASE_URL + "/dalrolix/statically/geekcar/geekorder_modifyBookOrder.action";
    // 出租车预约websocket
    public static final String EVENT_BOOKING_SOCKET = BASE_URL + "/dalrolix/statically/geekcar/geekservice_getBookSocket.action";
    // 上传预约录音
    public static final String EVENT_BOOKING_UPLOAD_RECORD = BASE_URL + "/dalrolix/statically/geekcar/geekorder_uploadBookAudio.action";
    
    /* -------------------- 出租车预约 -------------------- */
    
    

}
