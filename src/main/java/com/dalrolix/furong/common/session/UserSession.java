/*
 * Holds the signed-in user's state in one lazily built instance: mobile and token from default
 * preferences, a PassengerHelper with profile fields, home and company places, and trip and loaded
 * flags. The constructor counts the user as logged in only when both the stored mobile and token
 * are non-empty. saveCredentials stores both values, loadPassenger fills the profile from a
 * Pojo.Passenger message, and logout clears the token and profile in memory and in preferences.
 * After clearInstance, the next getInstance builds a new session that rereads preferences.
 */
package com.dalrolix.furong.common.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.taxi.taxing.helper.PassengerHelper;
import com.dalrolix.tcp.protocol.nano.Pojo;

/**
 * 操作用户信息总类,从此类中获取用户信息.
 */

public class UserSession {
    /**
     * Public and static, so it can also be replaced or cleared directly; clearInstance sets it to
     * null.
     */
    public static UserSession instance;
    /**
     * Set only by the constructor from stored credentials; resetState clears it, and
     * saveCredentials leaves it as it is.
     */
    private boolean loggedIn = false;
    private boolean inTrip;

    private int versionCode;
    private PassengerHelper passengerHelper;
    private PoiInfoVo home;
    private PoiInfoVo company;

    private String mobile;
    private String token;

    private SharedPreferences prefs;
    private boolean passengerLoaded;

    private UserSession() {
        passengerHelper = new PassengerHelper();

        prefs = BaseApplication.getDefaultPreferences();
        mobile = prefs.getString("mobile", "");
        token = prefs.getString("token", "");

        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(token)) {
            loggedIn = true;
        }
    }

    public boolean isInTrip() {
        return inTrip;
    }

    public void setInTrip(boolean inTrip) {
        this.inTrip = inTrip;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Marks the passenger as loaded and copies its profile fields into the helper. Home and
     * company are the message's; a missing one is cleared. The session and the helper each get
     * their own PoiInfoVo.
     */
    public void loadPassenger(Pojo.Passenger passenger) {
        passengerLoaded = true;
        passengerHelper.setId(passenger.id);
        passengerHelper.setNickName(passenger.nikeName);
        passengerHelper.setProfileUrl(passenger.profileUrl);
        passengerHelper.setCredit(passenger.credit);
        passengerHelper.setTelephone(passenger.telephone);
        home = null;
        passengerHelper.setHome(null);
        company = null;
        passengerHelper.setCompany(null);
        if (passenger.home != null) {
            home = new PoiInfoVo(passenger.home);
            passengerHelper.setHome(new PoiInfoVo(passenger.home));
        }
        if (passenger.company != null) {
            company = new PoiInfoVo(passenger.company);
            passengerHelper.setCompany(new PoiInfoVo(passenger.company));
        }
    }

    public PassengerHelper getPassengerHelper() {
        return passengerHelper;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    /**
     * If the package lookup fails, versionCode keeps its old value, which is 0 if nothing was
     * loaded before; getVersionCode reads 0 until this has run.
     */
    public void loadVersionCode(Context context) {
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUserId() {
        // Taken from the helper, so it holds only what loadPassenger set, and logout replaces the
        // helper.
        return passengerHelper.getId();
    }

    public PoiInfoVo getHome() {
        return home;
    }

    public PoiInfoVo getCompany() {
        return company;
    }

    /**
     * Changes only the session's copy; the helper's home stays as loadPassenger set it.
     */
    public void setHome(PoiInfoVo home) {
        this.home = home;
    }

    public void setCompany(PoiInfoVo company) {
        this.company = company;
    }

    /**
     * Memory is updated at once, while apply writes to disk in the background.
     */
    public void saveCredentials(String mobile, String token) {
        this.mobile = mobile;
        this.token = token;
        prefs.edit().putString("mobile", this.mobile)
                .putString("token", this.token)
                .apply();
    }

    /**
     * Resets the in-memory flags and token, forgets the passenger, home and company, then removes
     * the stored token and account keys. The stored mobile is kept.
     */
    public void logout() {
        resetState();
        token = "";
        // A new helper is made rather than the old one cleared, so a reference taken earlier from
        // getPassengerHelper still holds the old profile.
        passengerHelper = new PassengerHelper();
        home = null;
        company = null;
        prefs.edit().remove("token")
                .remove("accountId")
                .remove("nick")
                .apply();
    }

    /**
     * Clears only the two flags; the token, profile and preferences stay as they are.
     */
    public void resetState() {
        loggedIn = false;
        passengerLoaded = false;
    }

    public boolean isPassengerLoaded() {
        return passengerLoaded;
    }
}
