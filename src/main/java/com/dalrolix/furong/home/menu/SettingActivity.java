/*
 * An activity that only closes the taxi main screen's menu drawer when it is created; it sets no
 * content view.
 */
package com.dalrolix.furong.home.menu;

import android.os.Bundle;

import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;

public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 关闭菜单
        TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();


    }


}
