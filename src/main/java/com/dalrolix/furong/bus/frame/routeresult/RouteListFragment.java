/*
 * Lists the transfer plans from the host activity's route result. A row tap opens that plan's
 * details, a tap on a row's map opens it full size, and back or the toolbar menu closes the
 * activity.
 */
package com.dalrolix.furong.bus.frame.routeresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.route.BusPath;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.bus.adapter.BusPathAdapter;
import com.dalrolix.furong.bus.frame.panel.BusRoutePanel;
import com.dalrolix.furong.bus.frame.ui.BusRouteResultActivity;

/**
 * 换乘方案列表，点击一个方案进入详情。
 */
public class RouteListFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private BusRouteResultActivity resultActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.bus_fragment_route_list;
    }

    @Override
    protected void initView() {
        resultActivity = (BusRouteResultActivity) getActivity();
        ListView pathList = findViewById(R.id.bus_route_result_path_list);
        pathList.setAdapter(new BusPathAdapter(getActivity(), resultActivity.getBusRouteResult().getPaths()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Rows are BusRoutePanel views. The map is tagged again on every getView because a
                // recycled row keeps the tag of the plan it showed before.
                View map = ((BusRoutePanel) view).getMap();
                map.setTag(getItem(position));
                // The map gets its own click listener, so a tap on it reaches onClick here instead
                // of the row's item click.
                map.setOnClickListener(RouteListFragment.this);
                return view;
            }
        });
        pathList.setOnItemClickListener(this);
    }

    @Override
    protected void onViewCreatedHook() {
        super.onViewCreatedHook();
        toolBar.setOnMenuClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        resultActivity.showBusPath((BusPath) parent.getItemAtPosition(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bus_route_panel_map) {
            // The tag set in getView tells which plan this map belongs to.
            resultActivity.showBusPathMap((BusPath) v.getTag());
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Unlike the detail screen, back here leaves the result screen entirely.
        resultActivity.finishWithRightSlide();
        return true;
    }
}
