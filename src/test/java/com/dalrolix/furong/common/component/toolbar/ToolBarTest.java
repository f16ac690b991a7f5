/*
 * Tests ToolBar inside a BaseActivity. The clear button tracks whether the edit text has non-blank
 * content and empties it when clicked. The menu and right buttons reach their listeners only while
 * the toolbar is enabled. setUp builds a fresh toolbar for each test as the activity's content.
 */
package com.dalrolix.furong.common.component.toolbar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {

    private ToolBar toolBar;

    @Before
    public void setUp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        toolBar = new ToolBar(activity);
        activity.setContentView(toolBar);
        // Also stored in the activity's toolBar field, so activity code that goes through that
        // field uses this instance.
        activity.toolBar = toolBar;
    }

    @Test
    public void cleanButtonFollowsNonBlankTextAndClears() {
        toolBar.setTitleMode(2);
        View clean = toolBar.findViewById(R.id.toolbar_clean);
        assertEquals(View.GONE, clean.getVisibility());
        // Whitespace counts as blank: three spaces keep the clear button hidden, while real text
        // shows it.
        toolBar.setEditText("   ");
        assertEquals(View.GONE, clean.getVisibility());
        toolBar.setEditText("五一广场");
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        assertEquals("", toolBar.getToolbarEdit().getText().toString());
        assertEquals(View.GONE, clean.getVisibility());
    }

    @Test
    public void clicksReachListenersOnlyWhileEnabled() {
        // One counter per button, held in an array because the anonymous listeners can only
        // capture effectively final locals.
        final int[] clicks = new int[2];
        toolBar.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        toolBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[1]++;
            }
        });
        toolBar.getToolBarMenu().performClick();
        toolBar.findViewById(R.id.toolbar_right).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);

        // After setEnabled(false) both counts stay at 1, so neither click reached its listener.
        toolBar.setEnabled(false);
        toolBar.getToolBarMenu().performClick();
        toolBar.findViewById(R.id.toolbar_right).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
    }
}
