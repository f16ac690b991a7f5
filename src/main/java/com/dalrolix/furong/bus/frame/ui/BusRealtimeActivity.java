/*
 * Shows one bus line, passed as a BusTypeItem in the "line" extra, through a detail panel, a
 * station panel and a list of the line's stations, and keeps them in step through refreshLine.
 * refreshLine retitles the toolbar, feeds the line to both panels and the adapter, and selects the
 * first station. A new line can arrive in three ways: a new intent, a result from the station
 * screen, or a reverse-direction search that returnCallback filters and lineCallback applies. A
 * station name searched from the station panel opens the station screen for the first match and
 * waits for its result. Before each search the code checks the network and shows a toast when
 * offline.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.bus.adapter.BusRealtimeAdapter;
import com.dalrolix.furong.bus.common.constant.Consts;
import com.dalrolix.furong.bus.common.search.BusStationSearcher;
import com.dalrolix.furong.bus.common.search.BusStationSearcher.SearchCallback;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.frame.panel.BusRealtimeDetailPanel;
import com.dalrolix.furong.bus.frame.panel.BusRealtimeStationPanel;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交实时信息Activity
 */

public class BusRealtimeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BusRealtimeStationPanel.OnShouldSearchListener {

    /**
     * 控件
     */
    private ToolBar toolbar;
    private BusRealtimeDetailPanel detailPanel;
    private BusRealtimeStationPanel stationPanel;
    private ListView stationList;

    private BusRealtimeAdapter stationAdapter;

    /**
     * Every message, whatever its code, only re-runs the network check.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            checkNetwork();
        }
    };

    /**
     * 公交线路
     */
    private BusTypeItem busLine;

