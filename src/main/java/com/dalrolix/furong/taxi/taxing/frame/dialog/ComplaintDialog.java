/*
 * Complaint dialog that joins a checked reason with optional typed text and passes the result to
 * an OnComplaintSubmitListener. An empty result shows a title toast instead.
 */
package com.dalrolix.furong.taxi.taxing.frame.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.CheckTextGroup;
import com.dalrolix.furong.common.util2.ToastUtils;

/**
 * 类功能描述：投诉
 */
public class ComplaintDialog extends Dialog implements View.OnClickListener {

    private CheckTextGroup reasonGroup;
    private EditText inputEdit;
    private OnComplaintSubmitListener listener;

    public interface OnComplaintSubmitListener {

        void onComplaintSubmit(String reason);

    }

    @Override
    public void onClick(View v) {
        // Same joining as CancelReasonDialog: checked text comma typed text, or the trimmed typed
        // text alone.
        String checkReason = reasonGroup.getCheckText().trim();
        if (!TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            if (!TextUtils.isEmpty(checkReason)) {
                checkReason = checkReason + "," + inputEdit.getText();
            } else {
                checkReason = inputEdit.getText().toString().trim();
            }
        }
        if (TextUtils.isEmpty(checkReason)) {
            ToastUtils.showLongToastRes(R.string.taxi_complaing_title);
        } else {
            if (listener != null) {
                listener.onComplaintSubmit(checkReason);
            }
        }
    }

    protected ComplaintDialog() {
        super(null);
    }
}
