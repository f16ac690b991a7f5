/*
 * Checks a station's screen, reached by searching the station name and tapping the first row. It
 * must list every bus line calling there once, in a fixed order, and open the realtime screen for
 * a chosen line. Line names are compared after stripBracketSuffix.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.Intent;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.common.util.BusLineConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BusStationActivityTest {

    @Test
    public void listsEachBusLineOfTheStationOnceAndOpensOne() {
        BusSeachActivity search = BusTestSupport.searchFor("五一广场");
        Intent intent = BusTestSupport.tapRow(search, (ListView) search.findViewById(R.id.bus_search_list), 0);
        assertEquals(BusStationActivity.class.getName(), intent.getComponent().getClassName());

        BusStationActivity activity = Robolectric.buildActivity(BusStationActivity.class, intent).setup().get();
        ListView lines = activity.findViewById(R.id.bus_station_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            names.add(BusLineConverter.stripBracketSuffix(((BusTypeItem) lines.getAdapter().getItem(i)).getLine().getBusLineName()));
        }
        // List equality checks both order and count, so a line listed twice would add an element
        // and fail.
        assertEquals(Arrays.asList("1路", "2路", "16路", "102路"), names);

        // Position 2 is 16路 in that order, and its row opens the realtime screen carrying that
        // line.
        Intent line = BusTestSupport.tapRow(activity, lines, 2);
        assertEquals(BusRealtimeActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("16路", BusLineConverter.stripBracketSuffix(((BusTypeItem) line.getParcelableExtra("line")).getLine().getBusLineName()));
    }
}
