/*
 * Swaps home-screen fragments inside MainActivity's FragmentManager and tags each fragment with
 * its class name so it can be found again. showFragment reuses an existing fragment by that tag or
 * builds a new one. It then either pops the back stack down to an entry of the same name or
 * commits a replace, and records the fragment as current when it sits in one of two tracked
 * containers. onKeyUp and handleBackPressed forward events to that current fragment. One shared
 * instance is created lazily and dropped by release.
 */
package com.dalrolix.furong.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.common.util2.LogUtils;

public class HomeFragmentNavigator {
	private static HomeFragmentNavigator instance;
	protected FragmentManager fragmentManager;
	protected BaseFragment currentFragment;
	/**
	 * Four animation ids in the order setCustomAnimations takes them: enter, exit, pop enter, pop
	 * exit.
	 */
	protected int[] enterAnims;
	protected int[] exitAnims;

	public HomeFragmentNavigator() {
		initFragmentManager();
		initAnimations();
	}

	public static synchronized HomeFragmentNavigator getInstance() {
		if (instance == null) {
			instance = new HomeFragmentNavigator();
		}

		return instance;
	}

	/**
	 * After release, the next getInstance builds a new navigator and reads the FragmentManager
	 * again.
	 */
	public static synchronized void release() {
		instance = null;
	}

	protected void initFragmentManager() {
		// busy-waits until MainActivity has registered itself
		while (MainActivity.getInstance() == null) {

		}
		this.fragmentManager = MainActivity.getInstance()
				.getSupportFragmentManager();
	}

	protected void initAnimations() {
		enterAnims = new int[4];
		enterAnims[0] = R.anim.window_in_from_right;
		enterAnims[1] = R.anim.window_hold;
		enterAnims[2] = R.anim.window_hold;
		enterAnims[3] = R.anim.window_out_to_right;

		exitAnims = new int[4];
		exitAnims[0] = R.anim.window_hold;
		exitAnims[1] = R.anim.window_out_to_right;
		exitAnims[2] = R.anim.window_hold;
		exitAnims[3] = R.anim.window_out_to_right;
	}

	public boolean isWelcomeShown() {
		return fragmentManager.findFragmentByTag(getFragmentTag(WelcomeFragment.class)) != null;
	}

	public boolean isGuideShown() {
		return fragmentManager.findFragmentByTag(getFragmentTag(GuideFragment.class)) != null;
	}

	public void showWelcome() {
		showFragment(R.id.home_other_frame, WelcomeFragment.class, null, null);
	}

	public void showGuide() {
		showFragment(R.id.home_other_frame, GuideFragment.class, null, null);
	}

	public void showUserInfo() {
		showFragment(R.id.home_base_frame, UserInfoFragment.class, enterAnims, null);
	}

	protected boolean hasBackStackEntry(Class<? extends BaseFragment> c) {
		boolean hasEntry = false;
		int backEntryCount = fragmentManager.getBackStackEntryCount();
		String tag = getFragmentTag(c);
		for (int i = 0; i < backEntryCount; i++) {
			FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(i);
			if (backEntry.getName().equals(tag)) {
				hasEntry = true;
				break;
			}
		}

		return hasEntry;
	}

	public BaseFragment showFragment(int containerId,
			Class<? extends BaseFragment> c, int[] anims, Bundle args) {
		final boolean hasBackStack = hasBackStackEntry(c);
		String tag = getFragmentTag(c);
		BaseFragment fragment = obtainFragment(c, args);
		if (!fragment.isAdded()) {
			if (hasBackStack) {
				LogUtils.logInfo("popbackstack " + c);
				// Flags 0 pops only the entries above the named one, leaving that fragment on top
				// instead of adding a second copy.
				fragmentManager.popBackStack(tag, 0);
			} else {
				LogUtils.logInfo("new fragment " + c);
				replaceFragment(containerId, anims, tag, fragment);
			}
		}
		setCurrentFragment(containerId, fragment);
		
		return fragment;
	}

	protected void setCurrentFragment(int containerId, BaseFragment fragment) {
		// Only fragments in these two containers receive key and back events; fragments shown in
		// home_other_frame, such as the welcome and guide, never become current.
		if (containerId == R.id.home_base_frame || containerId == R.id.myorder_fragment) {
			currentFragment = fragment;
		}
	}

	protected void replaceFragment(int containerId, int[] anims, String tag,
			BaseFragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (anims != null) {
			// Four or more ids set all four animations, two or three set only enter and exit, and
			// a single id is used as a transition constant; for example, showUserInfo passes the
			// four enterAnims, so all four apply.
			if (anims.length >= 4) {
				transaction.setCustomAnimations(anims[0], anims[1], anims[2],
						anims[3]);
			} else if (anims.length >= 2) {
				transaction.setCustomAnimations(anims[0], anims[1]);
			} else if (anims.length >= 1) {
				transaction.setTransition(anims[0]);
			}
		}
		transaction.replace(containerId, fragment, tag);
		if (shouldAddToBackStack(containerId, fragment)) {
			transaction.addToBackStack(tag);
		}

		// Allowing state loss keeps a commit made after the activity has saved its state from
		// throwing, at the cost that the change may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	public void removeFragment(BaseFragment fragment) {
		try {
			LogUtils.logInfo("removeFragment " + fragment);
			if (fragment != null && fragment.isAdded()) {
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.remove(fragment);
				transaction.commitAllowingStateLoss();
			}
			if (currentFragment == fragment) {
				currentFragment = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns false when no fragment is current, letting the caller fall back to its default
		// handling.
		return currentFragment == null ? false : currentFragment.onKeyUp(
				keyCode, event);
	}

	public boolean handleBackPressed() {
		return currentFragment == null ? false : currentFragment
				.onBackPressed();
	}

	protected String getFragmentTag(Class<? extends BaseFragment> c) {
		return c == null ? null : c.getName();
	}

	protected BaseFragment obtainFragment(Class<? extends BaseFragment> c,
			Bundle args) {
		String tag = getFragmentTag(c);
		BaseFragment fragment = (BaseFragment) fragmentManager
				.findFragmentByTag(tag);
		// An empty bundle ensures a new fragment always has arguments and an existing one merges
		// nothing.
		if (args == null) {
			args = new Bundle();
		}
		if (fragment == null) {
			try {
				// Needs a public no-arg constructor; if creation throws, the error is printed and
				// null is returned.
				fragment = c.newInstance();
				fragment.setArguments(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (fragment.getArguments() != null) {
				fragment.getArguments().putAll(args);
			}
		}

		return fragment;
	}

	protected boolean shouldAddToBackStack(int containerId, Fragment fragment) {
		// Only toolbar-visible fragments in the base frame get a back-stack entry, and that
		// entry's name is the tag that hasBackStackEntry looks for.
		return containerId == R.id.home_base_frame
				&& ((BaseFragment) fragment).isToolBarVisible();
	}
}
