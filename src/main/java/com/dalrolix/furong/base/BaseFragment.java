/*
 * Base fragment whose onCreateView looks up the host activity, which must be a BaseActivity
 * because of the cast, and that activity's toolbar. It then inflates getLayoutId() into
 * contentView and calls initView and onViewCreatedHook, in that order. The remaining hooks return
 * defaults that subclasses override.
 */
package com.dalrolix.furong.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolix.furong.common.component.toolbar.ToolBar;

public abstract class BaseFragment extends Fragment {

    protected BaseActivity baseActivity;
    protected View contentView;

    protected ToolBar toolBar;

    protected abstract int getLayoutId();

    protected boolean shouldAttachToRoot() {
        return false;
    }

    protected abstract void initView();

    /**
     * Returning false means the key event was not handled here.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public boolean isToolBarVisible() {
        return true;
    }

    /**
     * Searches only the inflated contentView, so it works only after inflation and only with a
     * nonzero layout id.
     */
    protected <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    protected void onViewCreatedHook() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        toolBar = baseActivity.getToolBar();
        // With a layout id of 0 nothing is inflated, contentView stays null and this method
        // returns null.
        if (getLayoutId() != 0) {
            contentView = inflater.inflate(getLayoutId(), container, shouldAttachToRoot());
        }
        initView();
        onViewCreatedHook();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
