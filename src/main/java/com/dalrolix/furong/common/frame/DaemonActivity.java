/*
 * An activity that closes itself as soon as it is created and shows nothing.
 */
package com.dalrolix.furong.common.frame;

import android.app.Activity;
import android.os.Bundle;

/**
 * 启动后立即结束的Activity。
 */
public class DaemonActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

}
