/*
 * One shared charset name for encoding protocol text.
 */
package com.dalrolix.tcp.protocol;

public class ProtocolConstants {

    public static final String CHARSET = "UTF-8";
}
