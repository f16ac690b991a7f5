/*
 * Bottom dialog offering camera, gallery or cancel for choosing an avatar. A click dismisses the
 * dialog and starts the matching activity from the fragment given to setFragment, so setFragment
 * must be called before the dialog is shown. That fragment receives the result under REQ_HEAD_TAKE
 * or REQ_HEAD_PICK. On the camera path the picture is written to getCameraFile(), which the
 * fragment reads afterwards.
 */
package com.dalrolix.furong.home.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.constant.Consts;
import com.dalrolix.furong.common.util2.FileUtils;

import java.io.File;

/**
 * 头像选择：拍照或从相册选择，结果交给所设置的Fragment处理
 */
public class AvatarPicker extends Dialog implements View.OnClickListener {

    /**
     * Receives the activity results; cleared by release().
     */
    private Fragment fragment;
    /**
     * Has a fixed name in the tmp folder, so each capture overwrites the previous one.
     */
    private File cameraFile;

    public AvatarPicker(BaseActivity activity) {
        super(activity, R.style.CommonDialog_Bottom);
        setContentView(R.layout.home_dialog_avatar);
        // Full width, content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);

        findViewById(R.id.avatar_camera).setOnClickListener(this);
        findViewById(R.id.avatar_gallery).setOnClickListener(this);
        findViewById(R.id.avatar_cancel).setOnClickListener(this);
        cameraFile = new File(FileUtils.getTmpDir(), "avatar_camera.jpg");
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public File getCameraFile() {
        return cameraFile;
    }

    public void release() {
        // Dismisses the dialog, drops the fragment and deletes the captured photo, so the photo
        // must be read from getCameraFile() before this is called.
        dismiss();
        fragment = null;
        cameraFile.delete();
    }

    @Override
    public void onClick(View v) {
        // Dismisses for every button, cancel included, before acting.
        dismiss();
        switch (v.getId()) {
            case R.id.avatar_camera: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the picture to cameraFile, which is where the fragment
                // should read it from.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                fragment.startActivityForResult(intent, Consts.ReqCode.REQ_HEAD_TAKE);
            }
            break;
            case R.id.avatar_gallery: {
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Accepts any image MIME type.
                intent.setType("image/*");
                fragment.startActivityForResult(intent, Consts.ReqCode.REQ_HEAD_PICK);
            }
            break;
            default:
                break;
        }
    }
}
