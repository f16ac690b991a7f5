/*
 * Gives every screen one shared, non-cancelable spinner dialog and several ways to finish with a
 * chosen exit animation. The two showProgress methods build the dialog on first use and later only
 * change its message and show it again. dismissProgress hides it but keeps the object for reuse.
 * onDestroy dismisses it and drops the reference, so a destroyed activity does not keep a dialog
 * bound to it.
 */
package com.dalrolix.furong.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.toolbar.ToolBar;

public class BaseActivity extends FragmentActivity {

    /**
     * Returned by getToolBar, which BaseFragment reads when it creates its view.
     */
    public ToolBar toolBar;
    protected ProgressDialog progressDialog;

    private static final int COLOR_DEFAULT = Color.parseColor("#20000000");

    public ToolBar getToolBar() {
        return toolBar;
    }

    /**
     * A resId of 0 shows the spinner with an empty message; any other id is resolved through the
     * application instance.
     */
    public void showProgress(int resId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
        }

        if (resId == 0) {
            progressDialog.setMessage("");
        } else {
            progressDialog.setMessage(BaseApplication.getInstance().getString(resId));
        }

        progressDialog.show();
    }

    /**
     * Same lazy setup as the resource-id version, so whichever is called first creates the dialog
     * that both then share.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
        }

        progressDialog.setMessage(message);

        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before dropping the reference closes a still-visible dialog along with the
        // screen.
        super.onDestroy();
        dismissProgress();
        progressDialog = null;

    }

    public void finishWithRightSlide() {
        // finish() comes first so the transition set next applies to leaving this screen.
        finish();
        overridePendingTransition(R.anim.window_hold, R.anim.window_out_to_right);
    }

    /**
     * The 0 enter animation means the screen being returned to appears without an animation while
     * this one slides out.
     */
    public void finishWithRightSlideNoEnter() {
        finish();
        overridePendingTransition(0, R.anim.window_out_to_right);
    }

    public void finishWithFadeOut() {
        finish();
        overridePendingTransition(0, R.anim.window_out_alpha);
    }

    public void finishWithScaleFade() {
        finish();
        overridePendingTransition(0, R.anim.window_out_scale_alpha);
    }

}
