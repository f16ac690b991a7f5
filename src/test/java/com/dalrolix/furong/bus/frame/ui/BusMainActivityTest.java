/*
 * Checks the bus section's main screen under Robolectric. start() launches it by class name and
 * waits for queued work. One test then walks its tab host, checking that each tag holds the
 * expected fragment and sets the toolbar title. The other checks the station cache that launching
 * fills. Both tests depend on the activity having finished its start-up work before the assertions
 * run.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.dalrolix.furong.bus.BusTestSupport;
import com.dalrolix.furong.bus.common.search.PoiSearchCache;
import com.dalrolix.furong.bus.frame.tab.BusMoreTabFragment;
import com.dalrolix.furong.bus.frame.tab.BusRouteTabFragment;
import com.dalrolix.furong.bus.frame.tab.BusSearchTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusMainActivityTest {

    private BusMainActivity start() {
        // The side menu starts the bus part by its class name.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalrolix.furong.bus.frame.ui.BusMainActivity");
        // setup() drives create, start and resume, so the tab host and its first fragment exist
        // once get() returns; idle then lets posted work, such as filling the cache, complete.
        BusMainActivity activity = Robolectric.buildActivity(BusMainActivity.class, intent).setup().get();
        BusTestSupport.idle();
        return activity;
    }

    @Test
    public void opensOnFavouritesWithRouteAndMoreTabs() {
        BusMainActivity activity = start();
        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);

        // The first tab shown is tagged "search", and its toolbar title is "查询".
        assertEquals("search", tabHost.getCurrentTabTag());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("search") instanceof BusSearchTabFragment);
        assertEquals("查询", activity.getToolBar().getToolBarTitle().getText().toString());

        // Switching by tag adds the tab's fragment through a transaction, so idle runs before
        // findFragmentByTag; otherwise the lookup could come back null.
        tabHost.setCurrentTabByTag("route");
        BusTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("route") instanceof BusRouteTabFragment);
        assertEquals("换乘", activity.getToolBar().getToolBarTitle().getText().toString());

        tabHost.setCurrentTabByTag("more");
        BusTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("more") instanceof BusMoreTabFragment);
    }

    @Test
    public void fillsTheSubwayStationCacheOnStart() {
        start();

        // PoiSearchCache is read statically, so these checks only hold after start() has run in
        // this test; the third name must be absent from it.
        assertTrue(PoiSearchCache.hasStation("五一广场"));
        assertTrue(PoiSearchCache.hasStation("溁湾镇"));
        assertEquals(false, PoiSearchCache.hasStation("湘江中路"));
    }
}
