/*
 * One selectable tip amount, drawn as its number above a 元 label. TipOperator sets the amount
 * through setTip and the operator through setOperator. A click that ClickGuard does not flag as
 * rapid goes to TipOperator.onTipClick, which casts operator to TipOperator and so needs this view
 * to have been set up by it.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.taxi.frame.operator.PinBaseView;

public class TipView extends PinBaseView implements View.OnClickListener {

    private int tip;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showAboveText();
        setBelowText("元");
        setOnClickListener(this);
    }


    public void setTip(int tip) {
        this.tip = tip;
        setAboveText(String.valueOf(tip));
    }

    public int getTip() {
        return tip;
    }

    @Override
    public void onClick(View v) {
        if(!ClickGuard.isRapidClick()) {
            ((TipOperator) operator).onTipClick(this);
        }
    }
}
