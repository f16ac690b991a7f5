/*
 * Drives the launched app through passenger login, forced logout and logout against the
 * BackendServer that AppDriver resets. Before each test, setUp clears the app's singletons and the
 * server, marks first boot as done, launches the launcher activity (which must be a
 * TaxingMainActivity) and runs it for 6 s. tearDown destroys that activity and unhooks it from the
 * taxi socket. The tests read the main screen's menu header views. Every outcome that may arrive
 * asynchronously is awaited with AppDriver.runUntil rather than asserted at once.
 */
package com.dalrolix.furong.common.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolix.backend.BackendServer;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.taxing.frame.dialog.LoginClashDialog;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer backend;
    private ActivityController<? extends Activity> app;
    private TaxingMainActivity main;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // Runs after backend() has dropped the old AppSettings instance, so the flag lands in the
        // fresh instance that the launched app then uses.
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        main = (TaxingMainActivity) app.get();
        // Six seconds of looper time (60 steps of 100 ms) let start-up work settle before the test
        // acts.
        AppDriver.run(6000);
    }

    @After
    public void tearDown() {
        AppDriver.close(app);
    }

    @Test
    public void loginFromMenuHeaderStoresCredentialsAndShowsThePassenger() {
        AppDriver.click(main.findViewById(R.id.menu_info));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        EditText mobile = (EditText) login.findViewById(R.id.login_mobile);
        EditText code = (EditText) login.findViewById(R.id.login_code);
        View confirm = login.findViewById(R.id.login_confirm);

        // Ten digits keep confirm disabled even with a code filled in. The eleventh digit enables
        // both confirm and login_sms.
        mobile.setText("1380013800");
        code.setText("2580");
        assertFalse(confirm.isEnabled());
        mobile.setText("13800138000");
        assertTrue(confirm.isEnabled());
        assertTrue(login.findViewById(R.id.login_sms).isEnabled());

        AppDriver.click(confirm);
        // The login screen finishing marks the end of the login round trip. The test then checks
        // the stored mobile, a non-empty token and the updated header.
        assertTrue(AppDriver.runUntil(login::isFinishing));
        assertTrue(UserSession.getInstance().isPassengerLoaded());
        assertEquals("13800138000", BaseApplication.getDefaultPreferences().getString("mobile", ""));
        assertFalse(BaseApplication.getDefaultPreferences().getString("token", "").isEmpty());
        assertEquals("13800138000", ((TextView) main.findViewById(R.id.menu_nick)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_logout).getVisibility());
    }

    @Test
    public void forcedLogoutShowsTheClashDialogWhoseButtonLeadsToLogin() {
        // Logs in over TCP without the login screen, so forceLogout has a signed-in session to
        // end.
        AppDriver.login("13900139000");
        assertTrue(backend.forceLogout("13900139000"));
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LoginClashDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        // The header must also reach the logged-out state before the dialog button is pressed.
        assertTrue(AppDriver.runUntil(this::headerAsksForLogin));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button must both dismiss the dialog and start LoginActivity from the main screen.
        dialog.findViewById(R.id.login_dialog_login).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionSoAReconnectDoesNotSignInAgain() {
        AppDriver.login("13700137000");
        AppDriver.click(main.findViewById(R.id.menu_logout));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseApplication.getDefaultPreferences().getString("token", ""));
        assertTrue(headerAsksForLogin());

        // Reports the socket as connected again. With the token cleared, a second of running must
        // not load a passenger.
        TaxiSocketManager.getInstance().onConnectedChanged(true);
        AppDriver.run(1000);
        assertFalse(UserSession.getInstance().isPassengerLoaded());
    }

    /** The menu header as at a logged-out start: 点击登录 and no logout button. */
    private boolean headerAsksForLogin() {
        // texts must return exactly one string, so any other visible text or hint under menu_info
        // makes this false.
        return AppDriver.texts(main.findViewById(R.id.menu_info)).equals(Collections.singletonList("点击登录"))
                && main.findViewById(R.id.menu_logout).getVisibility() == View.GONE;
    }
}
