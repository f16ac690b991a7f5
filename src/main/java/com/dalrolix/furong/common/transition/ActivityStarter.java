/*
 * Starts activities with a slide-in-from-right enter animation while the current screen holds
 * still, for both Activity and support Fragment callers. Each overload calls the start method
 * first and then overridePendingTransition on the hosting activity, because that call applies to
 * the transition just requested. The overloads take either a ready Intent or a target class. Two
 * of the class-based ones that start for a result also copy a Bundle of extras into the intent.
 */
package com.dalrolix.furong.common.transition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dalrolix.furong.R;

/***
 * 以右侧滑入动画启动页面的工具类 ;
 * 
 *
 */
public class ActivityStarter {
	
	public static void startSlide(Activity activity, Intent intent){
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	public static void startSlide(Fragment fragment, Intent intent){
		fragment.startActivity(intent);
		// The fragment must be attached; getActivity() returns null otherwise and this call
		// throws.
		fragment.getActivity().overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	public static void startSlideForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	public static void startSlideForResult(Fragment fragment, Intent intent, int requestCode) {
		// Started through the fragment, so the result comes back to the fragment's
		// onActivityResult with this requestCode.
		fragment.startActivityForResult(intent, requestCode);
		fragment.getActivity().overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	public static void startSlide(Activity activity, Class<? extends Activity> clz){
		// The Intent is built with the calling activity as its context and names the target class
		// directly.
		activity.startActivity(new Intent(activity, clz));
		activity.overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}

	
	public static void startSlideForResult(Activity activity, Class<? extends Activity> clz, int requestCode) {
		activity.startActivityForResult(new Intent(activity, clz), requestCode);
		activity.overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	public static void startSlide(Fragment fragment, Class<? extends Activity> clz){
		fragment.startActivity(new Intent(fragment.getActivity(), clz));
		fragment.getActivity().overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	
	
	public static void startSlideForResult(Activity activity, Class<? extends Activity> clz, int requestCode, Bundle data) {
		Intent intent = new Intent(activity, clz);
		// The extras are copied into the intent before the start, so the target activity can read
		// them from its intent.
		intent.putExtras(data);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	
	public static void startSlideForResult(Fragment fragment, Class<? extends Activity> clz, int requestCode, Bundle data) {
		// Uses the fragment's host activity as context, which is also null if the fragment is
		// detached.
		Intent intent = new Intent(fragment.getActivity(), clz);
		intent.putExtras(data);
		fragment.startActivityForResult(intent, requestCode);
		fragment.getActivity().overridePendingTransition(R.anim.window_in_from_right, R.anim.window_hold);
	}
	

}
