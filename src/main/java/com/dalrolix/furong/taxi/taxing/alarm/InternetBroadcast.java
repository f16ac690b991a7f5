/*
 * Watches connectivity changes by asking ConnectivityManager for the active network each time a
 * broadcast arrives. With no active network it shows a toast and, only when the current taxi
 * fragment is a TaxiBookingMapFragment, refreshes that fragment's location panel and reports the
 * loss to TaxiConnectionHelper. A Wi-Fi or mobile network sets the session's in-trip flag to true,
 * and any other network type changes nothing.
 */
package com.dalrolix.furong.taxi.taxing.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.common.helper.TaxiConnectionHelper;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;

public class InternetBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result is the only case treated as disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            ToastUtils.showLongToast("网络无连接");
            if (TaxingFrameManager.getInstance().getTaxiFragment() != null && TaxingFrameManager.getInstance().getTaxiFragment() instanceof TaxiBookingMapFragment) {
                ((TaxiBookingMapFragment) TaxingFrameManager.getInstance().getTaxiFragment()).refreshLocationPanel();
                TaxiConnectionHelper.onConnectionLost();
            }
        } else {
            // Wi-Fi and mobile are tested separately, but both set the same flag.
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                UserSession.getInstance().setInTrip(true);
            }
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                UserSession.getInstance().setInTrip(true);
            }
        }
    }
}
