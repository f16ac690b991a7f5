// Stands in for ShareSDK's WechatMoments platform: shares to WeChat Moments through the WeChat app, or reports the client missing.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Wechat {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getShareActivity() {
        return "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    }
}
