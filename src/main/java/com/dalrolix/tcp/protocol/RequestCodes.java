/*
 * Derives the server host, the TCP port and the HTTP API base from one system property, and names
 * the API paths that go under that base.
 */
package com.dalrolix.tcp.protocol;

/**
 * 服务器地址与接口名。地址取自系统属性 furong.server（"主机:端口"，默认本机 127.0.0.1:9700）：
 * TCP 连接该端口，HTTP 接口在下一个端口。
 */
public class RequestCodes {

    public static final String SERVER = System.getProperty("furong.server", "127.0.0.1:9700");

    /**
     * The split is at the last colon, so the property must contain a colon followed by an integer,
     * or class initialisation fails. With the default value the TCP port is 9700 and URL uses
     * 9701.
     */
    public static final String HOST = SERVER.substring(0, SERVER.lastIndexOf(':'));

    public static final int PORT = Integer.parseInt(SERVER.substring(SERVER.lastIndexOf(':') + 1));

    public static final String URL = "http://" + HOST + ":" + (PORT + 1) + "/TaxiManager/api/";

    /** 上传录音 */
    public static final String UPLOAD_RECORD = "passenger/uploadVoice";
    /** 评价订单 */
    public static final String COMMENT = "passenger/commentOrder";
    /** 投诉订单 */
    public static final String COMPLAIN = "passenger/complainOrder";
    /** 设置常用地址 */
    public static final String URL_SAVE_USUAL_ADDRESS = "passenger/modifyAddress";
    /** 删除订单 */
    public static final String DELETE_ORDER = "passenger/deleteOrder";
    /** 订单详情 */
    public static final String ORDER_DETAIL = "passenger/queryOrderDetail";
    /** 订单列表 */
    public static final String ORDER_LIST = "passenger/searchOrder";
    /** apk 版本信息 */
    public static final String CHECK_UPDATE = "apk/getApkVersion";
}