    /**
     * 定时刷新
     */
    private int realtimeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_activity_realtime);

        // The bus refresh setting. When it is zero or negative the toolbar shows a manual refresh
        // button; otherwise the button is hidden.
        realtimeMode = AppSettings.getInstance().getBusRefresh();

        // 设置顶栏
        toolbar = findViewById(R.id.bus_realtime_toolbar);
        toolbar.setRightText(R.string.common_refresh);
        if (realtimeMode <= 0) {
            toolbar.setRightVisible(true);
        } else {
            toolbar.setRightVisible(false);
        }
        toolbar.setRightColor(ResourceUtil.getColor(R.color.gold));
        toolbar.setMode(0);
        toolbar.setOnMenuClickListener(this);
        toolbar.setOnRightClickListener(this);

        // refreshLine dereferences this without a null check, so the extra must be present.
        busLine = getIntent().getParcelableExtra("line");

        // 控件初始化
        detailPanel = findViewById(R.id.bus_realtime_detail_panel);
        stationPanel = findViewById(R.id.bus_realtime_station_panel);
        stationList = findViewById(R.id.bus_realtime_bus_station_list);

        detailPanel.setOnRetClickListener(this);
        stationPanel.setOnShouldSearchListener(this);
        stationList.setOnItemClickListener(this);
        // The adapter is created empty; refreshLine below fills it with the line's stations.
        stationAdapter = new BusRealtimeAdapter(this);
        stationList.setAdapter(stationAdapter);
        refreshLine();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the shown line in place when the activity is reused with a new intent.
        busLine = intent.getParcelableExtra("line");
        refreshLine();
    }

    /**
     * 更新数据
     */
    private void refreshLine() {
        // The title is the line name with its bracket suffix removed by BusLineConverter.
        toolbar.setTitleText(BusLineConverter.stripBracketSuffix(busLine.getLine()
                .getBusLineName()));
        detailPanel.setLine(busLine.getLine());
        stationPanel.setLine(busLine.getLine());
        stationAdapter.setStations(busLine.getLine().getBusStations());
        // The selection goes back to the first station on every line change.
        stationAdapter.setSelectedPosition(0);
        stationAdapter.notifyDataSetChanged();
        // Only warns when offline; it does not reload any data.
        checkNetwork();
    }

    private void checkNetwork() {
        if (!DeviceUtils.isNetworkConnected()) {
            ToastUtils.showShortToastRes(R.string.toast_network);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks that ClickGuard counts as too rapid, so a double tap cannot start two
        // searches or two exits.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar_menu:
                finishWithRightSlide();
                break;
            // The detail panel's reverse-direction button searches by the stripped line name and
            // leaves it to returnCallback to pick the opposite direction.
            case R.id.bus_detail_ret:
                if (!DeviceUtils.isNetworkConnected()) {
                    ToastUtils.showShortToastRes(R.string.toast_network);
                    return;
                }
                // This progress indicator is dismissed in returnCallback once the results arrive.
                showProgress(R.string.loading_request);
                BusStationSearcher.searchLineByName(this, BusLineConverter.stripBracketSuffix(busLine.getLine().getBusLineName()), returnCallback);
                break;
            // The manual refresh button, shown only when the refresh setting is zero or below; it
            // just re-checks the network.
            case R.id.toolbar_right:
                checkNetwork();
                break;
        }
    }

    /**
     * Called by the station panel with a station name to look up.
     */
    @Override
    public void onSearch(String name) {
        if (!DeviceUtils.isNetworkConnected()) {
            ToastUtils.showShortToastRes(R.string.toast_network);
        } else {
            showProgress(R.string.loading_request_bus_station);
            // stationCallback dismisses the progress and opens the station screen for the first
            // result.
            BusStationSearcher.searchStations(this, name, stationCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(1);        
    }

    @Override
    public void onBackPressed() {
        finishWithRightSlide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled station screen keeps the current line.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Consts.BusReqCode.REQUEST_REALTIME_SEARCH_STATION:
                    // The station screen returns the chosen line in the "line" extra, and it
                    // replaces the current one.
                    busLine = data.getParcelableExtra("line");
                    refreshLine();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always dismisses the progress and restores the panel's texts first. An empty list then gets
     * a data-error toast. Otherwise BusStationActivity opens with the first match as "result" and
     * flag 1, and its reply comes back under REQUEST_REALTIME_SEARCH_STATION.
     */
    private SearchCallback stationCallback = new SearchCallback() {
        @Override
        public void onResult(String keyword, List<BusTypeItem> list) {
            dismissProgress();
            stationPanel.showNextTexts();
            if (list.isEmpty()) {
                ToastUtils.showShortToastRes(R.string.toast_data_error);
                return;
            }
            Intent intent = new Intent(BusRealtimeActivity.this, BusStationActivity.class);
            intent.putExtra("result", list.get(0));
            intent.putExtra("flag", 1);
            ActivityStarter.startSlideForResult(BusRealtimeActivity.this, intent,
                    Consts.BusReqCode.REQUEST_REALTIME_SEARCH_STATION);
        }
    };

    /**
     * Hands on only the shown line's other direction: the same name with origin and terminal
     * swapped.
     */
    private SearchCallback returnCallback = new SearchCallback() {
        @Override
        public void onResult(String keyword, List<BusTypeItem> list) {
            BusLineItem line = busLine.getLine();
            List<BusTypeItem> back = new ArrayList<>();
            for (BusTypeItem item : list) {
                // Example: if the shown line runs from A to B, only a type-0 item with the same
                // stripped name running from B to A is kept.
                if (item.getType() == 0
                        && BusLineConverter.stripBracketSuffix(item.getLine().getBusLineName()).equals(BusLineConverter.stripBracketSuffix(line.getBusLineName()))
                        && item.getLine().getOriginatingStation().equals(line.getTerminalStation())
                        && item.getLine().getTerminalStation().equals(line.getOriginatingStation())) {
                    back.add(item);
                }
            }
            // The progress is dismissed here, before lineCallback, because lineCallback's
            // non-empty branch never dismisses it.
            dismissProgress();
            lineCallback.onResult(keyword, back);
        }
    };

    /**
     * Applies a found line. An empty list restores the station panel's texts and keeps the current
     * line. Otherwise the first item replaces busLine, the real-time data in the adapter and the
     * panel is cleared, the views refresh, and the list scrolls to the top.
     */
    private SearchCallback lineCallback = new SearchCallback() {
        @Override
        public void onResult(String keyword, List<BusTypeItem> list) {
            if (list.isEmpty()) {                    
                dismissProgress();
                stationPanel.showNextTexts();
            }
            else {
                busLine = list.get(0);
                // Cleared before refreshLine so that arrival data from the old line is not shown
                // against the new stations.
                stationAdapter.clearRealtime();
                stationAdapter.notifyDataSetChanged();
                stationPanel.clearRealtimes();
                refreshLine();
                // Scrolls to the first station to match the selection that refreshLine set.
                stationList.setSelection(0);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the tapped station in the list and points the station panel at the same
        // index, so both show the same station.
        stationAdapter.setSelectedPosition(position);
        stationAdapter.notifyDataSetChanged(); 
        stationPanel.setIndex(position);
    }

}
