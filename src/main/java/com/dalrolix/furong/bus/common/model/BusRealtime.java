/*
 * Read-only holder for one vehicle's position on a line; the class has only getters, so index
 * starts at 0 and both station ids at null.
 */
package com.dalrolix.furong.bus.common.model;

/**
 * 线路上一辆车的实时位置：index 为最近经过站点在线路站点中的序号，
 * currentStationId 非空表示车停在该站。
 */
public class BusRealtime {

    private int index;
    private String lastStationId;
    private String currentStationId;

    public int getIndex() {
        return index;
    }

    public String getLastStationId() {
        return lastStationId;
    }

    public String getCurrentStationId() {
        return currentStationId;
    }
}
