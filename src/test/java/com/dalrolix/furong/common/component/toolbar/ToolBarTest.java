package com.dalrolix.furong.common.component.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        activity.toolBar = toolBar;
    }

    private void assertShown(int visibleId) {
        int[] centerIds = {R.id.toolbar_title, R.id.toolbar_double_mode, R.id.toolbar_edit_mode};
        for (int id : centerIds) {
            assertEquals(id == visibleId ? View.VISIBLE : View.GONE, toolBar.findViewById(id).getVisibility());
        }
    }

    @Test
    public void showsEachTitleModeAlone() {
        toolBar.setTitleText("标题");
        assertShown(R.id.toolbar_title);
        assertEquals("标题", toolBar.getToolBarTitle().getText().toString());

        toolBar.setTitleMode(1);
        toolBar.getToolbarDoubleRich1().appendColored("长沙", 0xff000000);
        assertShown(R.id.toolbar_double_mode);

        toolBar.setTitleMode(2);
        assertShown(R.id.toolbar_edit_mode);

        toolBar.setTitleMode(7);
        assertShown(R.id.toolbar_edit_mode);

        toolBar.setTitleMode(0);
        assertShown(R.id.toolbar_title);
    }

    @Test
    public void cleanButtonFollowsNonBlankTextAndClears() {
        toolBar.setTitleMode(2);
        View clean = toolBar.findViewById(R.id.toolbar_clean);
        assertEquals(View.GONE, clean.getVisibility());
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

        toolBar.setEnabled(false);
        toolBar.getToolBarMenu().performClick();
        toolBar.findViewById(R.id.toolbar_right).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
    }

    @Test
    public void rightAreaShowsTextOrIcon() {
        toolBar.setRightIcon(R.drawable.common_ico_menu);
        assertTrue(toolBar.getToolBarRightIcon().getVisibility() == View.VISIBLE);
        assertFalse(toolBar.getToolBarRightText().getVisibility() == View.VISIBLE);
        toolBar.setRightText("取消");
        assertTrue(toolBar.getToolBarRightText().getVisibility() == View.VISIBLE);
        assertFalse(toolBar.getToolBarRightIcon().getVisibility() == View.VISIBLE);
    }
}
