/*
 * Edits the passenger's nickname, starting from the value passed in the "nichen" argument. The
 * toolbar's right button and menu button both route to onClick and are told apart by view id.
 * Confirm checks the text locally, then posts the nickname, passenger id and an MD5 sign to
 * NICK_MODIFY. On code 200 it stores the new name in UserSession, refreshes HomeMenuFragment if
 * one exists, and goes back. The progress dialog opens in onStart and closes in onCompleted or
 * onError, and the keyboard is hidden on every exit path.
 */
package com.dalrolix.furong.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util.MainThreadHelper;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.KeyboardUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.tcp.protocol.UrlConfig;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.HashMap;
import java.util.Map;

public class NickEditFragment extends TaxiBaseFragment implements View.OnClickListener {

    private EditText nickEdit;
    private String oldNick;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_nick;
    }

    @Override
    protected void onViewCreatedHook() {
        // Both listeners below are this fragment, so toolbar_right means confirm and toolbar_menu
        // means back in onClick.
        toolBar.setTitleText(R.string.account_modify_title);
        toolBar.setTitleBackgroundResource(0);
        toolBar.setRightVisible(true);
        toolBar.setRightText(R.string.account_modify_confirm);
        toolBar.setOnRightClickListener(this);
        toolBar.setMode(0);
        toolBar.setMenuVisible(true);
        toolBar.setOnMenuClickListener(this);
    }

    /**
     * This screen handles no socket responses, requests or login-state changes, so all three
     * callbacks return false.
     */
    @Override
    public boolean handleResponse(Resp.Response response) {
        return false;
    }

    @Override
    public boolean onStateChanged(boolean loginOrLogout) {
        return false;
    }

    @Override
    public boolean handleRequest(Req.Request request) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the right-button listener so the toolbar no longer routes confirm clicks to
        // this fragment once its view is gone.
        toolBar.setOnRightClickListener(null);
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the press counts as consumed; the actual navigation happens through
        // back().
        back();
        return true;
    }

    @Override
    protected void initView() {
        // getArguments() must be non-null here. If the key is missing, oldNick is null and the
        // field keeps its inflated text.
        oldNick = getArguments().getString("nichen");

        nickEdit = findViewById(R.id.user_modify_nick_editext);
        nickEdit.requestFocus();
        // First puts the cursor after whatever the layout provides; when an old nickname exists it
        // is replaced and the cursor moves to its end, for example position 3 for "Tom".
        nickEdit.setSelection(nickEdit.getText().length());
        if ( ! TextUtils.isEmpty(oldNick)) {

            nickEdit.setText(oldNick);
            nickEdit.setSelection(oldNick.length());
        }

        // The keyboard request is posted 200 ms later instead of being made directly while the
        // view is still being set up.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(nickEdit);
            }
        }, 200);
        TouchBlocker.blockTouch(contentView);
    }

    /**
     * Hides the keyboard before navigating so it does not remain over the previous screen.
     */
    private void back() {
        KeyboardUtils.hideKeyboard(getActivity());
        TaxingFrameManager.getInstance().goBack();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard.isRapidClick flags are dropped entirely, for both toolbar
        // buttons.
        if ( ! ClickGuard.isRapidClick()) {

            switch (v.getId()) {
                case R.id.toolbar_menu:
                    back();
                    break;
                case R.id.toolbar_right:
                    if (TextUtils.isEmpty(nickEdit.getText())) {
                        ToastUtils.showLongToast("昵称内容不能为空");
                    } else if (TextUtils.equals(oldNick, nickEdit.getText().toString())) {

                        ToastUtils.showLongToast("请修改新的昵称");
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("nickname", nickEdit.getText().toString());
                        param.put("passengerid", UserSession.getInstance().getUserId());
                        // The sign is the MD5 hex, uppercased, of the nickname followed by the
                        // user id. For nickname "Tom" and id "42" that is MD5 of "Tom42" in the
                        // platform default charset.
                        param.put("sign", Digests.Md5.md5Hex((nickEdit.getText().toString() + UserSession.getInstance().getUserId()).getBytes()).toUpperCase());

                        ApiClient.getInstance().post(UrlConfig.NICK_MODIFY, param, new RequestCallback() {

                            @Override
                            public void onSuccess(BaseRequest request) {
                                // The callback assumes the response object is a RequestHelper; any
                                // other type would throw ClassCastException here.
                                RequestHelper result = (RequestHelper) request;
                                if (result.getCode() == 200) {
                                    UserSession.getInstance().getPassengerHelper().setNickname(nickEdit.getText().toString());
                                    // The menu's nickname is refreshed only when a
                                    // HomeMenuFragment instance currently exists.
                                    if (HomeMenuFragment.getInstance() != null) {
                                        HomeMenuFragment.getInstance().refreshNick();
                                    }

                                    back();
                                } else {
                                    // A non-200 code shows the server's message and keeps the user
                                    // on this screen.
                                    ToastUtils.showLongToast(result.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showConnectError();
                                // Dismissed here as well as in onCompleted, so a failed request
                                // does not leave the progress dialog open.
                                baseActivity.dismissProgress();
                            }

                            @Override
                            public void onCompleted() {
                                baseActivity.dismissProgress();
                            }

                            @Override
                            public void onStart() {

                                baseActivity.showProgress(R.string.loading_request);
                            }
                        });
                    }
                    break;
                default:
                    break;

            }
        }
    }

}
