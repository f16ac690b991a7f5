/*
 * Shows the bus lines listed for one station, taken from the BusTypeItem passed as "result", and
 * lets the user open one of them. A click looks the line up by id through BusStationSearcher. It
 * then opens BusRealtimeActivity with the first match or, when the "flag" extra is 1, returns it
 * to the caller with RESULT_OK. Refreshing fetches nothing; it only clears the adapter's
 * selection.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.bus.adapter.BusLineAdapter;
import com.dalrolix.furong.bus.common.search.BusStationSearcher;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.ToastUtils;

import java.util.List;

public class BusStationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ToolBar toolbar;

    private SwipeRefreshLayout refreshLayout;

    private ListView stationListView;

    private BusLineAdapter stationAdapter;

    /**
     * This is 0 when the extra is absent, as when BusSeachActivity opens this screen. Only 1 makes
     * clicks return a result.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_activity_result);
        // The "result" extra must be present and hold a station, because its name and line items
        // are read here.
        BusTypeItem result = getIntent().getParcelableExtra("result");
        flag = getIntent().getIntExtra("flag", 0);
        toolbar = findViewById(R.id.bus_result_toolbar);
        toolbar.setMode(0);
        toolbar.setOnMenuClickListener(this);
        toolbar.setTitleText(result.getStation().getBusStationName());
        toolbar.setRightVisible(true);
        toolbar.setRightText(R.string.common_refresh);
        toolbar.setOnRightClickListener(this);
        refreshLayout = findViewById(R.id.bus_swipe_layout);
        refreshLayout.setColorSchemeResources(R.color.gray_drak_m);
        refreshLayout.setOnRefreshListener(this);
        stationListView = findViewById(R.id.bus_station_list);
        stationAdapter = new BusLineAdapter(this, result.getStation().getBusLineItems());
        stationListView.setAdapter(stationAdapter);
        stationListView.setOnItemClickListener(this);
    }

    @Override
    public ToolBar getToolBar() {
        return toolbar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                finishWithRightSlide();
                break;
            case R.id.toolbar_right:
                // The toolbar button turns on the spinner itself, because calling onRefresh
                // directly does not, and onRefresh turns it off again at once.
                refreshLayout.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithRightSlide();
    }

    @Override
    public void onRefresh() {
        LogUtils.logInfo("刷新!");
        stationAdapter.clearSelection();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showProgress(R.string.loading_search_bus_byid);
        // The reply's keyword is ignored. An empty list is reported as a data error; otherwise the
        // first item is used.
        BusStationSearcher.searchLineById(this, ((BusTypeItem) stationAdapter.getItem(position)).getLine()
                .getBusLineId(), new BusStationSearcher.SearchCallback() {

            @Override
            public void onResult(String keyword, List<BusTypeItem> list) {
                dismissProgress();
                if (list.isEmpty()) {
                    ToastUtils.showLongToastRes(R.string.toast_data_error);
                    return;
                }
                Intent intent = new Intent(BusStationActivity.this, BusRealtimeActivity.class);
                intent.putExtra("line", list.get(0));
                // With flag 1, the intent built for BusRealtimeActivity serves only to carry the
                // "line" extra back as result data.
                if (flag == 1) {
                    setResult(RESULT_OK, intent);
                    finishWithRightSlide();
                } else {
                    ActivityStarter.startSlide(BusStationActivity.this, intent);
                }
            }
        });
    }
}
