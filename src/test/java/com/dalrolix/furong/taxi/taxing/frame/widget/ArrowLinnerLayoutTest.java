/*
 * Lays out an ArrowLinnerLayout under a 100-pixel view inside a vertical LinearLayout and checks
 * where its two children land. The first child carries top and bottom margins and the second is
 * added without params, so both margin handling and the default params are covered.
 */
package com.dalrolix.furong.taxi.taxing.frame.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArrowLinnerLayoutTest {

    /** Below another view, a child with margins and one added without params sit in the box's own frame. */
    @Test
    public void childrenSitBelowTheArrowWithTheirMargins() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The 300 by 100 spacer puts the box at 100, so child tops, which are relative to the box,
        // cannot be confused with the parent's offset.
        root.addView(new View(context), 300, 100);
        ArrowLinnerLayout box = new ArrowLinnerLayout(context);
        root.addView(box);
        TextView first = new TextView(context);
        first.setText("投诉");
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(200, 44);
        lp.topMargin = 12;
        lp.bottomMargin = 8;
        box.addView(first, lp);
        TextView second = new TextView(context);
        second.setText("已投诉");
        // Added with no params, so the box's default layout params apply.
        box.addView(second);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        assertEquals(100, box.getTop());
        // arrow 20 + half the corner radius 18
        assertEquals(20 + 9 + 12, first.getTop());
        // The second child starts right below the first child's bottom margin of 8.
        assertEquals(first.getBottom() + 8, second.getTop());
    }
}
