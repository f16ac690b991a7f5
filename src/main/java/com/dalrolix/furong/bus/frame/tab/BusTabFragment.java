/*
 * Inflates each tab's layout once and reuses that view when the fragment's view is created again.
 * initView runs only on the first pass, while onViewCreatedHook runs every time to reset the
 * shared toolbar.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.base.BaseFragment;

public abstract class BusTabFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseActivity = (BaseActivity) getActivity();
        toolBar = baseActivity.getToolBar();

        if (contentView == null) {
            if (getLayoutId() != 0) {
                contentView = inflater.inflate(getLayoutId(), container, shouldAttachToRoot());
            }
            initView();
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before being returned.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        onViewCreatedHook();
        return contentView;
    }
}
