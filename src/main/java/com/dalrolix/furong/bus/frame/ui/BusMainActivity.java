/*
 * Builds the bus module's home screen: a toolbar whose menu button closes the screen, and a
 * FragmentTabHost with three tabs (search, route, more), each indicator inflated from the same tab
 * layout with its own label, icon and background. On creation it stores itself in a static field
 * so other code can reach the live instance through getInstance, sets a shared reference counter
 * to 3, and starts a subway-station prefetch for the current city code. finish resets that counter
 * to 0 and onDestroy clears the static field. Back and the toolbar menu both leave through the
 * scale-fade exit.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.bus.common.search.PoiSearchCache;
import com.dalrolix.furong.bus.frame.tab.BusMoreTabFragment;
import com.dalrolix.furong.bus.frame.tab.BusRouteTabFragment;
import com.dalrolix.furong.bus.frame.tab.BusSearchTabFragment;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.util.RefCounter;

/**
 * 公交查询主Activity
 */

public class BusMainActivity extends BaseActivity implements View.OnClickListener {

    private FragmentTabHost tabHost;

    /**
     * Holds the live activity between onCreate and onDestroy; it is null before the first creation
     * and after destruction, so callers of getInstance must handle null.
     */
    private static BusMainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The shared counter is set here and reset to 0 in finish; what the value means is up to
        // RefCounter's users.
        RefCounter.refCount = 3;
        setContentView(R.layout.bus_activity_main);
        // Runs once per creation, with the city code held in LocationStore at that moment.
        PoiSearchCache.prefetchSubwayStations(LocationStore.getInstance().getCityCode());

        // 设置顶栏
        toolBar = findViewById(R.id.bus_toolbar);
        toolBar.setMenuVisible(true);
        toolBar.setMode(0);
        toolBar.setOnMenuClickListener(this);

        tabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab; the tab fragments are placed into the realtabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // 第一个标签
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent because the tab host attaches the indicator view itself.
        View tabSearchWidget = layoutInflater.inflate(R.layout.common_tab_widget, null);
        tabSearchWidget.setBackgroundResource(R.drawable.common_tab_top_selector);
        TextView searchTextView = tabSearchWidget
                .findViewById(R.id.common_tab_box);
        searchTextView.setText(R.string.bus_tab_search);
        searchTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.bus_tab_search_selector, 0, 0);
        // The tag "search" names this tab in the host; tabs appear in the order they are added, so
        // search is first and shown on start.
        tabHost.addTab(tabHost.newTabSpec("search").setIndicator(tabSearchWidget),
                BusSearchTabFragment.class, null);
        // 第二标签
        View tabRouteWidget = layoutInflater.inflate(R.layout.common_tab_widget, null);
        // The middle tab uses the side selector background, while the two outer tabs use the top
        // selector.
        tabRouteWidget.setBackgroundResource(R.drawable.common_tab_side_selector);
        TextView routeTextView = tabRouteWidget
                .findViewById(R.id.common_tab_box);
        routeTextView.setText(R.string.bus_tab_route);
        routeTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.bus_tab_route_selector, 0, 0);
        tabHost.addTab(tabHost.newTabSpec("route").setIndicator(tabRouteWidget),
                BusRouteTabFragment.class, null);
        // 第三个标签
        View tabMoreWidget = layoutInflater.inflate(R.layout.common_tab_widget, null);
        tabMoreWidget.setBackgroundResource(R.drawable.common_tab_top_selector);
        TextView moreTextView = tabMoreWidget
                .findViewById(R.id.common_tab_box);
        moreTextView.setText(R.string.common_more);
        moreTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_more_selector, 0, 0);
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator(tabMoreWidget), BusMoreTabFragment.class, null);
    }

    public static BusMainActivity getInstance() {
        return instance;
    }

    @Override
    public void onBackPressed() {
        finishWithScaleFade();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so that getInstance does not hand out a destroyed activity.
        instance = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Reset after super.finish, so the counter reads 0 once this screen is closing.
        RefCounter.refCount = 0;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar menu registers this listener, so any click that reaches here closes the
        // screen.
        finishWithScaleFade();
    }

}
