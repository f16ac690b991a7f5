/*
 * Receives broadcasts and routes each one, by its action string, to one of five listeners held in
 * static fields. Because the fields are static, every receiver instance the system creates reaches
 * the same listeners. Each slot holds one listener, so a later setter call replaces the earlier
 * one. An action that matches no string, or whose listener is null, is only logged. The timeout
 * action also needs a Car parcelable in the "driver" extra.
 */
package com.dalrolix.furong.taxi.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.tcp.protocol.nano.Pojo;

public class TaxiAlarmReceiver extends BroadcastReceiver {
    
    /**
     * A null field means broadcasts with that action are dropped without error.
     */
    private static RoundCarListener roundCarListener;
    private static CheckListener checkListener;
    private static DriverListener driverListener;
    private static TimeoutListener timeoutListener;
    private static TimeFinishListener timeFinishListener;
    
    /**
     * Passing null unregisters, which stops the time finish callbacks until a new listener is set.
     */
    public static void setTimeFinishListener(TimeFinishListener timeFinishListener) {
        TaxiAlarmReceiver.timeFinishListener = timeFinishListener;
    }

    public static void setTimeoutListener(TimeoutListener timeoutListener) {
        TaxiAlarmReceiver.timeoutListener = timeoutListener;
    }

    public static void setCheckListener(CheckListener checkListener) {
        TaxiAlarmReceiver.checkListener = checkListener;
    }

    public static void setRoundCarListener(RoundCarListener roundCarListener) {
        TaxiAlarmReceiver.roundCarListener = roundCarListener;
    }

    public static void setDriverListener(DriverListener driverListener) {
        TaxiAlarmReceiver.driverListener = driverListener;
    }

    public interface RoundCarListener {
        public void onRoundCar();
    }
    
    public interface CheckListener {
        public void onCheck();
    }
    
    public interface DriverListener {
        public void onDriver();
    }
    
    public interface TimeoutListener {
        public void onTimeout(Pojo.Car driver);
    }
    
    public interface TimeFinishListener {
        public void onTimeFinish();
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant string is the receiver of each equals call, so a broadcast with a null
        // action matches no branch and throws nothing.
        String action = intent.getAction();
        LogUtils.logInfo("alarm:" + action);
        
        if ("com.dalrolix.furong.taxi.roundcar".equals(action)) {
            if (roundCarListener != null) {
                roundCarListener.onRoundCar();
            }
        } else if ("com.dalrolix.furong.taxi.check".equals(action)) {
            if (checkListener != null) {
                checkListener.onCheck();
            }
        } else if ("com.dalrolix.furong.taxi.driver".equals(action)) {
            if (driverListener != null) {
                driverListener.onDriver();
            }
        } else if ("com.dalrolix.furong.taxi.timeout".equals(action)) {
            // Both the listener and the extra must be present; a timeout broadcast without a
            // "driver" Car extra is ignored even when a listener is set.
            Pojo.Car driver = intent.getParcelableExtra("driver");
            if (timeoutListener != null && driver != null) {
                timeoutListener.onTimeout(driver);
            }
        } else if ("com.dalrolix.furong.taxi.timefinish".equals(action)) {
            if (timeFinishListener != null) {
                timeFinishListener.onTimeFinish();
            }
        }
    }
}
