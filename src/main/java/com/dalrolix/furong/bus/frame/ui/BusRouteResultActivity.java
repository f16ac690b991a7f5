/*
 * Hosts the results of a bus route plan. It reads the route result and the endpoint names and POIs
 * from its intent, shows the names in a two-line toolbar, and switches its content area between a
 * route list fragment and a route detail fragment. It exposes this state through public getters;
 * showBusPath stores the chosen path before showing the detail fragment, so getBusPath returns it.
 * Each fragment is added once, with its class name as both tag and back-stack name, and later
 * calls pop back to it instead of adding a copy. Back is offered to the current fragment first.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.bus.frame.routeresult.RouteDetailFragment;
import com.dalrolix.furong.bus.frame.routeresult.RouteListFragment;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.ResourceUtil;

/**
 * 公交换乘结果
 */
public class BusRouteResultActivity extends BaseActivity {

    private ToolBar toolbar;

    /** 公交路线规划结果 */
    private BusRouteResult busRouteResult;

    /** 选中的路线，用于详细页 */
    private BusPath busPath;

    private String fromName;

    private String toName;

    private PoiInfoVo fromPoi;

    private PoiInfoVo toPoi;

    /**
     * 内容Fragment
     */
    private BaseFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_activity_route_result);
        // The route and both POIs come from parcelable extras; the names are plain strings used
        // only for display.
        busRouteResult = getIntent().getParcelableExtra("route");
        fromName = getIntent().getStringExtra("from");
        toName = getIntent().getStringExtra("to");
        fromPoi = getIntent().getParcelableExtra("fromPoi");
        toPoi = getIntent().getParcelableExtra("toPoi");

        toolbar = findViewById(R.id.bus_route_result_toolbar);
        toolbar.setMode(0);
        toolbar.setTitleMode(1);
        toolbar.getToolbarDoubleRich1().clear();
        // Two rich title lines: a gold-disabled label followed by the start name, then the same
        // for the destination.
        toolbar.getToolbarDoubleRich1().appendColored("从", ResourceUtil.getColor(R.color.gold_disable));
        toolbar.getToolbarDoubleRich1().appendLine(fromName);
        toolbar.getToolbarDoubleRich2().clear();
        toolbar.getToolbarDoubleRich2().appendColored("到", ResourceUtil.getColor(R.color.gold_disable));
        toolbar.getToolbarDoubleRich2().appendLine(toName);
        // 内容
        showRouteSummary();
    }

    /**
     * Replaces the stored result without touching any fragment on screen.
     */
    public void setBusRouteResult(BusRouteResult result) {
        busRouteResult = result;
    }

    /**
     * Swaps names and POIs as pairs, so each name stays with its own POI; the toolbar titles keep
     * the old order.
     */
    public void swapFromTo() {
        {
            String swap = fromName;
            fromName = toName;
            toName = swap;
        }
        {
            PoiInfoVo swap = fromPoi;
            fromPoi = toPoi;
            toPoi = swap;
        }
        // 不刷新摘要页
    }

    public BusRouteResult getBusRouteResult() {
        return busRouteResult;
    }

    @Override
    public ToolBar getToolBar() {
        return toolbar;
    }

    public String getFrom() {
        return fromName;
    }

    public String getTo() {
        return toName;
    }

    public PoiInfoVo getFromPoi() {
        return fromPoi;
    }

    public PoiInfoVo getToPoi() {
        return toPoi;
    }

    public BusPath getBusPath() {
        return busPath;
    }

    public void showRouteSummary() {
        // The class name serves as both the fragment tag and the back-stack entry name, so the
        // lookup below finds an earlier instance.
        String key = RouteListFragment.class.getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
        if (fragment == null) {
            fragment = new RouteListFragment();
            // On first show, the content is replaced with a new list fragment and pushed on the
            // back stack. The zero enter animation means it appears without one, and it scales out
            // on exit and scales back in on pop.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.anim.window_out_scale,
                            R.anim.window_in_scale, R.anim.window_out_scale)
                    .replace(R.id.bus_route_result_content, fragment, key)
                    .addToBackStack(key).commitAllowingStateLoss();
        } else {
            // popBackStack with flags 0 pops the entries above the named one and leaves that one
            // showing, so coming back from the detail reuses the existing list.
            getSupportFragmentManager().popBackStack(key, 0);
        }
        // Tracks the shown fragment so that onBackPressed can ask it first.
        contentFragment = (BaseFragment) fragment;
    }

    public void showBusPath(BusPath busPath) {
        // Stored before the fragment is shown, so the detail fragment can read it through
        // getBusPath.
        this.busPath = busPath;
        String key = RouteDetailFragment.class.getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
        if (fragment == null) {
            fragment = new RouteDetailFragment();
            // The detail fragment slides in from the right and slides out to the right on pop,
            // while the list scales out and back in behind it.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.window_in_from_right,
                            R.anim.window_out_scale, R.anim.window_in_scale,
                            R.anim.window_out_to_right)
                    .replace(R.id.bus_route_result_content, fragment, key)
                    .addToBackStack(key).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().popBackStack(key, 0);
        }
        contentFragment = (BaseFragment) fragment;
    }

    /**
     * Opens the given route on the map screen.
     */
    public void showBusPathMap(BusPath path) {
        // Passes the same endpoints plus the chosen path to the map screen, under the extra keys
        // that screen reads.
        Intent intent = new Intent(this, BusRouteResultMapActivity.class);
        intent.putExtra("from", getFrom());
        intent.putExtra("to", getTo());
        intent.putExtra("fromPoi", getFromPoi());
        intent.putExtra("toPoi", getToPoi());
        intent.putExtra("buspath", path);
        ActivityStarter.startSlide(this, intent);
    }

    @Override
    public void onBackPressed() {
        // The default back runs only when no fragment is tracked or the tracked fragment does not
        // consume the press.
        if (contentFragment == null || !contentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
