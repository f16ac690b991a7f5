/*
 * Response envelope for form and multipart calls: a result code, an error message and, depending
 * on the call, an order detail, a list of short orders or a head image URL. Gson fills the private
 * fields by their names.
 */
package com.dalrolix.http.helper;

import java.util.List;

public class RequestHelper extends BaseRequest {
    /** 服务请求结果 */
    private int                   code;
    /** 请求发生错误后提示 */
    private String                msg;
    /** 响应结果 */
    private GeekOrderDetailHelper detail;
    private List<SimpleOrderHelper>    orders;
    private String                headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public GeekOrderDetailHelper getDetail() {
        return detail;
    }

    public void setDetail(GeekOrderDetailHelper detail) {
        this.detail = detail;
    }

    public List<SimpleOrderHelper> getOrders() {
        return orders;
    }

    public void setOrders(List<SimpleOrderHelper> orders) {
        this.orders = orders;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * getMessage and setMessage use the msg field, so the JSON key is "msg", not "message".
     */
    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }
}
