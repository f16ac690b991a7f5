package com.dalrolix.furong.common.frame;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.FormatUtils;
import com.dalrolix.furong.common.util2.KeyboardUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
    TcpClient.MessageListener {

  /**
   * Seconds left in the code-button countdown; reset to 60 once it reaches zero.
   */
  private int time = 60;
  private EditText mobileEdit;
  private EditText codeEdit;
  private TextView smsButton;
  private Button confirmButton;
  private Handler mHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_login);
    final ToolBar bar = findViewById(R.id.login_toolbar);
    bar.setMode(0);
    bar.setTitleText(R.string.login_title);
    bar.setOnMenuClickListener(this);
    // Registered before any login is sent so the reply reaches onResponse; removed again in
    // onDestroy.
    TaxiSocketManager.getInstance().addListener(this);
    mHandler = new Handler();

    // If the taxi main screen exists, its side menu is closed.
    if (TaxingMainActivity.getInstance() != null) {
      TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();
    }

    mobileEdit = findViewById(R.id.login_mobile);
    codeEdit = findViewById(R.id.login_code);
    smsButton = findViewById(R.id.login_sms);
    smsButton.setOnClickListener(this);
    confirmButton = findViewById(R.id.login_confirm);
    confirmButton.setOnClickListener(this);
    smsButton.setEnabled(false);
    confirmButton.setEnabled(false);
    mobileEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // A non-null tag marks a running countdown; skipping here keeps typing from re-enabling
        // the code button before the countdown ends.
        if (smsButton.getTag() == null) {
          if (FormatUtils.isPhoneNumber(s.toString())) {
            smsButton.setEnabled(true);
          } else {
            smsButton.setEnabled(false);
          }
        }

        String code = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(code) && FormatUtils.isPhoneNumber(s.toString())) {
          confirmButton.setEnabled(true);
        } else {
          confirmButton.setEnabled(false);
        }

      }
    });

    codeEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String mobile = mobileEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(s.toString()) && FormatUtils.isPhoneNumber(mobile)) {
          confirmButton.setEnabled(true);
        } else {
          confirmButton.setEnabled(false);
        }
      }
    });

    // The stored mobile is filled in after both watchers are attached, so they check it and may
    // enable the code button at once; the cursor is then put at the end.
    mobileEdit.setText(UserSession.getInstance().getMobile());
    mobileEdit.setSelection(mobileEdit.getText().length());
  }

  @Override
  public void onClick(View v) {
    // Taps inside the ClickGuard window are dropped, so a double tap cannot start two countdowns
    // or send two logins.
    if (ClickGuard.isRapidClick()) {
      return;
    }

    switch (v.getId()) {
      default:
        break;
      case R.id.toolbar_menu:
        onBackPressed();
        break;
      case R.id.login_sms: {
        if (!DeviceUtils.isNetworkConnected()) {
          ToastUtils.showLongToastRes(R.string.toast_network);
          break;
        }
        // Posting runs the first tick immediately, which disables the button and shows 60.
        mHandler.post(countdownTask);
      }
      break;
      case R.id.login_confirm: {
        if (!DeviceUtils.isNetworkConnected()) {
          ToastUtils.showLongToastRes(R.string.toast_network);
          break;
        }

        String mobile = mobileEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        showProgress(R.string.loading_loginging);

        // The second argument is passed as null; the result arrives later through onResponse or
        // onRequest, which close the progress or the screen.
        TaxiSocketManager.getInstance().sendLogin(mobile, null, code);
      }
      break;
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Zero animation ids make the screen close without a transition.
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    KeyboardUtils.hideKeyboard(this);
    TaxiSocketManager.getInstance().removeListener(this);
    // Removing the pending tick stops the countdown from touching views of a destroyed activity.
    mHandler.removeCallbacks(countdownTask);
  }

  /**
   * Each run shows the current value, decrements it and reschedules itself one second later: from
   * 60 the button reads 60, 59, … 1, and the 61st run finds time at 0, resets it to 60, clears the
   * tag and re-enables the button with the retry text.
   */
  private Runnable countdownTask = new Runnable() {

    @Override
    public void run() {
      if (time <= 0) {
        time = 60;
        smsButton.setText(R.string.login_agin_get_code);
        smsButton.setTag(null);
        smsButton.setEnabled(true);
      } else {
        smsButton.setEnabled(false);
        smsButton.setTag(1);
        smsButton.setText(String.valueOf(time));
        time--;
        // No further tick is scheduled once the activity is finishing.
        if (!isFinishing()) {
          mHandler.postDelayed(this, 1000);
        }
      }
    }
  };

  @Override
  public void onConnectedChanged(boolean connected) {
    // A dropped connection cannot deliver the login reply, so the progress dialog is closed.
    if (!connected) {
      dismissProgress();
    }
  }

  @Override
  public void onResponse(Resp.Response response, boolean success) {
    if (!success) {
      dismissProgress();
    } else {
      // A successful response with command code 2 closes the login screen; other codes are
      // ignored.
      switch (response.head.cmd) {
        default:
          break;
        case 2:
          finish();
          break;
      }
    }
  }

  @Override
  public void onRequest(Req.Request request) {
    // Every request callback from the socket is handled as a login timeout: a toast is shown and
    // the progress closed.
    ToastUtils.showLongToast("登陆超时");
    dismissProgress();
  }
}
