/*
 * Trigger that shows whether a remark is set and opens RemarkActivity. setRemark switches between
 * the selected and unselected look depending on whether the text is empty, and getRemark reports
 * an empty remark as null. A click that ClickGuard does not flag as rapid starts RemarkActivity
 * for result through the area's target fragment, passing the current remark as requestRemark.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.remark;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.base.TriggerView;
import com.dalrolix.furong.taxi.common.constant.Consts;

public class RemarkTriggerView extends TriggerView implements View.OnClickListener {

    private String remark;

    public RemarkTriggerView(Context context) {
        this(context, null);
    }

    public RemarkTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showAboveIcon();
        setAboveIcon(R.drawable.ico_taxi_note_selector);
        setBelowText("捎话");
        setOnClickListener(this);
    }

    public String getRemark() {
        return TextUtils.isEmpty(remark) ? null : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
        if (!TextUtils.isEmpty(remark)) {
            setSelected();
            setAboveIcon(R.drawable.ico_booking_remark_select);
        } else {
            setUnSelected();
            setAboveIcon(R.drawable.ico_taxi_note_selector);
        }
    }

    @Override
    public void onClick(View v) {
        if(!ClickGuard.isRapidClick()) {
            // operator is set by RemarkOperator.init. Without a target fragment the click does
            // nothing.
            BaseFragment targetFragment = operator.getArea().getTargetFragment();
            if (targetFragment != null) {
                Intent intent = new Intent(targetFragment.getActivity(), RemarkActivity.class);
                intent.putExtra("requestRemark", remark);
                // Started from the fragment, so the result arrives in that fragment's
                // onActivityResult.
                targetFragment.startActivityForResult(intent, Consts.TaxiReqCode.REQ_REMARK);
                targetFragment.getActivity().overridePendingTransition(R.anim.window_in_from_right, R.anim.window_out_scale);
            }
        }
    }
}
