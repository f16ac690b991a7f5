/*
 * A subtype of PinBaseView with no behaviour of its own. AreaOperator stores its trigger as this
 * type, and the tip and remark triggers extend it.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.base;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrolix.furong.taxi.frame.operator.PinBaseView;

/**
 * Description：声明一个Trigger，以便与其他的进行区分
 */
public class TriggerView extends PinBaseView {

    public TriggerView(Context context) {
        this(context, null);
    }

    public TriggerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
