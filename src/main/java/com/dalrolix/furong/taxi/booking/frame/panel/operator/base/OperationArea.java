/*
 * A RelativeLayout that hosts one tip operator and one remark operator and passes lifecycle events
 * and results on to them. Each operator is attached before its init runs, because init reads the
 * area back through getArea to create views and add them. Window attach and detach are passed on
 * so each operator can place its views, while activity results go only to the remark operator.
 * Operators call notifyChanged to tell the single registered listener that a value changed.
 */
package com.dalrolix.furong.taxi.booking.frame.panel.operator.base;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.remark.RemarkOperator;
import com.dalrolix.furong.taxi.booking.frame.panel.operator.tip.TipOperator;

public class OperationArea extends RelativeLayout{
    private BaseFragment targetFragment;
    private OnChangeListener changeListener;

    private TipOperator tipOperator = new TipOperator();
    private RemarkOperator remarkOperator = new RemarkOperator();

    public OperationArea(Context context) {
        this(context, null);
    }

    public OperationArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attach must come before init, since init calls getArea().getContext() and
        // getArea().addView().
        tipOperator.attach(this);
        remarkOperator.attach(this);
        tipOperator.init();
        remarkOperator.init();
    }

    public void setTargetFragment(BaseFragment targetFragment) {
        this.targetFragment = targetFragment;
    }

    public BaseFragment getTargetFragment() {
        return targetFragment;
    }

    /**
     * The host must forward results here; RemarkOperator ignores any request code other than its
     * own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        remarkOperator.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tipOperator.onAttachedToWindow();
        remarkOperator.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        tipOperator.onDetachedFromWindow();
        remarkOperator.onDetachedFromWindow();
    }

    public TipOperator getTipOperator() {
        return tipOperator;
    }

    public RemarkOperator getRemarkOperator() {
        return remarkOperator;
    }

    public void notifyChanged(){
        // With no listener set, the change notice is dropped.
        if(changeListener!=null){
            changeListener.onChanged();
        }
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OnChangeListener{
        void onChanged();
    }
}
