/*
 * Checks the side menu's update item against the local backend. With no offer it reports the
 * newest version; once the backend offers a higher version code, an UpdateDialog appears and its
 * positive button starts UpdateService. setUp launches a later, non-first start and lets it run
 * until the taxi screen holds the menu list, and tearDown closes the app.
 */
package com.dalrolix.furong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.dialog.UpdateDialog;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.taxi.common.update.UpdateService;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuFragmentTest {

    private BackendServer backend;
    private ActivityController<? extends Activity> app;
    private ListView menu;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // Clearing the first-boot flag skips the guide, so six seconds later the taxi screen with
        // its menu is up.
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        AppDriver.run(6000);
        menu = (ListView) ((TaxingMainActivity) app.get()).findViewById(R.id.menu_list);
    }

    @After
    public void tearDown() {
        AppDriver.close(app);
    }

    @Test
    public void updateCheckSaysNewestUntilTheServerOffersANewerVersion() {
        // Position and id 2, the third row, is the update check; the test expects a toast when
        // nothing newer is offered.
        menu.performItemClick(null, 2, 2);
        assertTrue(AppDriver.runUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        // The offered code is the installed code plus one, so it is strictly newer: an installed
        // code of 5 gives an offer of 6.
        backend.setUpdateOffer("1.1", UserSession.getInstance().getVersionCode() + 1, 0, new byte[] {1, 2, 3});
        menu.performItemClick(null, 2, 2);
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clearing first makes getNextStartedService return the service the button starts, not one
        // started earlier in the run.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        dialog.findViewById(R.id.dialog_version_positive).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
    }
}
