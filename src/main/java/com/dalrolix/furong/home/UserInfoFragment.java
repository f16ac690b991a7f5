/*
 * Shows the passenger's avatar, nickname and mobile number, and lets the user change the avatar or
 * open the nickname editor. Avatar changes run through onActivityResult. A camera shot is decoded,
 * turned upright by its EXIF rotation, rewritten and sent to the system crop activity, while a
 * gallery pick goes straight to crop. The crop writes into avatarFile, which uploadAvatar then
 * sends. On success the old URL is evicted from Fresco's cache, the new URL is stored and
 * prefetched, and the local file is displayed. The nickname is re-read in onResume so an edit made
 * in NickEditFragment shows on return.
 */
package com.dalrolix.furong.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrolix.furong.R;
import com.dalrolix.furong.common.constant.Consts;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.BitmapUtils;
import com.dalrolix.furong.common.util2.Digests;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.LogUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.home.dialog.AvatarPicker;
import com.dalrolix.furong.taxi.frame.TaxiBaseFragment;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.tcp.protocol.UrlConfig;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class UserInfoFragment extends TaxiBaseFragment implements View.OnClickListener {


    private SimpleDraweeView avatarView;
    private TextView nickText;
    private AvatarPicker avatarPicker;
    /**
     * The file is created per view with a timestamp name. The crop writes it, uploadAvatar reads
     * it, and onDestroyView deletes it.
     */
    private File avatarFile;


    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_user;
    }

    @Override
    protected void onViewCreatedHook() {
        toolBar.setRightVisible(false);//去掉右边按钮显示
        toolBar.setTitleBackgroundResource(0);//去掉背景色
        toolBar.setTitleText(R.string.menu_account_title);
        toolBar.setMode(0);
        toolBar.setMenuVisible(true);
        toolBar.setOnMenuClickListener(this);
    }

    @Override
    protected void initView() {
        avatarPicker = new AvatarPicker(baseActivity);
        avatarPicker.setFragment(this);
        avatarFile = FileUtils.getImageFile(System.currentTimeMillis());

        findViewById(R.id.user_profile_layer).setOnClickListener(this);
        avatarView = findViewById(R.id.user_profile);
        // The avatar is loaded from the profile URL stored in the session.
        avatarView.setImageURI(UriUtil.parseUriOrNull(UserSession.getInstance().getPassengerHelper().getProfileUrl()));

        nickText = findViewById(R.id.user_nick);
        findViewById(R.id.user_nick_layer).setOnClickListener(this);

        ((TextView) findViewById(R.id.user_mobile)).setText(UserSession.getInstance().getMobile());

        TouchBlocker.blockTouch(contentView);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than initView so the name is current after coming back from the
        // nickname editor.
        nickText.setText(UserSession.getInstance().getPassengerHelper().getNickname());
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes to the booking map, and returning true marks the press as handled.
        TaxingFrameManager.getInstance().showBookingMapFragment();
        return true;
    }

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
        // Releases the picker and deletes the temporary crop file; the result of delete() is
        // ignored.
        avatarPicker.release();
        avatarFile.delete();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key is consumed here; every other key is passed on.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_menu:
                onBackPressed();
                break;
            case R.id.user_profile_layer:
                avatarPicker.show();
                break;
            case R.id.user_nick_layer:
                // The current nickname is handed to the edit screen, which uses it as the value a
                // new name must differ from.
                TaxingFrameManager.getInstance().showNickEdit(UserSession.getInstance().getPassengerHelper().getNickname());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Consts.ReqCode.REQ_HEAD_TAKE:
                    Bitmap bitmap = BitmapUtils.decodeFileScaled(avatarPicker.getCameraFile().getAbsolutePath());
                    // The decoded bitmap is rotated by the EXIF angle read from the same camera
                    // file, so the crop receives an upright image.
                    Bitmap rotateBitmap = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.readExifRotation(avatarPicker.getCameraFile().getAbsolutePath()));

                    try {
                        // Overwrites the camera file with the rotated bytes. An IOException is
                        // only logged, and cropping then continues on the file as it was.
                        FileUtils.writeFileBytes(avatarPicker.getCameraFile(),
                                BitmapUtils.bitmapToBytes(rotateBitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Both bitmaps are recycled once their bytes are on disk, since only the file
                    // is used from here on.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
                        rotateBitmap.recycle();
                    }
                    cropImage(Uri.fromFile(avatarPicker.getCameraFile()));

                    break;
                case Consts.ReqCode.REQ_HEAD_PICK:
                    try {
                        // A null data Intent makes getData() throw; the exception is caught and
                        // logged, so no crop starts.
                        cropImage(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Consts.ReqCode.REQ_HEAD_CROP:
                    LogUtils.logDebug("bitmapfile", "裁剪成功");
                    // The crop has written its output into avatarFile through EXTRA_OUTPUT, which
                    // is the file uploadAvatar sends.
                    uploadAvatar();
                    break;

                default:
                    break;
            }
        }
    }

    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Requests a square 1:1 crop scaled to 150 × 150 pixels.
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        // With return-data false the image is not returned in the result Intent; it goes only to
        // the EXTRA_OUTPUT file below.
        intent.putExtra("return-data", false);
        intent.putExtra("taxi_wait_scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
        startActivityForResult(intent, Consts.ReqCode.REQ_HEAD_CROP);
    }

    private void uploadAvatar() {
        try {

            Map<String, RequestBody> param = new HashMap<>();
            param.put("passengerid", ApiClient.createTextBody(UserSession.getInstance().getUserId()));
            // The file part's map key is built by ApiClient.contentDisposition from avatarFile,
            // while the text parts use plain names.
            param.put(ApiClient.contentDisposition("file", avatarFile), ApiClient.createImageBody(avatarFile));
            // The sign here is the uppercase MD5 hex of the user id alone, unlike the nickname
            // request, which also includes the nickname.
            param.put("sign", ApiClient.createTextBody(Digests.Md5.md5Hex(UserSession.getInstance().getUserId().getBytes()).toUpperCase()));

            ApiClient.getInstance().upload(UrlConfig.UPDATE_AVATAR, param, new RequestCallback() {

                @Override
                public void onSuccess(BaseRequest request) {
                    RequestHelper result = (RequestHelper) request;
                    if (result.getCode() == 200) {

                        // The old URL is evicted before it is replaced, so a cached copy of the
                        // previous avatar is not shown for it.
                        String profileUrl = UserSession.getInstance().getPassengerHelper().getProfileUrl();
                        if (!TextUtils.isEmpty(profileUrl)) {

                            Fresco.getImagePipeline().evictFromCache(UriUtil.parseUriOrNull(profileUrl));

                        }

                        UserSession.getInstance().getPassengerHelper().setProfileUrl(result.getHeadUrl());
                        // The new URL is prefetched into Fresco's disk cache, with no caller
                        // context.
                        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(UserSession.getInstance().getPassengerHelper().getProfileUrl())), null);

                        // The view shows the cropped local file directly instead of waiting for
                        // the new URL to download.
                        Uri uri = new Uri.Builder().scheme("file").path(avatarFile.getAbsolutePath()).build();
                        avatarView.setImageURI(uri);

                        if (HomeMenuFragment.getInstance() != null) {
                            HomeMenuFragment.getInstance().refreshProfile();
                        }
                    } else {
                        // A non-200 code shows the server's message and leaves the stored profile
                        // URL unchanged.
                        ToastUtils.showLongToast(result.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showConnectError();
                    baseActivity.dismissProgress();
                }

                @Override
                public void onCompleted() {
                    baseActivity.dismissProgress();
                }

                @Override
                public void onStart() {
                    baseActivity.showProgress(R.string.loading_upload);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
