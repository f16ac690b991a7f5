/*
 * Fixed, non-cancelable dialog offering cancel or log in again. Both buttons first go back through
 * TaxingFrameManager unless the current taxi fragment is a TaxiBookingMapFragment, and then
 * dismiss. The login button also starts LoginActivity.
 */
package com.dalrolix.furong.taxi.taxing.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.frame.LoginActivity;
import com.dalrolix.furong.common.util2.ScreenUtils;
import com.dalrolix.furong.taxi.taxing.frame.arrival.TaxiBookingMapFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;

public class LoginClashDialog extends Dialog implements View.OnClickListener{
    /**
     * Kept so that the login button can start LoginActivity from the same context.
     */
    private Context context;

    public LoginClashDialog(Context context) {
        super(context, R.style.CommonDialog);

        setContentView(R.layout.longin_clash_dialog);
        this.context = context;
        // Back and outside touches cannot dismiss it, so only the two buttons close it.
        setCancelable(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is three quarters of the screen width, for example 810 pixels on a 1080-pixel
        // screen, and the height wraps its content.
        attributes.width = ScreenUtils.getScreenWidth() * 3 / 4;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);

        findViewById(R.id.login_dialog_quxiao).setOnClickListener(this);
        findViewById(R.id.login_dialog_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_dialog_quxiao:
                //取消
                if (!(TaxingFrameManager.getInstance().getTaxiFragment() instanceof TaxiBookingMapFragment)) {
                    TaxingFrameManager.getInstance().goBack();
                }
                dismiss();
                break;
            case R.id.login_dialog_login:
                //重新登录
                if (!(TaxingFrameManager.getInstance().getTaxiFragment() instanceof TaxiBookingMapFragment)) {
                    TaxingFrameManager.getInstance().goBack();
                }
                // LoginActivity is started after going back and before dismiss().
                context.startActivity(new Intent(context, LoginActivity.class));

                dismiss();
                break;
        }
    }
}
