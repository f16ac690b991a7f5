/*
 * A lazily created singleton navigator that shows order-detail fragments inside MyOrderActivity,
 * using that activity's support fragment manager and recording whether a detail is open.
 * MyOrderActivity calls release in onDestroy, so the next getInstance starts from a fresh object.
 */
package com.dalrolix.furong.home.menu;

import android.os.Bundle;

import com.dalrolix.furong.R;
import com.dalrolix.furong.home.HomeFragmentNavigator;
import com.dalrolix.furong.taxi.common.model.TaxiOrder;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.frame.arrival.EndedOrderFragment;

public class OrderFragmentManager extends HomeFragmentNavigator {


    private static OrderFragmentManager instance;
    private boolean orderDetailOpen;

    @Override
    protected void initFragmentManager() {
        // waits until MyOrderActivity has been created
        while (MyOrderActivity.getInstance() == null) {

        }
        fragmentManager = MyOrderActivity.getInstance().getSupportFragmentManager();
    }

    private OrderFragmentManager() {

    }

    public TaxiBaseFragment getTaxiFragment() {
        // Casts whatever fragment is current to TaxiBaseFragment, and returns null when
        // currentFragment is null.
        return (TaxiBaseFragment) currentFragment;
    }

    public synchronized static void release() {
        instance = null;
    }

    /**
     * Synchronized together with release; a new instance starts with orderDetailOpen false.
     */
    public synchronized static OrderFragmentManager getInstance() {
        if (instance == null) {
            instance = new OrderFragmentManager();
        }
        return instance;
    }

    public boolean isOrderDetailOpen() {
        return orderDetailOpen;
    }

    public void setOrderDetailOpen(boolean orderDetailOpen) {
        this.orderDetailOpen = orderDetailOpen;
    }

    /**
     * Shows EndedOrderFragment in R.id.myorder_fragment with the order parcelled under the "order"
     * key.
     */
    public void showOrderDetail(TaxiOrder order) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("order", order);
        showFragment(R.id.myorder_fragment, EndedOrderFragment.class, null, arguments);
    }
}
