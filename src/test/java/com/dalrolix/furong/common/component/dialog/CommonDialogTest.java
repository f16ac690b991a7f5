/*
 * Shows a CommonDialog in single-button mode on a bare activity and checks that clicking that
 * button runs its listener; the listener dismisses the dialog, so a closed dialog proves the click
 * arrived.
 */
package com.dalrolix.furong.common.component.dialog;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.dalrolix.furong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void theSingleButtonReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity).setSingleMode(true)
                .setSingleListener((shown, bundle) -> shown.dismiss());
        dialog.show();
        dialog.findViewById(R.id.dialog_single).performClick();
        assertFalse(dialog.isShowing());
    }
}
