/*
 * Keeps one shared navigator that swaps fragments into the taxi activity's two containers:
 * taxi_switch_frame holds the booking map, the order screens and the account pages, and
 * taxi_other_frame holds the welcome and guide screens. The fragment manager comes from
 * TaxingMainActivity, so the activity must have published its instance first. Order screens
 * receive the TaxiOrder as a parcelable under "order", and updateOrder picks the screen from the
 * order's status. currentFragment records the last fragment shown, which getTaxiFragment and
 * goBack read. The activity's onDestroy calls clearInstance, so the next getInstance builds a
 * fresh manager bound to the next activity.
 */
package com.dalrolix.furong.taxi.taxing.frame.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.home.GuideFragment;
import com.dalrolix.furong.home.HomeFragmentNavigator;
import com.dalrolix.furong.home.NickEditFragment;
import com.dalrolix.furong.home.UserInfoFragment;
import com.dalrolix.furong.home.WelcomeFragment;
import com.dalrolix.furong.taxi.common.constant.Consts;
import com.dalrolix.furong.taxi.common.manager.OverlayManager;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.EndedOrderFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitAnswerFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.WaitForArrivalFragment;

public class TaxingFrameManager extends HomeFragmentNavigator {
    private static TaxingFrameManager instance;

    @Override
    protected void initFragmentManager() {
        // Spins on the calling thread until TaxingMainActivity.getInstance() is non-null; the
        // activity sets it in onCreate before its first showWelcome call.
        while (TaxingMainActivity.getInstance() == null) {
        }
        fragmentManager = TaxingMainActivity.getInstance().getSupportFragmentManager();
    }

    private TaxingFrameManager() {
    }

    public TaxiBaseFragment getTaxiFragment() {
        // Returns null while a non-taxi screen such as the welcome or the account page is current,
        // so every caller has to null-check, as the activity does.
        return currentFragment instanceof TaxiBaseFragment ? (TaxiBaseFragment) currentFragment : null;
    }

    /**
     * Dropping the instance makes the next getInstance create a manager that fetches a new
     * fragment manager, instead of keeping the one from a destroyed activity.
     */
    public static synchronized void clearInstance() {
        instance = null;
    }

    public static synchronized TaxingFrameManager getInstance() {
        if (instance == null)
            instance = new TaxingFrameManager();
        return instance;
    }

    @Override
    protected void setCurrentFragment(int frameId, BaseFragment baseFragment) {
        // frameId is ignored, so currentFragment is whichever fragment was shown last in either
        // container.
        currentFragment = baseFragment;
    }

    @Override
    protected boolean shouldAddToBackStack(int frameId, Fragment targetFragment) {
        // Only switch-frame fragments that show the toolbar go on the back stack, so welcome and
        // guide never do. The cast requires every target to be a BaseFragment.
        return frameId == R.id.taxi_switch_frame &&
                ((BaseFragment) targetFragment).isToolBarVisible();
    }

    public void showBookingMapFragment() {
        showFragment(R.id.taxi_switch_frame, TaxiBookingMapFragment.class, null, null);
    }

    public void showWaitAnswer(TaxiOrder order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", order);
        showFragment(R.id.taxi_switch_frame, WaitAnswerFragment.class, null, bundle);
    }

    public void showWaitForArrival(TaxiOrder order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", order);
        showFragment(R.id.taxi_switch_frame, WaitForArrivalFragment.class, null, bundle);
    }

    public void showEndedOrder(TaxiOrder order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", order);
        showFragment(R.id.taxi_switch_frame, EndedOrderFragment.class, null, bundle);
    }

    /**
     * Shows the frame for the order's status: waiting while no car has it, following the car
     * while it comes and drives, the ended order once finished or cancelled.
     */
    public void updateOrder(TaxiOrder order) {
        // A STATUS_WAIT_FOR_ANSWER order that already has a car falls through to the numeric test.
        // Any status numerically above STATUS_TAKEING lands on the ended screen, so this depends
        // on the order of the constant values.
        if (order.getStatus() == Consts.TaxiOrderStatus.STATUS_WAIT_FOR_ANSWER && order.getCar() == null) {
            showWaitAnswer(order);
        } else if (order.getStatus() <= Consts.TaxiOrderStatus.STATUS_TAKEING) {
            showWaitForArrival(order);
        } else {
            showEndedOrder(order);
        }
    }

    public void updateOrderAndNotify(TaxiOrder order) {
        // Vibrates for 500 ms before switching screens; the vibration is skipped if the service is
        // unavailable.
        Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(500);
        }
        updateOrder(order);
    }

    /**
     * Back to the booking map once the order timed out or was cancelled.
     */
    public void handleTimeout() {
        // Every overlay layer is cleared before the map returns, so nothing drawn for the old
        // order stays on it.
        OverlayManager.clearAllLayers();
        showBookingMapFragment();
    }

    /**
     * Back from the nick editor to the account page, from any other screen to the booking map.
     */
    public void goBack() {
        if (currentFragment instanceof NickEditFragment) {
            showUserInfo();
        } else {
            showBookingMapFragment();
        }
    }

    @Override
    public void showWelcome() {
        showFragment(R.id.taxi_other_frame, WelcomeFragment.class, null, null);
    }

    @Override
    public void showGuide() {
        showFragment(R.id.taxi_other_frame, GuideFragment.class, null, null);
    }

    @Override
    public void showUserInfo() {
        // Only the account screens pass enterAnims; the order screens pass null.
        showFragment(R.id.taxi_switch_frame, UserInfoFragment.class, enterAnims, null);
    }

    public void showNickEdit(String nickname) {
        Bundle bundle = new Bundle();
        // The nickname travels to NickEditFragment under the key "nichen".
        bundle.putString("nichen", nickname);
        showFragment(R.id.taxi_switch_frame, NickEditFragment.class, enterAnims, bundle);
    }
}
