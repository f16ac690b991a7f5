/*
 * Groups the bus module's integer constants: refresh intervals for real-time bus data, where -1
 * selects manual refresh, and request codes 200 to 202 for route endpoints and station search.
 */
package com.dalrolix.furong.bus.common.constant;

/**
 * 公交模块的常量定义。
 */
public class Consts {

    /** 实时公交刷新间隔，-1 为手动模式 */
    public final static class BusRefresh {
        public static final int REFRESH_10 = 10;
        public static final int REFRESH_20 = 20;
        public static final int REFRESH_30 = 30;
        public static final int REFRESH_MANUAL = -1;
    }

    /** 请求码 */
    public final static class BusReqCode {
        public static final int REQUEST_ROUTE_FROM = 200;
        public static final int REQUEST_ROUTE_TO = 201;
        public static final int REQUEST_REALTIME_SEARCH_STATION = 202;
    }
}
