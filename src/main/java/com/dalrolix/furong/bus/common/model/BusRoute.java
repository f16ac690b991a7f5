/*
 * Immutable pair of origin and destination places; both are set once in the constructor, and null
 * is not rejected.
 */
package com.dalrolix.furong.bus.common.model;

import com.dalrolix.furong.common.model.PoiInfoVo;

/**
 * 一条起点→终点的换乘记录。
 */
public class BusRoute {

    private PoiInfoVo from;
    private PoiInfoVo to;

    public BusRoute(PoiInfoVo from, PoiInfoVo to) {
        this.from = from;
        this.to = to;
    }

    public PoiInfoVo getFrom() {
        return from;
    }

    public PoiInfoVo getTo() {
        return to;
    }
}
