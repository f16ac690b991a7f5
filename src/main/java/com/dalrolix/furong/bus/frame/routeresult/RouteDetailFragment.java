/*
 * Shows one transfer plan taken from the host activity: the plan drawn in a panel with its steps
 * listed below it. A tap on the map opens it full size, and back or the toolbar menu returns to
 * the summary.
 */
package com.dalrolix.furong.bus.frame.routeresult;

import android.view.View;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.bus.adapter.BusRouteStepAdapter;
import com.dalrolix.furong.bus.frame.panel.BusRoutePanel;
import com.dalrolix.furong.bus.frame.ui.BusRouteResultActivity;

/**
 * 一个换乘方案的详情：步行与乘车的每一段，可在地图上查看。
 */
public class RouteDetailFragment extends BaseFragment implements View.OnClickListener {

    private BusRouteResultActivity resultActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.bus_fragment_route_detail;
    }

    @Override
    protected void initView() {
        // The host must be BusRouteResultActivity; the panel and the step list both read the same
        // getBusPath result from it.
        resultActivity = (BusRouteResultActivity) getActivity();
        BusRoutePanel pathPanel = findViewById(R.id.bus_route_result_detail_panel);
        pathPanel.setPath(resultActivity.getBusPath());
        pathPanel.getMap().setOnClickListener(this);
        ListView stepList = findViewById(R.id.bus_route_result_step_list);
        stepList.setAdapter(new BusRouteStepAdapter(getActivity(), resultActivity.getBusPath()));
    }

    @Override
    protected void onViewCreatedHook() {
        super.onViewCreatedHook();
        // Toolbar menu clicks come to onClick and, having an id other than the map's, fall to the
        // default branch and go back.
        toolBar.setOnMenuClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_route_panel_map:
                resultActivity.showBusPathMap(resultActivity.getBusPath());
                break;
            default:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        resultActivity.showRouteSummary();
        // Returns true so the back press counts as handled and only the summary is shown.
        return true;
    }
}
