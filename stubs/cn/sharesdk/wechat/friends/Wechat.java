// Stands in for ShareSDK's Wechat platform: shares to a WeChat friend through the WeChat app, or reports the client missing.
package cn.sharesdk.wechat.friends;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    protected static final String WECHAT_PACKAGE = "com.tencent.mm";

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    protected String getShareActivity() {
        return "com.tencent.mm.ui.tools.ShareImgUI";
    }

    @Override
    public void share(ShareParams params) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new WechatClientNotExistException());
            }
            return;
        }
        // This stub shares through an ACTION_SEND intent to a WeChat activity and reports
        // completion once that starts; ShareSDK sends through the WeChat SDK instead.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, getShareActivity()));
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        if (params.getShareType() == SHARE_IMAGE && !TextUtils.isEmpty(params.getImagePath())) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getImagePath())));
        } else {
            intent.setType("text/plain");
        }
        String link = params.getImageUrl() != null ? params.getImageUrl() : params.getTitleUrl();
        intent.putExtra(Intent.EXTRA_TEXT, link == null ? params.getText() : params.getText() + " " + link);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
