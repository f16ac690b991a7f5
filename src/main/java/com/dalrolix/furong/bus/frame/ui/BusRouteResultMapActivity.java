/*
 * Draws one planned bus route on an AMap map, with a panel listing the route. The map gets start
 * and end markers and, for each step, a walk leg (a marker plus a textured polyline) and a bus leg
 * (a boarding-station marker with a text label plus a textured polyline). Every drawn point goes
 * into a bounds builder, and the camera is fitted to those bounds with 100 pixels of padding. The
 * fit happens either at the end of initMap, if the map has already loaded, or in onMapLoaded. The
 * activity forwards its lifecycle calls to the MapView.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.WalkStep;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.bus.frame.panel.BusRoutePanel;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.component.widget.RichTextView;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.MapPointUtils;

import java.util.ArrayList;

/**
 * 公交换乘地图
 */

public class BusRouteResultMapActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener {

    /**
     * toolbar
     */
    private ToolBar toolbar;

    private String fromName;

    private String toName;
   
    private PoiInfoVo fromPoi;

    private PoiInfoVo toPoi;

    /** 该方案的公交换乘线路集合 */
    private BusPath busPath;

    private MapView mapView;

    /** 公交换乘线路控件 */
    private BusRoutePanel busPanel;

    /** 地图 */
    private AMap aMap;

    private boolean mapLoaded;

