/*
 * More passenger API paths, written relative like those in RequestCodes, for changing profile and
 * booking details.
 */
package com.dalrolix.tcp.protocol;

public class UrlConfig {

    /** 修改昵称 */
    public static final String NICK_MODIFY = "passenger/modifyInfo";
    /** 修改头像 */
    public static final String UPDATE_AVATAR = "passenger/modifyImg";
    /** 修改预约订单的小费与留言 */
    public static final String BOOKING_MODIFY = "passenger/modifyBookOrder";
}
