package com.dalrolix.furong.taxi.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.util2.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Repeats broadcasts with one java.util.Timer per intent object, and keeps at most one timer per
 * intent, so two screens that use the same action keep their own timers.
 */
public class AlarmScheduler {
    
    private static Map<Intent, Timer> map = new HashMap< >();

    /**
     * Stops every timer and drops the map. The next cancel or setRepeatingAlarm creates a new map.
     */
    public static void cancelAll() {
        if (map != null) {
            for(Timer timer : map.values()) {
                timer.cancel();
            }
            map.clear();
            map = null;
        }
    }
    public static void cancel(Intent intent) {
        if (map == null) {
            map = new HashMap<>();
        }
        
        Timer timer = map.get(intent);
        if (timer != null) {
            timer.cancel();
            map.remove(intent);
        }
        LogUtils.logInfo("cancel "+intent.getAction());
    }
    
    public static void setRepeatingAlarm(Intent intent,long delay, long intervalMills) {
        if (map == null) {
            map = new HashMap<>();
        }
        
        // Stopping any earlier timer for the same intent means a second call replaces the ticks
        // rather than doubling them.
        cancel(intent);
        LogUtils.logInfo("setRepeatingAlarm "+intent.getAction());
        Timer timer = new Timer();
        // The first tick comes after delay ms and then every intervalMills ms. For example, delay
        // 0 and interval 5000 fire at 0 s, 5 s and 10 s.
        timer.scheduleAtFixedRate(new AlarmTask(intent), delay, intervalMills);
        map.put(intent, timer);
    }
    
    /**
     * Each tick sets a one-shot alarm that broadcasts the intent right away.
     */
    private static class AlarmTask extends TimerTask {
        private Intent mIntent;
        public AlarmTask(Intent intent) {
            mIntent = intent;
        }
        
        @Override
        public void run() {
            PendingIntent sender = PendingIntent.getBroadcast(BaseApplication.getInstance(), 0, mIntent, 0);
            AlarmManager am = (AlarmManager) BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), sender);
        }
    }
    
}
