/*
 * Result of checkUpdate: app version, force flag, download url and checksum.
 */
package com.dalrolix.http.helper;

public class RequestUpdateHelper extends BaseRequest {
    public String name;

    public int version;

    public int isforce;

    public String url;

    public String md5;
}
