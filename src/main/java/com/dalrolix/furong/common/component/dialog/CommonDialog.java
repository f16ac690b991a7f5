/*
 * A fixed-size alert dialog that shows one message with either a positive/negative button pair or
 * a single button, chosen through setSingleMode. Every setter returns the dialog itself, so a
 * caller can chain text, mode and listeners before show. Each button click goes to onClick, which
 * matches the clicked view's id and calls the general callback first, then the matching narrower
 * listener. Neither path dismisses the dialog, so a handler has to close it.
 */
package com.dalrolix.furong.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.ScreenUtils;

/**
 * 通用的alert弹框
 * 可以弹出单个按钮或2个按钮
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
  private TextView contentText;
  private View multiButtonLayout;
  private TextView positiveButton;
  private TextView negativeButton;
  private TextView singleButton;

  /**
   * All three listener slots can be set at once: callback receives every button kind, while
   * listener and singleListener receive only their own buttons.
   */
  private OnDialogActionListener callback;
  private OnPositiveNegativeListener listener;
  private OnSingleClickListener singleListener;
  private Bundle mBundle;

  public CommonDialog(Context context) {
    super(context, R.style.CommonDialog);
    setContentView(R.layout.common_dialog);
    // Not cancelable, so the back key and touches outside the dialog leave it open until code
    // closes it, for example a button handler.
    setCancelable(false);
    contentText = findViewById(R.id.dialog_content);
    multiButtonLayout = findViewById(R.id.dialog_multi);
    positiveButton = findViewById(R.id.dialog_positive);
    negativeButton = findViewById(R.id.dialog_negative);
    singleButton = findViewById(R.id.dialog_single);
    singleButton.setOnClickListener(this);
    positiveButton.setOnClickListener(this);
    negativeButton.setOnClickListener(this);
    // Starts in two-button mode, and callers must switch to the single button explicitly.
    setSingleMode(false);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Three quarters of the screen width, multiplied before dividing: a 1080-pixel screen gives
    // 810, and 1081 gives 3243 / 4 = 810 as well.
    params.width = ScreenUtils.getScreenWidth() * 3 / 4;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(params);
  }

  public CommonDialog setContentText(int stringId) {
    contentText.setText(stringId);
    return this;
  }

  /**
   * After each call exactly one of the two button areas is visible, and the hidden one is GONE, so
   * it takes no space.
   */
  public CommonDialog setSingleMode(boolean isSingleMode) {
    if (isSingleMode) {
      multiButtonLayout.setVisibility(View.GONE);
      singleButton.setVisibility(View.VISIBLE);
    } else {
      multiButtonLayout.setVisibility(View.VISIBLE);
      singleButton.setVisibility(View.GONE);
    }
    return this;
  }

  public CommonDialog setPositiveText(int stringId) {
    positiveButton.setText(stringId);
    return this;
  }

  public CommonDialog setNegativeText(int stringId) {
    negativeButton.setText(stringId);
    return this;
  }

  public CommonDialog setListener(OnPositiveNegativeListener listener) {
    this.listener = listener;
    return this;
  }

  public CommonDialog setSingleListener(OnSingleClickListener singleListener) {
    this.singleListener = singleListener;
    return this;
  }

  public CommonDialog setCallback(OnDialogActionListener callback) {
    this.callback = callback;
    return this;
  }

  @Override
  public void onClick(View v) {
    // When both are set, callback runs before the specific listener for the same click, and
    // neither one closes the dialog.
    switch (v.getId()) {
      case R.id.dialog_single:
        if (callback != null) {
          callback.onSingleClick(this, mBundle);
        }
        if (singleListener != null) {
          singleListener.onSingleClick(this, mBundle);
        }
        break;
      case R.id.dialog_positive:
        if (callback != null) {
          callback.onPositiveClick(this, mBundle);
        }
        if (listener != null) {
          listener.onPositiveClick(this, mBundle);
        }
        break;
      case R.id.dialog_negative:
        if (callback != null) {
          callback.onNegativeClick(this, mBundle);
        }
        if (listener != null) {
          listener.onNegativeClick(this, mBundle);
        }
        break;
    }

  }

  /**
   * One interface for all three buttons, so a single handler can serve both single and two-button
   * modes.
   */
  public static interface OnDialogActionListener {

    public void onPositiveClick(CommonDialog dialog, Bundle mBundle);

    public void onNegativeClick(CommonDialog dialog, Bundle mBundle);

    public void onSingleClick(CommonDialog dialog, Bundle mBundle);
  }

  public static interface OnPositiveNegativeListener {
    public void onPositiveClick(CommonDialog dialog, Bundle mBundle);

    public void onNegativeClick(CommonDialog dialog, Bundle mBundle);
  }

  public static interface OnSingleClickListener {
    public void onSingleClick(CommonDialog dialog, Bundle mBundle);

  }
}
