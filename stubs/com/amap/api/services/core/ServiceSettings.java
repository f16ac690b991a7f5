// Stand-in for the AMap search SDK (com.amap.api.services.core.ServiceSettings).
package com.amap.api.services.core;

public class ServiceSettings {

    private static ServiceSettings instance;

    private int connectionTimeOut = 20000;
    private int soTimeOut = 20000;

    public static synchronized ServiceSettings getInstance() {
        if (instance == null) {
            instance = new ServiceSettings();
        }
        return instance;
    }

    public void setConnectionTimeOut(int timeOut) {
        connectionTimeOut = Math.max(5000, Math.min(30000, timeOut));
    }

    public void setSoTimeOut(int timeOut) {
        soTimeOut = Math.max(5000, Math.min(30000, timeOut));
    }
}
