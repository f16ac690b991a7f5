/*
 * Shows an upload status by switching between a progress child and a failed child inflated from
 * taxing_record_upload_view. showProgress and showFailed each make the whole view visible, show
 * one child and hide the other through VisibilityUtils. hide sets the whole view gone.
 */
package com.dalrolix.furong.taxi.taxing.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.VisibilityUtils;

public class TaxiRecordUploadView extends RelativeLayout {
    private View failedView;
    private View progressingView;

    public TaxiRecordUploadView(Context context) {
        this(context, null, 0);
    }

    public TaxiRecordUploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiRecordUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.taxing_record_upload_view, this, true);
        failedView = findViewById(R.id.failed);
        progressingView = findViewById(R.id.progressing);
    }

    public void showProgress() {
        VisibilityUtils.setVisible(this);
        VisibilityUtils.setVisible(progressingView);
        VisibilityUtils.setInvisible(failedView);
    }

    public void showFailed() {
        VisibilityUtils.setVisible(this);
        VisibilityUtils.setVisible(failedView);
        VisibilityUtils.setInvisible(progressingView);
    }

    public void hide() {
        VisibilityUtils.setGone(this);
    }
}
