/*
 * Singleton fragment navigator for the reservation screen. It takes its fragment manager from the
 * live BookingMainActivity and counts only fragments in the taxi_switch_frame container as
 * current. It opens one fragment for each order stage, passing the order under the "order" key.
 * BookingMainActivity releases it when a new screen is created and when the last screen is
 * destroyed, so the next getInstance builds a new navigator.
 */
package com.dalrolix.furong.taxi.booking.frame.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.home.HomeFragmentNavigator;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingEndedFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingMainFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.BookingWaitFragment;
import com.dalrolix.furong.taxi.booking.frame.arrival.WaitForArrivedFragment;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;

public class BookingFrameManager extends HomeFragmentNavigator {
   
    
    private static BookingFrameManager instance;
    
 
    

    /**
     * The loop ends only after BookingMainActivity.onCreate has set the static instance; the
     * manager then belongs to whichever screen is current at that moment.
     */
    @Override
    protected void initFragmentManager() {
        // Busy-waits until the activity has been created
        while( BookingMainActivity.getInstance()==null){

        }
        fragmentManager = BookingMainActivity.getInstance().getSupportFragmentManager();
    }

    /**
     * Throws ClassCastException if the current fragment is not a TaxiBaseFragment.
     */
    public TaxiBaseFragment getCurrentFrame() {
        return (TaxiBaseFragment) currentFragment;
    }

    public static synchronized void release() {
        instance = null;
    }

    public static synchronized BookingFrameManager getInstance() {
        if(instance == null) {
            instance = new BookingFrameManager();
        }
        return instance;
    }


    @Override
    protected void setCurrentFragment(int containerId, BaseFragment fragment) {
        // Fragments shown in other containers leave the current frame unchanged, so socket
        // callbacks keep reaching the switch-container frame.
        if(containerId == R.id.taxi_switch_frame) {
            currentFragment = fragment;
        }
    }

    @Override
    protected boolean shouldAddToBackStack(int containerId, Fragment fragment) {
        // Only switch-container fragments that show a toolbar are added to the back stack.
        return containerId == R.id.taxi_switch_frame && ((BaseFragment) fragment).isToolBarVisible();
    }

    /**
     * Used when the activity is opened without an order.
     */
    public void showHomeFrame() {
        showFragment(R.id.taxi_switch_frame, BookingMainFragment.class,null,null);
    }
    
    public void showOrderConfirm(TaxiOrder order) {
        Bundle data = new Bundle();
        data.putParcelable("order", order);
        showFragment(R.id.taxi_switch_frame,BookingWaitFragment.class,null,data);
    }
    
    public void showOrderProgress(TaxiOrder order) {
        Bundle data = new Bundle();
        data.putParcelable("order", order);
        showFragment(R.id.taxi_switch_frame,WaitForArrivedFragment.class,null,data);
    }
    
    public void showOrderStatus(TaxiOrder order) {
        Bundle data = new Bundle();
        data.putParcelable("order", order);
        showFragment(R.id.taxi_switch_frame,BookingEndedFragment.class,null,data);
    }
}
