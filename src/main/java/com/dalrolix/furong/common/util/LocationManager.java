/*
 * Runs one continuous location client for the whole app and passes each successful fix on to
 * registered listeners. startLocation builds the client lazily, with a single LocationManager
 * instance as its callback, and registers a receiver whose "LOCATION" broadcast restarts the
 * client; stopLocation tears both down. Each good fix first updates LocationStore's position and
 * current POI and triggers a taxi socket location report, and only then reaches the listeners. All
 * state is static, so reset stops location and also drops the listeners and the dispatcher.
 */
package com.dalrolix.furong.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.SparseArrayCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;

public class LocationManager implements AMapLocationListener {

    private static boolean receiverRegistered = false;

    /**
     * Listeners are keyed by listener.hashCode(). Adding a listener whose hash matches an existing
     * key replaces that listener, and removeListener removes whatever is stored under the given
     * hash. Iteration follows ascending key order, not the order in which listeners were added.
     */
    private static SparseArrayCompat<AMapLocationListener> listeners;
    private static AMapLocationListener dispatcher;
    public static AMapLocationClient locationClient = null;

    private static IntentFilter filter;
    private static Intent alarmIntent;
    private static PendingIntent alarmPendingIntent;
    private static AlarmManager alarmManager;

    /**
     * Any broadcast with action "LOCATION" restarts the client if one exists; after stopLocation
     * it does nothing.
     */
    private static BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOCATION")) {
                if (locationClient != null) {
                    locationClient.startLocation();
                }
            }
        }
    };

    /**
     * stopLocation runs first and unregisters the receiver. Clearing the dispatcher means the next
     * startLocation builds a new client with a new callback object.
     */
    public static void reset() {
        stopLocation();
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        dispatcher = null;
    }

    private static AMapLocationListener getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new LocationManager();
        }
        return dispatcher;
    }

    private static SparseArrayCompat<AMapLocationListener> getListeners() {
        if (listeners == null) {
            listeners = new SparseArrayCompat<>();
        }
        return listeners;
    }

    public static void addListener(AMapLocationListener listener) {
        getListeners().put(listener.hashCode(), listener);
    }

    public static void removeListener(AMapLocationListener listener) {
        getListeners().remove(listener.hashCode());
    }

    /**
     * 开始定位
     */
    public static void startLocation() {
        // The client is built only once per start/stop cycle, with high-accuracy continuous fixes
        // every 5000 ms (about 12 a minute), addresses included and mock locations allowed. Later
        // calls reuse it and just start it again.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(BaseApplication.getInstance());
            //设置定位回调监听
            locationClient.setLocationListener(getDispatcher());
            //初始化定位参数
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //返回地址信息
            locationOption.setNeedAddress(true);
            //设置为持续定位
            locationOption.setOnceLocation(false);
            //设置强制刷新WIFI
            locationOption.setWifiActiveScan(true);
            //设置允许模拟位置
            locationOption.setMockEnable(true);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(5000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
        }
        //启动定位
        locationClient.startLocation();
        //注册接收机
        registerLocationReceiver();
    }

    private static void registerLocationReceiver() {
        // The flag limits this to one registration, and unregisterLocationReceiver relies on it
        // because unregisterReceiver throws for a receiver that is not registered. The filter,
        // intent and PendingIntent are built once and reused.
        if (!receiverRegistered) {
            if (filter == null) {
                filter = new IntentFilter();
                filter.addAction("LOCATION");
            }
            BaseApplication.getInstance().registerReceiver(locationReceiver, filter); //注册监听函数

            if (alarmIntent == null) {
                alarmIntent = new Intent();
                alarmIntent.setAction("LOCATION");
            }
            if (alarmPendingIntent == null) {
                alarmPendingIntent = PendingIntent.getBroadcast(BaseApplication.getInstance(), 0, alarmIntent, 0);
            }
            if (alarmManager == null) {
                alarmManager = (AlarmManager)BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            }
            receiverRegistered = true;
        }
    }

    /**
     * 关闭定位
     */
    public static void stopLocation() {
        // The client is destroyed and set to null so that the next startLocation builds a new one.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        unregisterLocationReceiver();
    }

    private static void unregisterLocationReceiver() {
        if (receiverRegistered) {
            BaseApplication.getInstance().unregisterReceiver(locationReceiver);
            alarmManager.cancel(alarmPendingIntent);
        }
        receiverRegistered = false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix, or one with a non-zero error code, is dropped and reaches no listener.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // LocationStore is updated before the listeners run, so a listener that reads it sees
            // this fix.
            LocationStore.getInstance().updateFromLocation(aMapLocation);
            // 记录当前地点的POI信息
            PoiInfoVo poi = new PoiInfoVo(aMapLocation);
            LocationStore.getInstance().setCurrentPoi(poi);
            // This report is sent on every good fix, so it follows the client's 5000 ms interval
            // while location is running.
            TaxiSocketManager.getInstance().sendLocationReport();

            for (int i = 0; i < getListeners().size(); i++)
            {
                getListeners().valueAt(i).onLocationChanged(aMapLocation);
            }
        }
    }
}
