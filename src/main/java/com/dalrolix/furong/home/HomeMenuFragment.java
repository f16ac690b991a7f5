/*
 * Drives the side menu of the taxi screen: a header with the passenger's name and picture, a
 * logout button, and a fixed list of entries that open other screens. Entries that need a loaded
 * passenger show the login screen first. initView builds the list and registers the fragment as a
 * listener on the taxi socket, and onDestroyView unregisters it. Socket responses fill the header
 * when a login answer arrives and reset it on another command. The version entry runs an update
 * check through the HTTP client, and a static reference lets other code reach the live menu.
 */
package com.dalrolix.furong.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseApplication;
import com.dalrolix.furong.base.BaseFragment;
import com.dalrolix.furong.bus.frame.ui.BusMainActivity;
import com.dalrolix.furong.common.component.dialog.UpdateDialog;
import com.dalrolix.furong.common.frame.LoginActivity;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.util.TouchBlocker;
import com.dalrolix.furong.common.util2.ApkInstaller;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.Md5Utils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.home.menu.MyOrderActivity;
import com.dalrolix.furong.home.menu.UsuallyActivity;
import com.dalrolix.furong.taxi.booking.frame.ui.BookingMainActivity;
import com.dalrolix.furong.taxi.common.update.UpdateService;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingFrameManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.furong.ticket.frame.ui.TicketMainActivity;
import com.dalrolix.http.ApiClient;
import com.dalrolix.http.RequestCallback;
import com.dalrolix.http.helper.BaseRequest;
import com.dalrolix.http.helper.RequestUpdateHelper;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeMenuFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, TcpClient.MessageListener {
	private List<MenuItem> menuItems;
	private TextView nickText;
	private Button logoutButton;
	/**
	 * Set in initView and cleared in onDestroyView only when it still points at this fragment, so
	 * an older view's teardown cannot clear a newer one.
	 */
	private static HomeMenuFragment instance;
	private SimpleDraweeView profileImage;

	public static HomeMenuFragment getInstance() {
		return instance;
	}

	private class MenuItem {
		private int resId;
		private int titleResId;

		public MenuItem(int resId, int titleResId) {
			this.resId = resId;
			this.titleResId = titleResId;
		}
	}

	/**
	 * Both refresh methods read from the session's passenger helper, so they show whatever the
	 * session holds at call time, including the state after logout.
	 */
	public void refreshNick() {
		nickText.setText(UserSession.getInstance().getPassengerHelper().getDisplayName());
	}

	public void refreshProfile() {
		profileImage.setImageURI(UriUtil.parseUriOrNull(
				UserSession.getInstance().getPassengerHelper().getProfileUrl()));
	}

	/**
	 * Refreshes the header from the current session and hides the logout button; it does not log
	 * out by itself.
	 */
	private void showLoggedOut() {
		refreshNick();
		refreshProfile();
		VisibilityUtils.setGone(logoutButton);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_fragment_menu;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		instance = this;
		TouchBlocker.blockTouch(contentView);

		// The list order fixes the positions that onItemClick switches on: 0 usually, 1 history, 2
		// version, 3 about, 4 bus, 5 booking, 6 ticket. Reordering here means renumbering there.
		menuItems = new ArrayList<>();
		menuItems.add(new MenuItem(R.drawable.ico_usually, R.string.home_usually));
		menuItems.add(new MenuItem(R.drawable.ico_myorder, R.string.menu_history));
		menuItems.add(new MenuItem(R.drawable.ico_version, R.string.new_version));
		menuItems.add(new MenuItem(R.drawable.ico_about, R.string.setting_about_title));
		menuItems.add(new MenuItem(R.drawable.ico_menu_bus, R.string.menu_bus));
		menuItems.add(new MenuItem(R.drawable.ico_menu_booking, R.string.menu_booking));
		menuItems.add(new MenuItem(R.drawable.ico_menu_ticket, R.string.menu_ticket));

		findViewById(R.id.menu_info).setOnClickListener(this);
		nickText = findViewById(R.id.menu_nick);
		ListView menuList = findViewById(R.id.menu_list);
		logoutButton = findViewById(R.id.menu_logout);
		logoutButton.setOnClickListener(this);
		menuList.setAdapter(new MenuAdapter());
		profileImage = findViewById(R.id.menu_profile);
		refreshNick();
		refreshProfile();
		menuList.setOnItemClickListener(this);
		// Paired with removeListener in onDestroyView, so the socket manager does not keep calling
		// a destroyed view.
		TaxiSocketManager.getInstance().addListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TaxiSocketManager.getInstance().removeListener(this);
		if (instance == this) {
			instance = null;
		}
	}

	private class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the lookup by id
			// happens only once per inflated row.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(baseActivity).inflate(
						R.layout.home_adapter_menu, parent, false);
				holder.titleView = convertView
						.findViewById(R.id.home_adapter_item);
				convertView.setTag(holder);
			}

			MenuItem item = menuItems.get(position);
			// Puts the menu icon on the left and a right arrow on the right, with no top or bottom
			// drawable.
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(item.resId,
					0, R.drawable.common_ico_right_arrow, 0);
			holder.titleView.setText(item.titleResId);

			return convertView;
		}

		private class ViewHolder {
			private TextView titleView;
		}

	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.isRapidClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.menu_info:
			// Without a loaded passenger, the header opens login with no transition and stops;
			// otherwise it shows the user info and closes the drawer of TaxingMainActivity.
			if (!UserSession.getInstance().isPassengerLoaded()) {
				baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
                baseActivity.overridePendingTransition(0, 0);
				return;
			}

			TaxingFrameManager.getInstance().showUserInfo();
			TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();
			break;
		case R.id.menu_logout:
			// Logs the session out before refreshing, so showLoggedOut reads the logged-out
			// values, then opens login.
			UserSession.getInstance().logout();
			showLoggedOut();
			baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
            baseActivity.overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			if (!UserSession.getInstance().isPassengerLoaded()) {
				baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
            } else {
				baseActivity.startActivity(new Intent(baseActivity, UsuallyActivity.class));
			}
            // Applied in either branch, so both login and the target screen open without
            // animation.
            baseActivity.overridePendingTransition(0, 0);
			break;
		case 1:
			if (!UserSession.getInstance().isPassengerLoaded()) {
				baseActivity.startActivity(new Intent(baseActivity, LoginActivity.class));
            } else {
				baseActivity.startActivity(new Intent(baseActivity, MyOrderActivity.class));
			}
            baseActivity.overridePendingTransition(0, 0);
			break;
		case 2:
			checkUpdate();

			break;
		case 4:
			baseActivity.startActivity(new Intent(baseActivity, BusMainActivity.class));
            baseActivity.overridePendingTransition(0, 0);
			break;
		case 5:
			baseActivity.startActivity(new Intent(baseActivity, BookingMainActivity.class));
            baseActivity.overridePendingTransition(0, 0);
			break;
		case 6:
			baseActivity.startActivity(new Intent(baseActivity, TicketMainActivity.class));
            baseActivity.overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	private void checkUpdate() {
		// While UpdateService reports a download in progress, a toast is shown and no new check is
		// sent.
		if (!UpdateService.downloadFinished) {
			ToastUtils.showLongToast("正在更新");
			return;
		}

		ApiClient.getInstance().checkUpdate(RequestCodes.CHECK_UPDATE,
				new RequestCallback() {

					@Override
					public void onStart() {
						// The progress shown here is dismissed in both onCompleted and onError.
						baseActivity.showProgress("正在检查版本更新");
					}

					@Override
					public void onCompleted() {
						baseActivity.dismissProgress();
					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.showConnectError();
						baseActivity.dismissProgress();
					}

					@Override
					public void onSuccess(BaseRequest baseRequest) {
						RequestUpdateHelper request = (RequestUpdateHelper) baseRequest;
						// isforce 0 is the optional path; any other value starts UpdateService
						// with the given URL at once, with no dialog.
						if (request.isforce == 0) {
							if (request.version <= 127){
								ToastUtils.showLongToast("已是最新版本");
							} else {
								File apk = FileUtils.getApkFile();
								// A previously downloaded APK is installed directly only when its
								// file MD5 equals the server's md5; a missing or mismatched file
								// falls through to the update dialog.
								if (apk.exists()
										&& TextUtils.equals(Md5Utils.fileMd5(apk), request.md5)) {
									ApkInstaller.install(apk, BaseApplication.getInstance());
								} else {
									UpdateDialog updateDialog = new UpdateDialog(
											HomeMenuFragment.this.getActivity());
									updateDialog.setUpdateInfo(request);
									updateDialog.show();
								}
							}
						} else {
							// 强制更新
							UpdateService.startUpdate(request.url);
						}
					}
				});
	}

	@Override
	public void onConnectedChanged(boolean connected) {
		
	}

	@Override
	public void onRequest(Req.Request request) {
		
	}

	@Override
	public void onResponse(Resp.Response response, boolean success) {
		if (!success) {
			return;
		}

		// Command 2 carries a login response: the header shows the nickname, or the telephone
		// number when the nickname is empty, and the logout button is shown and enabled.
		switch (response.head.cmd) {
			case 2: {
				String nikeName = response.body.loginRespBody.passenger.nikeName;
				if (!TextUtils.isEmpty(nikeName)) {
					nickText.setText(nikeName);
				} else {
					nickText.setText(response.body.loginRespBody.passenger.telephone);
				}
				VisibilityUtils.setVisible(logoutButton);
				logoutButton.setEnabled(true);
				// The picture still comes from the session rather than from the response.
				profileImage.setImageURI(UriUtil.parseUriOrNull(
						UserSession.getInstance()
								.getPassengerHelper().getProfileUrl()
				));
			}
			break;
			case 11: {
				// Command 11 closes the drawer and resets the header through showLoggedOut.
				TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();
				showLoggedOut();
			}
			break;
			default:
				break;
		}
	}
}
