/*
 * Covers the start paths of the app. A first start shows the welcome, then a three-page guide that
 * leads to the booking map. A later start goes from the welcome to the booking map, whose side
 * menu launches the other parts. The class also checks that closing during the welcome leaves
 * nothing pending, that a second back exits, and that MainActivity hands over to the taxi screen.
 * Every test relies on setUp for the backend and location, and tearDown closes whatever app is
 * still open.
 */
package com.dalrolix.furong.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.AppSettings;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ActivityController<? extends Activity> app;

    @Before
    public void setUp() throws Exception {
        AppDriver.backend();
        AppDriver.locateAtCityCentre();
    }

    @After
    public void tearDown() {
        // app is null when a test has already closed it itself.
        if (app != null) {
            AppDriver.close(app);
        }
    }

    @Test
    public void firstStartShowsWelcomeThenGuideWhoseButtonLeadsToBookingMap() throws Exception {
        app = AppDriver.launch();
        FragmentActivity activity = (FragmentActivity) app.get();
        assertTrue(activity instanceof TaxingMainActivity);
        AppDriver.run(1000);
        // One second in, the welcome fills taxi_other_frame.
        assertTrue(otherFrame(activity) instanceof WelcomeFragment);

        AppDriver.run(5000);
        assertTrue(otherFrame(activity) instanceof GuideFragment);
        // Six seconds in, the guide has taken the same frame and holds three pages.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.guidePager)).getAdapter().getCount());

        activity.findViewById(R.id.guide_right).performClick();
        AppDriver.run(1000);
        // Leaving the guide clears the first-boot flag, so the next start skips the guide.
        assertFalse(AppSettings.getInstance().isFirstBoot());
        assertTrue(TaxingFrameManager.getInstance().getTaxiFragment() instanceof TaxiBookingMapFragment);
        assertTrue(activity.findViewById(R.id.taxiFromPanel).isShown());
    }

    @Test
    public void laterStartGoesToBookingMapWhoseMenuStartsTheOtherParts() throws Exception {
        // With the first boot marked as done, the guide is skipped and the booking map follows the
        // welcome.
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        TaxingMainActivity activity = (TaxingMainActivity) app.get();
        AppDriver.run(6000);
        assertTrue(TaxingFrameManager.getInstance().getTaxiFragment() instanceof TaxiBookingMapFragment);

        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        AppDriver.run(1000);
        assertTrue(activity.getMenuDrawer().isMenuOpen());
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        // The menu has seven rows, one of them carrying the bus query text.
        assertEquals(7, menu.getAdapter().getCount());
        assertTrue(AppDriver.texts(menu).contains("公交查询"));

        // Position 4 starts the bus part; the target is checked by its class name as a string.
        menu.performItemClick(null, 4, 4);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalrolix.furong.bus.frame.ui.BusMainActivity", started.getComponent().getClassName());
    }

    @Test
    public void welcomeClosedWithinItsFiveSecondsLeadsNowhereAfter() throws Exception {
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        AppDriver.run(1000);
        assertTrue(otherFrame((FragmentActivity) app.get()) instanceof WelcomeFragment);
        AppDriver.close(app);
        app = null;
        // Nothing is asserted after this: the test passes when the rest of the welcome's five
        // seconds runs with no exception after the activity is gone.
        AppDriver.run(5000);
    }

    @Test
    public void backTwiceOnTheHomeScreenExits() throws Exception {
        AppSettings.getInstance().setFirstBoot(false);
        app = AppDriver.launch();
        TaxingMainActivity activity = (TaxingMainActivity) app.get();
        AppDriver.run(6000);

        activity.onBackPressed();
        // The first back only shows the press-again toast and leaves the activity open.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // The temporary manager turns the exit call into an exception so the JVM running the tests
        // keeps going.
        System.setSecurityManager(new SecurityManager() {
            // An empty checkPermission allows every other check, including putting the old manager
            // back in the finally block.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second back calls System.exit(0), which surfaces here as a SecurityException
            // with the message "exit 0".
            activity.onBackPressed();
            fail("the second back did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity reports finishing afterwards, so finish ran before the exit call.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushOpeningMainActivityHandsOverToTheTaxiScreen() {
        // makeMainActivity builds an ACTION_MAIN, CATEGORY_LAUNCHER intent aimed at MainActivity.
        Intent push = Intent.makeMainActivity(new ComponentName(
                RuntimeEnvironment.getApplication(), MainActivity.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        // MainActivity finishes itself during setup and starts the taxi screen in its place.
        assertTrue(main.isFinishing());
        assertEquals(TaxingMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Object otherFrame(FragmentActivity activity) {
        // Returns the fragment in taxi_other_frame, or null when that frame holds none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.taxi_other_frame);
    }
}
