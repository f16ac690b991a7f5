/*
 * A cancelable dialog that offers a new app version. show fills in the version name from the
 * helper passed to setUpdateInfo. The negative button just closes, and the positive button closes
 * and starts the update through UpdateService with the helper's url. setUpdateInfo must be called
 * before show and before any button click, since both read that helper's fields.
 */
package com.dalrolix.furong.common.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ScreenUtils;
import com.dalrolix.furong.taxi.common.update.UpdateService;
import com.dalrolix.http.helper.RequestUpdateHelper;

/**
 * 用于版本更新.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
  private ListView versionList;
  private TextView versionNameText;
  private RequestUpdateHelper updateInfo;

  public UpdateDialog(Context context) {
    super(context, R.style.CommonDialog);
    // Cancelable, so the back key dismisses the dialog without starting the update.
    setCancelable(true);
    setContentView(R.layout.common_newversion_dialog);
    versionNameText = findViewById(R.id.dialog_version_name);
    versionList = findViewById(R.id.dialog_version_list);
    findViewById(R.id.dialog_version_negative).setOnClickListener(this);
    findViewById(R.id.dialog_version_positive).setOnClickListener(this);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Three quarters of the screen width, so a 720-pixel screen gives 540, and the height follows
    // the content.
    params.width = ScreenUtils.getScreenWidth() * 3 / 4;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    getWindow().setAttributes(params);
  }

  public void setUpdateInfo(RequestUpdateHelper helper) {
    this.updateInfo = helper;
  }

  @Override
  public void show() {
    // Filled in on every show, so a helper replaced between shows is reflected; the name is
    // formatted into the new_version_name string resource.
    versionNameText.setText(ResourceUtil.getString(R.string.new_version_name, updateInfo.name));
    super.show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_version_negative:
        dismiss();
        break;
      case R.id.dialog_version_positive:
        // Dismissed first, then the update starts with the stored url.
        dismiss();
        UpdateService.startUpdate(updateInfo.url);
        break;
    }
  }
}
