/*
 * Base fragment that inflates its layout once, keeps the resulting view across onCreateView calls,
 * and re-parents that cached view so each later call can return it again.
 */
package com.dalrolix.furong.ticket.frame.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.base.BaseFragment;

public abstract class TicketBaseFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseActivity = (BaseActivity) getActivity();
        toolBar = baseActivity.getToolBar();
		// initView runs only when the view is first built, and a layout id of 0 skips inflation.
		if (contentView == null) {
			if (getLayoutId() != 0) {
				contentView = inflater.inflate(getLayoutId(), container, shouldAttachToRoot());
			}
			initView();
		} else {
			// reuse the cached view: detach it from its previous parent first
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		onViewCreatedHook();
		return contentView;
	}

}