    private LatLngBounds latLngBounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_activity_route_result_map);
        // initViews must run first because it finds the MapView that the next lines forward
        // onCreate to.
        initViews();
        // 必须调用
        mapView.onCreate(savedInstanceState);
        // Runs after mapView.onCreate so that getMap returns a usable map.
        initMap();
    }

    protected void initViews() {
        // Reset before the map is created, so that only onMapLoaded can make the camera move
        // allowed.
        mapLoaded = false;
        fromName = getIntent().getStringExtra("from");
        toName = getIntent().getStringExtra("to");
        fromPoi = getIntent().getParcelableExtra("fromPoi");
        toPoi = getIntent().getParcelableExtra("toPoi");
        // The path to draw; initMap iterates its steps, so this extra must be present.
        busPath = getIntent().getParcelableExtra("buspath");
        busPanel = findViewById(R.id.bus_route_result_map_busPanel);
        mapView = findViewById(R.id.bus_route_result_map_mapView);

        //对toolbar的操作
        toolbar = findViewById(R.id.bus_route_result_map_toolbar);
        toolbar.setMode(0);
        toolbar.setTitleMode(1);
        toolbar.getToolbarDoubleRich1().clear();
        toolbar.getToolbarDoubleRich1().appendColored("从", ResourceUtil.getColor(R.color.gold_disable));
        toolbar.getToolbarDoubleRich1().appendLine(fromName);
        toolbar.getToolbarDoubleRich2().clear();
        toolbar.getToolbarDoubleRich2().appendColored("到", ResourceUtil.getColor(R.color.gold_disable));
        toolbar.getToolbarDoubleRich2().appendLine(toName);
        toolbar.setOnMenuClickListener(this);
        // The panel gets the same path that the map draws.
        busPanel.setPath(busPath);
    }

    private void initMap() {
        aMap = mapView.getMap();
        // Registered before drawing; the camera move is made by whichever of initMap's end and
        // onMapLoaded finds the other's condition met.
        aMap.setOnMapLoadedListener(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置是否显示指南针
        aMap.getUiSettings().setCompassEnabled(true);
        // 禁用倾斜手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        // 不显示我的位置按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 打开缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(true);
        // 计算显示范围
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // 添加从和到的标记
        aMap.addMarker(new MarkerOptions()
                .position(fromPoi.getLatLng())
                .zIndex(1)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ico_bus_route_result_map_from)));

        // Both endpoint markers use z-index 1, below walk markers at 2 and bus markers at 3.
        aMap.addMarker(new MarkerOptions()
                .position(toPoi.getLatLng())
                .zIndex(1)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ico_bus_route_result_map_to)));
        // The endpoints are always included, so the bounds cover them even when no step adds
        // points.
        builder.include(fromPoi.getLatLng()).include(toPoi.getLatLng());
        // 画出不同线路
        for (BusStep step : busPath.getSteps()) {
            // A step may have a walk leg, a bus line or both, and each is drawn only when present.
            RouteBusWalkItem walk = step.getWalk();
            RouteBusLineItem bus = step.getBusLine();
            // A walk leg with no origin or no walk steps is skipped entirely: no marker and no
            // line.
            if (walk != null && walk.getOrigin() != null
                    && !walk.getSteps().isEmpty()) {
                // 标记Marker
                aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .zIndex(2f)
                        .position(MapPointUtils.toLatLng(walk.getOrigin()))
                        .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ico_bus_route_result_map_walk)));
                // 画线Polyline
                ImageView iv = new ImageView(this);
                // The texture is taken from a view rendered to a bitmap, so the drawable is set as
                // the ImageView's background before fromView.
                iv.setBackgroundResource(R.drawable.texture_bus_walk);
                // One 15-wide polyline joins all the walk steps of this leg. Their points are
                // appended in order and also widen the bounds.
                PolylineOptions opt = new PolylineOptions().width(15)
                        .setCustomTexture(BitmapDescriptorFactory.fromView(iv));
                for (WalkStep walkStep : walk.getSteps()) {
                    ArrayList<LatLng> latList = MapPointUtils
                            .toLatLngList(walkStep.getPolyline());
                    for (LatLng latLng : latList) {
                        builder.include(latLng);
                    }
                    opt.addAll(latList);
                }
                aMap.addPolyline(opt);
            }
            if (bus != null) {
                // The boarding station supplies both the marker position and the station name in
                // the label.
                BusStationItem start = bus.getDepartureBusStation();
                View v = LayoutInflater.from(this).inflate(
                        R.layout.bus_marker_route_result_map_bus, null);
                RichTextView text0 = v
                        .findViewById(R.id.bus_marker_route_result_map_bus_tips_line0);
                TextView text1 = v
                        .findViewById(R.id.bus_marker_route_result_map_bus_tips_line1);
                // The label reads "从 <station> 上车" with the stripped line name below it, and the
                // fixed words are in dark gray.
                text0.clear();
                text0.appendColored("从 ", ResourceUtil.getColor(R.color.gray_drak_m));
                text0.appendLine(start.getBusStationName());
                text0.appendColored(" 上车", ResourceUtil.getColor(R.color.gray_drak_m));
                text1.setText(BusLineConverter.stripBracketSuffix(bus.getBusLineName()));
                // Anchored near its bottom-right corner (0.9, 0.9), so the label sits above and to
                // the left of the station point.
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.9f, 0.9f)
                        .zIndex(3f)
                        .position(MapPointUtils.toLatLng(start.getLatLonPoint()))
                        .icon(BitmapDescriptorFactory.fromView(v)));

                ImageView iv = new ImageView(this);
                iv.setBackgroundResource(R.drawable.texture_bus_bus);

                PolylineOptions opt = new PolylineOptions().width(15)
                        .setCustomTexture(BitmapDescriptorFactory.fromView(iv));
                // The bus polyline is drawn like the walk one but with the bus texture, and its
                // points also widen the bounds.
                ArrayList<LatLng> latList = MapPointUtils.toLatLngList(bus
                        .getPolyline());
                for (LatLng latLng : latList) {
                    builder.include(latLng);
                }
                opt.addAll(latList);
                aMap.addPolyline(opt);
            }
        }
        // The two endpoints are always included, so the bounds are never empty here.
        latLngBounds = builder.build();
        // Moves now only if the map has already reported loaded; otherwise onMapLoaded makes the
        // move.
        if (mapLoaded) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
        }
    }

    /**
     * Activity恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to manage its rendering.
        mapView.onResume();
    }

    /**
     * Activity暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Activity销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 保存地图状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the bundle it later gets back in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.toolbar_menu:
            finishWithRightSlide();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithRightSlide();
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        // The bounds stay null until initMap finishes; in that case initMap moves the camera
        // itself.
        if (latLngBounds != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
                    100));
        }
    }

}
