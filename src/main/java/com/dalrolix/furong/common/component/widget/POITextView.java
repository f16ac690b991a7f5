/*
 * Holds a place name and the PoiInfoVo chosen with it in a ViewSwitcher of TextViews, forwarding
 * each text change to one optional TextWatcher. setText writes into the hidden child and switches
 * to it, while setCurrentText rewrites the visible child in place. getPoiInfoVo returns the live
 * location from LocationStore instead of the stored object when the visible text equals the
 * my_location string. Children are cast to TextView, so the switcher's children must be TextViews.
 */
package com.dalrolix.furong.common.component.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.LocationStore;

/**
 * 带有PoiInfoVO的textView
 */
public class POITextView extends ViewSwitcher {

    private PoiInfoVo poiInfo;
    private TextWatcher textChangedListener;
    private String myLocationText;

    {
        // Runs after ViewSwitcher's constructor and before the constructor bodies below.
        myLocationText = getResources().getString(R.string.my_location);
    }

    public void setTextChangedListener(TextWatcher textwatcher){
        this.textChangedListener = textwatcher;
    }

    /**
     * Only afterTextChanged is forwarded; the watcher's other callbacks are never called from
     * here.
     */
    public void afterTextChanged(Editable editable){
        if(textChangedListener != null){
            textChangedListener.afterTextChanged(editable);
        }
    }

    public POITextView(Context context) {
        this(context, null);
    }

    public POITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, PoiInfoVo poiInfoVo){
        // The next view is the hidden one; filling it before showNext makes the new text appear
        // with the switch.
        TextView poiTextView = (TextView) getNextView();
        // Empty or null text also clears poiInfo, so a blank field never keeps a stale place.
        if (!TextUtils.isEmpty(text)) {
            this.poiInfo = poiInfoVo;
            poiTextView.setText(text);
        }
        else{
            this.poiInfo = null;
            poiTextView.setText(null);
        }
        showNext();
        // Unlike setCurrentText, the empty case here still passes an empty Editable, not null.
        afterTextChanged(Editable.Factory.getInstance().newEditable(poiTextView.getText()));
    }

    public PoiInfoVo getPoiInfoVo(){
        // Compared against the visible text, so a field showing my_location yields the live
        // location even if poiInfo holds something else.
        if (TextUtils.equals(getCurrentText(), myLocationText)) {
            return LocationStore.getInstance().getCurrentPoi();
        }
        else{
            return poiInfo;
        }
    }

    public void setCurrentText(String text, PoiInfoVo poiInfoVo){
        if (!TextUtils.isEmpty(text)) {
            this.poiInfo = poiInfoVo;
            ((TextView) getCurrentView()).setText(text);
            afterTextChanged(Editable.Factory.getInstance().newEditable(text));
        }
        else{
            this.poiInfo = null;
            ((TextView) getCurrentView()).setText(null);
            // The watcher gets null here, so it must handle a null Editable.
            afterTextChanged(null);
        }
    }

    public String getCurrentText(){
        return ((TextView) getCurrentView()).getText().toString();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of ViewSwitcher's.
        event.setClassName(POITextView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(POITextView.class.getName());
    }
}
