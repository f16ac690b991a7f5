// Stands in for ShareSDK's WechatHandlerActivity: the activity WeChat starts; it reads the message from the intent, hands it to the callbacks and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_TITLE = "_wxobject_title";
    public static final String EXTRA_DESCRIPTION = "_wxobject_description";
    public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";

    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        finish();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int command = intent.getIntExtra(EXTRA_COMMAND, 0);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = intent.getStringExtra(EXTRA_TITLE);
        msg.description = intent.getStringExtra(EXTRA_DESCRIPTION);
        String extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
        // Only an app-extend object is rebuilt here, and other media kinds are dropped; the WeChat
        // SDK rebuilds each media kind as its own object.
        if (extInfo != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = extInfo;
            msg.mediaObject = obj;
        }
        if (command == COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWXReq(msg);
        }
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
