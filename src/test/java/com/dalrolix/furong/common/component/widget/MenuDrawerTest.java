/*
 * Checks that MenuDrawer keeps its start-side menu locked closed against swipes and opens it only
 * through toggleMenu. The menu is unlocked while it is open and locked again once closeMenu has
 * finished. The drawer is built by hand with a full-size content child and a 300 px start-gravity
 * menu child, then shown in a bare activity. settle runs between each call and the assertions that
 * follow it.
 */
package com.dalrolix.furong.common.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuDrawerTest {

    /** Robolectric draws no frames, so the drawer's slide is stepped by hand. */
    private static void settle(MenuDrawer drawer) {
        // 100 rounds of 16 ms give 1.6 s of looper time, and computeScroll runs after each round
        // so the drawer's scroller moves one frame at a time. The open state and the lock mode are
        // only final once the slide has ended.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void opensOnlyFromCodeAndLocksAgainWhenClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuDrawer drawer = new MenuDrawer(activity);
        drawer.addView(new FrameLayout(activity), new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View menu = new FrameLayout(activity);
        drawer.addView(menu, new DrawerLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        activity.setContentView(drawer);
        // Runs the tasks that setContentView posted, so the drawer is laid out before its state is
        // read.
        ShadowLooper.idleMainLooper();

        assertFalse(drawer.isMenuOpen());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        drawer.toggleMenu();
        settle(drawer);
        assertTrue(drawer.isMenuOpen());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        drawer.closeMenu();
        settle(drawer);
        assertFalse(drawer.isMenuOpen());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
    }
}
