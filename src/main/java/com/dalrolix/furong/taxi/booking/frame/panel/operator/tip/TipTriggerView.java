/*
 * Trigger for the tip panel. With a tip of zero or less it shows the tip icon and the unselected
 * look; otherwise it shows the amount above a 元 label and the selected look. A click that
 * ClickGuard does not flag as rapid asks the owning TipOperator to expand the tips.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.base.TriggerView;

public class TipTriggerView extends TriggerView implements View.OnClickListener {

    private int tip;

    public TipTriggerView(Context context) {
        this(context,null);
    }

    public TipTriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetToDefault();
        setOnClickListener(this);
    }

    public void setTip(int tip) {
        // Stored before showTipAmount runs, because showTipAmount reads this field for its text.
        this.tip = tip;
        if(tip<=0){
            resetToDefault();
        }else {
            showTipAmount();
        }
    }

    public int getTip() {
        return tip;
    }

    public void resetToDefault(){
        showAboveIcon();
        setAboveIcon(R.drawable.taxi_ico_tip_selector);
        setBelowText("小费");
        setUnSelected();
    }

    public void showTipAmount(){
        showAboveText();
        setBelowText("元");
        setAboveText(String.valueOf(tip));
        setSelected();
    }

    @Override
    public void onClick(View v) {
        if(!ClickGuard.isRapidClick()) {
            ((TipOperator) operator).expandTips();
        }
    }
}
