/*
 * Lazily builds a popup menu with a single complaint item and shows it below an anchor. init()
 * must run before show(), since show uses the item and popup that init creates. A tap on the item
 * dismisses the popup and is forwarded to the listener with the item view.
 */
package com.dalrolix.furong.taxi.taxing.frame.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrolix.furong.R;

/**
 * Small menu under the toolbar's right text of an ended order, with the complaint item.
 */
public class ComplainView implements View.OnClickListener {
    private PopupWindow popupWindow;
    private TextView complainItem;
    private View.OnClickListener listener;

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        // Repeated calls keep the first popup, so the activity passed later is ignored.
        if (popupWindow != null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.taxi_pop_complain, null);
        complainItem = view.findViewById(R.id.taxi_pop2);
        complainItem.setOnClickListener(this);
        // Focusable popup, so it takes touches and the back key while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a tap outside dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * complain 1 means the order was already complained about; the item then only says so.
     */
    public void show(TextView anchor, int complain) {
        if (complain == 1) {
            complainItem.setText(R.string.taxi_complained);
            // Disabled so an order already complained about cannot be clicked; any other value
            // re-enables it, since the same view is reused.
            complainItem.setEnabled(false);
        } else {
            complainItem.setText(R.string.taxi_complain);
            complainItem.setEnabled(true);
        }
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before forwarding so the listener can open another screen right away.
        popupWindow.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
