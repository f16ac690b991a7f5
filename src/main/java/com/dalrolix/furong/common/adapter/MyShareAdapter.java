/*
 * Hides the ShareSDK logo on the authorization screen after the base setup in onCreate has run.
 */
package com.dalrolix.furong.common.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyShareAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();// 去除分享界面的logo
    }
}
