package com.dalrolix.furong.bus.common.search;

import android.app.Activity;

import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.model.BusTypeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusStationSearcherTest {

    @Test
    public void findsLineByPartOfItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<BusTypeItem> found = new ArrayList<>();
        final String[] keyword = new String[1];
        BusStationSearcher.searchLineByName(activity, "02", new BusStationSearcher.SearchCallback() {
            @Override
            public void onResult(String k, List<BusTypeItem> items) {
                keyword[0] = k;
                found.addAll(items);
            }
        });
        BusTestSupport.idle();

        assertEquals("02", keyword[0]);
        assertTrue(found.size() >= 2);
        for (BusTypeItem item : found) {
            assertEquals(0, item.getType());
        }
        assertTrue(found.get(0).getLine().getBusLineName().startsWith("102路"));
        assertEquals("中南大学 - 汽车东站", found.get(0).getInfo());
    }

    @Test
    public void fallsBackToStationsWithTheirBusLineCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<BusTypeItem> found = new ArrayList<>();
        BusStationSearcher.searchLineByName(activity, "五一广场", new BusStationSearcher.SearchCallback() {
            @Override
            public void onResult(String k, List<BusTypeItem> items) {
                found.addAll(items);
            }
        });
        BusTestSupport.idle();

        // The subway stop of the same name is left out; the bus stop counts 1, 2, 16 and 102 路.
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getType());
        assertEquals("五一广场", found.get(0).getStation().getBusStationName());
        assertEquals("途经4条线路", found.get(0).getInfo());
    }
}
