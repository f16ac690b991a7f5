/*
 * DrawerLayout that keeps the start-side menu locked shut so it cannot be swiped open; it opens
 * only through openMenu or toggleMenu. A drawer listener unlocks the drawer once it is open,
 * letting the user swipe it closed, and locks it again when closed. Key-up events are reported as
 * not handled.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

public class MenuDrawer extends DrawerLayout {

    public MenuDrawer(Context context) {
        this(context, null);
    }

    public MenuDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuDrawer(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is ignored; 0 is passed to the superclass.
        super(context, attrs, 0);

        setDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerStateChanged(int newState) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                setDrawerLockMode(LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Relocking on close restores the constructor's state, so the next opening has to
                // come from code.
                setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
            }
        });

        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the superclass's key-up handling does not run.
        return false;
    }

    public boolean isMenuOpen() {
        return isDrawerOpen(Gravity.START);
    }

    public void toggleMenu() {
        if (isMenuOpen()) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public void openMenu() {
        // The open-state check makes repeated calls do nothing.
        if (!isMenuOpen()) {
            openDrawer(Gravity.START);
        }
    }

    public void closeMenu() {
        if (isMenuOpen()) {
            closeDrawer(Gravity.START);
        }
    }
}
