/*
 * Application that, only in the app's main process, stores itself as a static singleton, sets up
 * FileUtils and records every created activity through its own lifecycle callbacks. quitApp uses
 * that record to finish all open screens after resetting the app's shared managers and sessions,
 * then ends the process. confirmExit provides a press-twice-to-exit check. In any other process
 * instance stays null, so getInstance returns null and isRunning returns false there.
 */
package com.dalrolix.furong.base;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.service.DaemonService;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.task.TaskManager;
import com.dalrolix.furong.common.util.AdvertisementManager;
import com.dalrolix.furong.common.util.LocationManager;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.ProcessUtil;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.home.HomeFragmentNavigator;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static BaseApplication instance;

    /**
     * Activities in creation order: added in onActivityCreated, removed in onActivityDestroyed,
     * created lazily on first access.
     */
    private List<Activity> activities;

    private List<Activity> getActivities() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Logged in every process, before the check that limits setup to the main process.
        LogUtils.logInfo("进程名:" + ProcessUtil.getProcessName(this));

        //仅在主进程中初始化,其他进程不重复初始化
        if (TextUtils.equals(getPackageName(), ProcessUtil.getProcessName(this))) {
            instance = this;
            FileUtils.init();
            registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Null before onCreate, in non-main processes, and after quitApp.
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public static synchronized boolean isRunning() {
        return instance != null;
    }

    /**
     * Uses the stored instance, so it is only meaningful in the main process after onCreate has
     * run.
     */
    public static synchronized SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public void quitApp() {
        ToastUtils.cancel();
        // Unregistering first keeps destroy callbacks from changing the list while it is walked
        // and cleared below.
        unregisterActivityLifecycleCallbacks(this);
        DaemonService.stopDaemon();
        HomeFragmentNavigator.release();
        AdvertisementManager.reset();
        TaskManager.getInstance().cancelAll();
        LocationManager.reset();
        UserSession.clearInstance();
        // Walks from the last entry to the first, so the most recently created screen is finished
        // first.
        for (int i = getActivities().size() - 1; i >= 0; i--) {
            Activity activity = getActivities().get(i);
            activity.finish();
        }
        getActivities().clear();
        instance = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private long lastBackPressTime;


    //2秒内再次调用才返回true,否则提示再按一次退出
    public boolean confirmExit() {
        // Example: the first call at time T is over 2000 ms after 0, so it records T, shows the
        // toast and returns false. A call at T+1500 returns true. A call at T+2500 starts the
        // cycle again and returns false. A true result does not update lastBackPressTime.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showLongToastRes(R.string.toast_exit);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        getActivities().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        getActivities().remove(activity);
    }
}
