/*
 * Owns the remark trigger in an OperationArea. init builds the trigger and adds it to the area, so
 * attach must have run first. onAttachedToWindow pins the trigger to the right side.
 * onActivityResult stores the text returned by RemarkActivity and notifies the area's listener 500
 * ms later.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.remark;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ScreenUtils;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.base.AreaOperator;
import com.dalrolix.furong.taxi.common.constant.Consts;

public class RemarkOperator extends AreaOperator{

    private RemarkTriggerView remarkTrigger;

    public void onAttachedToWindow() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)remarkTrigger.getLayoutParams();
        if(layoutParams==null){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Centres the trigger in the right half of the screen, shifted in by dp_20. Example: with
        // a 1080px screen and a 120px trigger, (540 - 120) / 2 = 210, plus dp_20 in pixels.
        layoutParams.rightMargin = ResourceUtil.getDimensionPixelOffset(R.dimen.dp_20) + (ScreenUtils.getScreenWidth() / 2 - remarkTrigger.getSize()) / 2;
        remarkTrigger.setLayoutParams(layoutParams);
    }

    public void onDetachedFromWindow() {

    }

    public void init() {
        triggerView = new RemarkTriggerView(getArea().getContext());
        remarkTrigger = (RemarkTriggerView) triggerView;
        remarkTrigger.setOperator(this);
        getArea().addView(remarkTrigger);
    }

    public String getRemark() {
        return remarkTrigger.getRemark();
    }

    public void setRemark(String remark) {
        remarkTrigger.setRemark(remark);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK for the remark request code with non-null data; every other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Consts.TaxiReqCode.REQ_REMARK && data != null) {
            setRemark(data.getStringExtra("resultRemark"));
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getArea().notifyChanged();
                }
            },500);
        }
    }
}
