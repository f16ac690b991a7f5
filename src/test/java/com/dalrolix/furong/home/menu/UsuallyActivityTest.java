/*
 * Tests the usual-address screen opened from the side menu. The home address is chosen through the
 * place search, saved on the server and shown in the list. A destroyed screen ignores a forced
 * logout. Usual addresses are cleared when another account logs in and at logout. setUp starts the
 * app past the welcome and logs in one account that all tests share.
 */
package com.dalrolix.furong.home.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UsuallyActivityTest {

    private BackendServer backend;
    private ActivityController<? extends Activity> app;
    private TaxingMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        main = (TaxingMainActivity) app.get();
        AppDriver.run(6000);
        AppDriver.login("13500135000");
    }

    @After
    public void tearDown() {
        AppDriver.close(app);
    }

    @Test
    public void homeAddressIsSetThroughThePlaceSearchAndSavedOnTheServer() {
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        // Row 0 of the side menu opens the usual-address screen.
        menu.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UsuallyActivity.class.getName(), intent.getComponent().getClassName());
        UsuallyActivity usually = Robolectric.buildActivity(UsuallyActivity.class, intent).setup().get();
        ListView rows = (ListView) usually.findViewById(R.id.listView);
        // The screen lists two rows: home and company, by the session setters the last test uses.
        assertEquals(2, rows.getAdapter().getCount());

        // Each direct item click here is preceded by AppDriver.pauseForTap.
        AppDriver.pauseForTap();
        rows.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult search = shadowOf(usually).getNextStartedActivityForResult();
        // Tapping the home row starts the place search for a result under request code 13.
        assertEquals(13, search.requestCode);
        POISearchActivity poi = Robolectric.buildActivity(POISearchActivity.class, search.intent).setup().get();
        ((EditText) poi.findViewById(R.id.suggest_input)).setText("五一广场");
        ListView results = (ListView) poi.findViewById(R.id.suggestList);
        // The suggestion list fills from the backend once the query is set.
        assertTrue(AppDriver.runUntil(() -> results.getAdapter().getCount() > 0));
        AppDriver.pauseForTap();
        results.performItemClick(null, 0, 0);
        // Picking a suggestion finishes the search screen.
        assertTrue(AppDriver.runUntil(poi::isFinishing));

        PoiInfoVo home = UserSession.getInstance().getHome();
        assertEquals("五一广场", home.getName());
        // Clearing the home locally, resetting and logging in again reloads it, which shows the
        // backend kept the pick.
        UserSession.getInstance().setHome(null);
        UserSession.getInstance().resetState();
        AppDriver.login("13500135000");
        assertEquals("五一广场", UserSession.getInstance().getHome().getName());
        // The search result goes back to the address screen with no data, so the row shows what
        // the session holds.
        shadowOf(usually).receiveResult(search.intent, Activity.RESULT_OK, null);
        // getView builds row 0 directly, with no layout pass needed.
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.usually_item_text)).getText().toString().contains("五一广场"));
    }

    @Test
    public void addressScreenOnceDestroyedHearsNoForcedLogout() {
        ActivityController<UsuallyActivity> usually = Robolectric.buildActivity(UsuallyActivity.class).setup();
        // The full pause, stop and destroy runs before the logout is forced.
        usually.pause().stop().destroy();
        assertTrue(backend.forceLogout("13500135000"));
        assertTrue(AppDriver.runUntil(() -> !UserSession.getInstance().isPassengerLoaded()));
        // The destroyed screen is not asked to finish by the forced logout.
        assertFalse(usually.get().isFinishing());
    }

    @Test
    public void usualAddressesOfOneAccountAreNotKeptForTheNext() {
        // One place serves as both home and company.
        PoiInfoVo tianxin = new PoiInfoVo("天心阁", "天心路17号", 28.1878, 112.9851);
        UserSession.getInstance().setHome(tianxin);
        UserSession.getInstance().setCompany(tianxin);
        // Resetting and logging in a different account must leave both addresses empty.
        UserSession.getInstance().resetState();
        AppDriver.login("13400134000");
        assertNull(UserSession.getInstance().getHome());
        assertNull(UserSession.getInstance().getCompany());

        UserSession.getInstance().setHome(tianxin);
        UserSession.getInstance().setCompany(tianxin);
        // The logout item clears both addresses and the user id.
        AppDriver.click(main.findViewById(R.id.menu_logout));
        assertNull(UserSession.getInstance().getHome());
        assertNull(UserSession.getInstance().getCompany());
        assertNull(UserSession.getInstance().getUserId());
    }
}
