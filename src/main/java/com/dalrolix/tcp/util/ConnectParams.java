/*
 * A mutable holder that passes a Context and a URL string together; both fields stay null until
 * their setters are called.
 */
package com.dalrolix.tcp.util;

import android.content.Context;

/**
 * 连接参数
 */
public class ConnectParams {

    private Context context;
    private String url;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
