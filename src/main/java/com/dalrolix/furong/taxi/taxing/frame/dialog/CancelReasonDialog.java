/*
 * Bottom-anchored dialog that collects a reason from a group of checkable texts plus an optional
 * free-text field and hands the combined string to an OnReasonSubmitListener. The cancelMode flag
 * chooses between cancel wording and complaint wording. Complaint mode loads the complaint list
 * into the group and hides the text field. An empty result shows a hint toast instead of notifying
 * the listener.
 */
package com.dalrolix.furong.taxi.taxing.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.CheckTextGroup;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;

/**
 * 类功能描述：取消原因Dialog
 */
public class CancelReasonDialog extends Dialog implements View.OnClickListener {

    private CheckTextGroup reasonGroup;
    private TextView hintView;
    private EditText replenishInput;
    /**
     * Decides both the hint text and the toast shown when no reason is given.
     */
    private boolean cancelMode;
    private OnReasonSubmitListener reasonListener;

    public CancelReasonDialog(Context context, boolean cancelMode) {
        super(context, R.style.CommonDialog_Bottom);
        this.cancelMode = cancelMode;
        setContentView(R.layout.taxing_dialog_cancel);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        findViewById(R.id.cancel_submit).setOnClickListener(this);
        replenishInput = findViewById(R.id.cancel_replenish);
        reasonGroup = findViewById(R.id.taxi_cancel_group);
        hintView = findViewById(R.id.taxi_cancel_hint);
        // Complaint mode replaces the group's texts before populate(), so populate() must come
        // last.
        if (!cancelMode) {
            hintView.setText(R.string.taxi_ts_reason);
            reasonGroup.setTextArray(context.getResources().getTextArray(R.array.complaint_list));
            VisibilityUtils.setGone(replenishInput);
        } else {
            hintView.setText(R.string.taxi_cancel_reason);
        }
        // Builds the checkable items from whatever text array is set at this point.
        reasonGroup.populate();
    }

    @Override
    public void onClick(View v) {
        // A checked "A" plus typed " B" gives "A, B", because the typed text is appended without
        // trimming; typed text alone is trimmed.
        String checkReason = reasonGroup.getCheckText().trim();
        if (!TextUtils.isEmpty(replenishInput.getText().toString().trim())) {
            if (!TextUtils.isEmpty(checkReason)) {
                checkReason = checkReason + "," + replenishInput.getText();
            } else {
                checkReason = replenishInput.getText().toString().trim();
            }
        }
        if (TextUtils.isEmpty(checkReason)) {
            if (cancelMode) {
                ToastUtils.showLongToastRes(R.string.taxi_cancel_reason);
            } else {
                ToastUtils.showLongToastRes(R.string.taxi_ts_reason);
            }
        } else {
            // With no listener set, a valid reason is silently dropped.
            if (reasonListener != null) {
                reasonListener.onReasonSubmit(checkReason);
            }
        }
    }

    public void setReasonListener(OnReasonSubmitListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public interface OnReasonSubmitListener {

        void onReasonSubmit(String reason);

    }
}
