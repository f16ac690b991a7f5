/*
 * Plans a bus route between a start and a destination, each held in a POITextView as display text
 * plus a PoiInfoVo, with the start preset to the current location. Tapping either field opens
 * BusSeachActivity for a result, and onActivityResult fills that field and calls searchRoute.
 * searchRoute validates the pair, saves it to RouteStore, refreshes the history list and starts an
 * asynchronous AMap bus query. onBusRouteSearched then opens BusRouteResultActivity or shows a
 * toast. routeHistory is the list the adapter was built with, so it is changed in place and
 * followed by notifyDataSetChanged.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.adapter.BusRouteHistoryAdapter;
import com.dalrolix.furong.bus.common.constant.Consts;
import com.dalrolix.furong.bus.common.database.RouteStore;
import com.dalrolix.furong.bus.common.model.BusRoute;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.frame.ui.BusMainActivity;
import com.dalrolix.furong.bus.frame.ui.BusRouteResultActivity;
import com.dalrolix.furong.bus.frame.ui.BusSeachActivity;
import com.dalrolix.furong.common.component.widget.POITextView;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.MapPointUtils;
import com.dalrolix.furong.common.util2.ToastUtils;

import java.util.ArrayList;

public class BusRouteTabFragment extends BusTabFragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, RouteSearch.OnRouteSearchListener, BusRouteHistoryAdapter.OnRouteClickListener {
    private POITextView fromView, toView;
    private RouteSearch routeSearch;
    private ListView routeListView;
    private BusRouteHistoryAdapter routeHistoryAdapter;
    private ArrayList<BusRoute> routeHistory;
    /**
     * Label shown for the current location; a field whose text equals it is treated as the device
     * position rather than a picked place.
     */
    private String myLocationText;
    /**
     * Clear-history row appended after the routes; it is detached while the history is empty.
     */
    private View footerView;

    @Override
    protected int getLayoutId() {
        return R.layout.bus_tab_route;
    }

    @Override
    protected void onViewCreatedHook() {
        super.onViewCreatedHook();
        baseActivity.getToolBar().setTitleText(R.string.bus_tab_route);
        baseActivity.getToolBar().setRightVisible(true);
        baseActivity.getToolBar().setRightColor(ResourceUtil.getColorStateList(R.color.common_toolbar_right_color_gold_selector));
        baseActivity.getToolBar().setRightText(R.string.common_search);
        baseActivity.getToolBar().setOnRightClickListener(this);
        // The search button starts disabled; afterTextChanged enables it once both fields hold
        // non-blank text.
        baseActivity.getToolBar().getToolBarRightText().setEnabled(false);
    }

    @Override
    protected void initView() {
        LogUtils.logInfo("routefragment");

        myLocationText = getString(R.string.my_location);
        fromView = findViewById(R.id.bus_route_from);
        toView = findViewById(R.id.bus_route_to);
        routeListView = findViewById(R.id.bus_route_list);
        findViewById(R.id.bus_route_switch).setOnClickListener(this);
        fromView.setOnClickListener(this);
        toView.setOnClickListener(this);
        fromView.setTextChangedListener(this);
        toView.setTextChangedListener(this);
        // The start field begins as the current location label with the POI from LocationStore.
        fromView.setCurrentText(myLocationText, LocationStore.getInstance().getCurrentPoi());
        routeHistory = RouteStore.queryRoutes();
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.common_list_clean_footer, null);
        // The footer is added before setAdapter, which older Android versions require for footers,
        // and is removed again right after if there is no history.
        routeListView.addFooterView(footerView);
        routeHistoryAdapter = new BusRouteHistoryAdapter(getActivity(), routeHistory);
        routeHistoryAdapter.setOnRouteClickListener(this);
        routeListView.setAdapter(routeHistoryAdapter);
        if (routeHistory.isEmpty()) {
            routeListView.removeFooterView(footerView);
        }
        routeListView.setOnItemClickListener(this);
        // Results arrive through the listener set on the next line, in onBusRouteSearched.
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.bus_route_from:
                // The field passes its POI to the search screen only when it holds a picked place
                // rather than the location label; flag 1 marks the start and flag 2 the
                // destination.
                if (ClickGuard.isRapidClick()) return;
                Intent fromIntent = new Intent(getActivity(), BusSeachActivity.class);
                if (!TextUtils.equals(fromView.getCurrentText(), myLocationText)) {
                    fromIntent.putExtra("poiInfo", fromView.getPoiInfoVo());
                }
                fromIntent.putExtra("flag", 1);
                ActivityStarter.startSlideForResult(this, fromIntent, Consts.BusReqCode.REQUEST_ROUTE_FROM);
                break;
            case R.id.bus_route_to:
                if (ClickGuard.isRapidClick()) return;
                Intent toIntent = new Intent(getActivity(), BusSeachActivity.class);
                if (!TextUtils.equals(toView.getCurrentText(), myLocationText)) {
                    toIntent.putExtra("poiInfo", toView.getPoiInfoVo());
                }
                toIntent.putExtra("flag", 2);
                ActivityStarter.startSlideForResult(this, toIntent, Consts.BusReqCode.REQUEST_ROUTE_TO);
                break;
            case R.id.bus_route_switch:
                //标题位置更换
                String strFrom = fromView.getCurrentText();
                // Swaps both the text and the POI so each label stays paired with its coordinates.
                PoiInfoVo poiFrom = fromView.getPoiInfoVo();
                fromView.setText(toView.getCurrentText(), toView.getPoiInfoVo());
                toView.setText(strFrom, poiFrom);
                break;
            case R.id.toolbar_right:
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                searchRoute();
                break;
        }
    }

    /**
     * Does nothing unless both fields hold non-blank text. It rejects a pair whose texts are
     * equal, or whose points are under 100 metres apart as calculateLineDistance measures in
     * metres. Otherwise it saves the route before querying, so the history grows even if the query
     * then finds nothing.
     */
    private void searchRoute() {
        if (!TextUtils.isEmpty(fromView.getCurrentText()) && !TextUtils.isEmpty(fromView.getCurrentText().trim())
                && !TextUtils.isEmpty(toView.getCurrentText()) && !TextUtils.isEmpty(toView.getCurrentText().trim())){
            final PoiInfoVo from = fromView.getPoiInfoVo();
            final PoiInfoVo to = toView.getPoiInfoVo();
            LatLng fromLatLng = from.getLatLng();
            LatLng toLatLng = to.getLatLng();
            // A POI taken from the location label gets that label as its name, so the saved route
            // shows it as the current location.
            if (TextUtils.equals(fromView.getCurrentText(), myLocationText)){
                from.setName(myLocationText);
            }
            if (TextUtils.equals(toView.getCurrentText(), myLocationText)){
                to.setName(myLocationText);
            }
            // The text check comes before the distance check, so two fields that both read the
            // location label get the same-place toast rather than the too-near one.
            if (TextUtils.equals(toView.getCurrentText(), fromView.getCurrentText())){
                ToastUtils.showLongToastRes(R.string.toast_bus_from_same_to);
                return;
            }
            //距离小于100
            if (AMapUtils.calculateLineDistance(fromLatLng, toLatLng) < 100){
                ToastUtils.showLongToastRes(R.string.toast_bus_from_near_to);
                return;
            }
            //正常的公交路径规划
            BusRoute busRoute = new BusRoute(from, to);
            RouteStore.saveRoute(busRoute);
            // Re-reads the store rather than adding the new route locally, so the list matches the
            // stored order.
            ArrayList<BusRoute> newRouteHistory = RouteStore.queryRoutes();
            routeHistory.clear();
            routeHistory.addAll(newRouteHistory);
            if (routeHistory.isEmpty()){
                routeListView.removeFooterView(footerView);
            }else if (footerView.getParent() == null){
                routeListView.addFooterView(footerView);
            }
            routeHistoryAdapter.notifyDataSetChanged();
            // Progress stays visible until onBusRouteSearched dismisses it.
            BusMainActivity.getInstance().showProgress(R.string.loading_search);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(MapPointUtils.toLatLonPoint(fromLatLng), MapPointUtils.toLatLonPoint(toLatLng));
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, LocationStore.getInstance().getCityCode(), 1);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the search screen, leaves the
        // fields unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Consts.BusReqCode.REQUEST_ROUTE_FROM: {
                    BusTypeItem poi = data.getParcelableExtra("resultItem");
                    fromView.setCurrentText(poi.getPoiInfoVo().getName(), poi.getPoiInfoVo());
                    // Picking either end starts a search at once; for example, choosing a
                    // destination while the start still reads the location label searches from the
                    // current position.
                    searchRoute();
                    break;
                }
                case Consts.BusReqCode.REQUEST_ROUTE_TO: {
                    BusTypeItem poi = data.getParcelableExtra("resultItem");
                    toView.setCurrentText(poi.getPoiInfoVo().getName(), poi.getPoiInfoVo());
                    searchRoute();
                    break;
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Progress is dismissed before the checks so it closes on failure too; a result counts
        // only with a success code and at least one path.
        BusMainActivity.getInstance().dismissProgress();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) { // do show result
            Intent intent = new Intent(getActivity(), BusRouteResultActivity.class);
            // The result screen gets the route plus both texts and POIs as the fields read at this
            // moment.
            intent.putExtra("route", result);
            intent.putExtra("from", fromView.getCurrentText());
            intent.putExtra("fromPoi", fromView.getPoiInfoVo());
            intent.putExtra("to", toView.getCurrentText());
            intent.putExtra("toPoi", toView.getPoiInfoVo());
            ActivityStarter.startSlide(this, intent);
        } else {
            ToastUtils.showLongToastRes(R.string.toast_bus_no_bus);
        }
    }

    /**
     * The drive, walk and ride callbacks are required by OnRouteSearchListener but stay empty,
     * since this class only issues bus queries.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {

    }

    /**
     * Only afterTextChanged of the TextWatcher does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Toggles the search button on each edit so it is enabled only while both fields hold
        // non-blank text.
        if (!TextUtils.isEmpty(fromView.getCurrentText().trim()) && !TextUtils.isEmpty(fromView.getCurrentText().trim())
                && !TextUtils.isEmpty(toView.getCurrentText().trim()) && !TextUtils.isEmpty(toView.getCurrentText().trim())){
            baseActivity.getToolBar().getToolBarRightText().setEnabled(true);
        }else{
            baseActivity.getToolBar().getToolBarRightText().setEnabled(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row comes after every route, so a position equal to the list size means the
        // clear-history row was tapped; for example, with three routes the footer is position 3.
        if (position == routeHistory.size()){
            RouteStore.clearRoutes();
            routeHistory.clear();
            if (routeHistory.isEmpty()){
                routeListView.removeFooterView(footerView);
            }else if (footerView.getParent() == null){
                routeListView.addFooterView(footerView);
            }
            routeHistoryAdapter.notifyDataSetChanged();
        }else{
            // Tapping a history row fills both fields and searches straight away.
            BusRoute route = routeHistory.get(position);
            fromView.setCurrentText(route.getFrom().getName(), route.getFrom());
            toView.setCurrentText(route.getTo().getName(), route.getTo());
            searchRoute();
        }
    }

    @Override
    public void onRouteClick(BusRoute route) {
        fromView.setCurrentText(route.getFrom().getName(), route.getFrom());
        toView.setCurrentText(route.getTo().getName(), route.getTo());
    }
}
