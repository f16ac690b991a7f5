/*
 * One entry of RequestHelper.orders: id, route ends, creation time, status.
 */
package com.dalrolix.http.helper;

public class SimpleOrderHelper {
    public String id;
    public String orderid;
    public String startname;
    public String endname;
    public String createtime;
    public int status;
}
