package com.dalrolix.furong.common.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    private CommonDialog dialog;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        dialog = new CommonDialog(activity)
                .setContentText(R.string.toast_exit)
                .setPositiveText(R.string.dialog_confirm)
                .setNegativeText(R.string.dialog_cancel)
                .setListener(new CommonDialog.OnPositiveNegativeListener() {
                    @Override
                    public void onPositiveClick(CommonDialog d, Bundle mBundle) {
                        assertSame(dialog, d);
                        assertNull(mBundle);
                        calls.add("positive");
                    }

                    @Override
                    public void onNegativeClick(CommonDialog d, Bundle mBundle) {
                        assertSame(dialog, d);
                        calls.add("negative");
                        d.dismiss();
                    }
                });
        dialog.show();
    }

    @Test
    public void buttonsReachListener() {
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_multi).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_single).getVisibility());

        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals("[positive]", calls.toString());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_negative).performClick();
        assertEquals("[positive, negative]", calls.toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void singleModeSwapsButtonsAndIsNotCancelable() {
        dialog.setSingleMode(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_multi).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_single).getVisibility());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
