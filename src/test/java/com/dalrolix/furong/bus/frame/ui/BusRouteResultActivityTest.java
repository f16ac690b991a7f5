/*
 * Covers the transit route results from planning to map. planRoute sets the current place, opens
 * the main screen on its second tab and feeds the route fragment a picked destination through
 * onActivityResult. It then returns the intent that fragment started, which carries the planned
 * BusRouteResult under "route". The tests build the result screen from that intent and move
 * between its route list, one route's steps, a step panel's expanded stations and the map screen,
 * checking that each shows data from the same route object. Back presses unwind from detail to
 * list and then finish the activity.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.frame.panel.BusRouteDetailBusPanel;
import com.dalrolix.furong.bus.frame.routeresult.RouteDetailFragment;
import com.dalrolix.furong.bus.frame.routeresult.RouteListFragment;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusRouteResultActivityTest {

    /** Plans 湖南大学 → 长沙火车站 on the route tab and returns the result screen's intent. */
    private Intent planRoute() {
        // Sets the start place before the main screen is built; its coordinates, about 28.18 N and
        // 112.94 E, bound the map check later.
        LocationStore.getInstance().setCurrentPoi(new PoiInfoVo("湖南大学", "麓山南路2号", 28.1796, 112.944));
        BusMainActivity main = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        BusTestSupport.idle();
        BusTypeItem to = new BusTypeItem();
        to.setType(2);
        to.setPoiInfoVo(new PoiInfoVo("长沙火车站", "车站北路", 28.195, 113.0134));
        Intent data = new Intent().putExtra("resultItem", to);
        // Calls the fragment's onActivityResult directly with request code 201 and the destination
        // item, as if a picker had returned, so no picker screen is run.
        main.getSupportFragmentManager().findFragmentByTag("route").onActivityResult(201, Activity.RESULT_OK, data);
        BusTestSupport.idle();
        // getNextStartedActivity returns null if the fragment started nothing, and callers would
        // then fail on the null intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsRoutesShowsOneRouteStepsAndItsMap() {
        Intent intent = planRoute();
        BusRouteResult result = intent.getParcelableExtra("route");
        BusRouteResultActivity activity = Robolectric.buildActivity(BusRouteResultActivity.class, intent).setup().get();
        BusTestSupport.idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bus_route_result_content) instanceof RouteListFragment);
        ListView paths = activity.findViewById(R.id.bus_route_result_path_list);
        // One list row per path of the planned result.
        assertEquals(result.getPaths().size(), paths.getAdapter().getCount());

        BusTestSupport.tapRow(activity, paths, 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bus_route_result_content) instanceof RouteDetailFragment);
        BusPath path = activity.getBusPath();
        ListView steps = activity.findViewById(R.id.bus_route_result_step_list);
        assertEquals(path.getSteps().size(), steps.getAdapter().getCount());
        // A ListView only creates child views during layout, so layOut runs before getChildAt;
        // without it getChildAt(0) is null.
        BusTestSupport.layOut(steps);
        BusRouteDetailBusPanel ride = steps.getChildAt(0).findViewById(R.id.bus_route_result_detail_bus);
        // The ride panel of the first step must show that step's departure stop.
        assertEquals(path.getSteps().get(0).getBusLine().getDepartureBusStation().getBusStationName(),
                ((TextView) ride.findViewById(R.id.bus_route_detail_from)).getText().toString());
        String lines = ((TextView) activity.findViewById(R.id.bus_route_panel_line)).getText().toString();
        assertTrue(lines, lines.contains("路"));

        activity.findViewById(R.id.bus_route_panel_map).performClick();
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteResultMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // visible() attaches the window, so the map view is laid out and has a camera position to
        // read.
        BusRouteResultMapActivity map = Robolectric.buildActivity(BusRouteResultMapActivity.class, mapIntent).setup().visible().get();
        BusTestSupport.idle();
        MapView mapView = map.findViewById(R.id.bus_route_result_map_mapView);
        LatLng target = mapView.getMap().getCameraPosition().target;
        // The camera centre must fall between the two ends: start 28.1796, 112.944 and destination
        // 28.195, 113.0134 both lie inside latitude 28.17 to 28.20 and longitude 112.94 to 113.02.
        assertTrue(target.latitude > 28.17 && target.latitude < 28.20);
        assertTrue(target.longitude > 112.94 && target.longitude < 113.02);

        // The first back press pops the detail fragment back to the list; only the second one
        // finishes the activity.
        activity.onBackPressed();
        BusTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.bus_route_result_content) instanceof RouteListFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBusStepListsAllItsPassedStationsAndNoTimesWhenTheFirstBusTimeIsMissing() {
        Intent intent = planRoute();
        BusRouteResult route = intent.getParcelableExtra("route");
        // Clearing the first bus time of the first step of the first path sets up the missing-time
        // case; the route is written back into the intent so the activity built from it receives
        // the change.
        route.getPaths().get(0).getSteps().get(0).getBusLine().setFirstBusTime(null);
        intent.putExtra("route", route);
        BusRouteResultActivity activity = Robolectric.buildActivity(BusRouteResultActivity.class, intent).setup().get();
        BusTestSupport.idle();
        BusTestSupport.tapRow(activity, (ListView) activity.findViewById(R.id.bus_route_result_path_list), 0);
        ListView steps = activity.findViewById(R.id.bus_route_result_step_list);
        BusTestSupport.layOut(steps);
        BusRouteDetailBusPanel ride = steps.getChildAt(0).findViewById(R.id.bus_route_result_detail_bus);

        // Clicking the pass count expands the passed-station list, and a second layout pass
        // creates its rows.
        ride.findViewById(R.id.bus_route_detail_passnum).performClick();
        BusTestSupport.layOut(steps);

        int passed = activity.getBusPath().getSteps().get(0).getBusLine().getPassStations().size();
        // Requiring more than one passed station keeps the count check from passing with a single
        // row.
        assertTrue(passed > 1);
        assertEquals(passed, ((ListView) ride.findViewById(R.id.bus_route_detail_panel_list)).getChildCount());
        // With no first bus time, the direction text is left empty.
        assertEquals("", ((TextView) ride.findViewById(R.id.bus_route_detail_direction)).getText().toString());
    }

    @Test
    public void mapOnARouteRowOpensThatRoute() {
        Intent intent = planRoute();
        BusRouteResultActivity activity = Robolectric.buildActivity(BusRouteResultActivity.class, intent).setup().get();
        BusTestSupport.idle();
        ListView paths = activity.findViewById(R.id.bus_route_result_path_list);
        BusTestSupport.layOut(paths);
        // Uses the last row, so the check shows that the map button opens its own row's path
        // rather than the first one.
        int last = paths.getAdapter().getCount() - 1;

        paths.getChildAt(last).findViewById(R.id.bus_route_panel_map).performClick();

        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusRouteResultMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        // The path sent as "buspath" must equal the adapter item of that row.
        assertEquals(paths.getAdapter().getItem(last), mapIntent.getParcelableExtra("buspath"));
    }
}
