/*
 * Wraps the shared TcpClient for the taxi screens: each send method builds a Request with a head
 * (command number, and in most cases user id and version code) and one typed body, then returns
 * whatever TcpClient.send returns. The manager is also the TcpClient's listener and fans
 * connection changes, responses and server-sent requests out to its registered listeners. When the
 * connection comes up it logs in again with the saved token. Responses are first checked for
 * business codes, with errors shown as toasts and login data saved, before they are forwarded.
 */
package com.dalrolix.furong.taxi.taxing.socket;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.taxi.common.manager.OrderCache;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.TcpClient.MessageListener;
import com.dalrolix.tcp.util.ConnectParams;
import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Pojo.Order;
import com.dalrolix.tcp.protocol.nano.Pojo.Passenger;
import com.dalrolix.tcp.protocol.nano.Req.AddressReqBody;
import com.dalrolix.tcp.protocol.nano.Req.LoginReqBody;
import com.dalrolix.tcp.protocol.nano.Req.OrderCancelReqBody;
import com.dalrolix.tcp.protocol.nano.Req.OrderCreateReqBody;
import com.dalrolix.tcp.protocol.nano.Req.OrderPushCarReqBody;
import com.dalrolix.tcp.protocol.nano.Req.OrderTakeAddressReqBody;
import com.dalrolix.tcp.protocol.nano.Req.RadiusReqBody;
import com.dalrolix.tcp.protocol.nano.Req.ReqBody;
import com.dalrolix.tcp.protocol.nano.Req.ReqHead;
import com.dalrolix.tcp.protocol.nano.Req.Request;
import com.dalrolix.tcp.protocol.nano.Req.SelectCarReqBody;
import com.dalrolix.tcp.protocol.nano.Resp.Response;

/**
 * socket 相关的工具类
 * 
 */
public class TaxiSocketManager implements MessageListener {
	private static TaxiSocketManager instance;
	private TcpClient tcpClient;
	/**
	 * Keyed by listener.hashCode(), so adding the same listener twice keeps one entry, and
	 * removeListener removes by that same key; two distinct listeners with equal hash codes
	 * replace each other.
	 */
	private SparseArrayCompat<MessageListener> listeners = new SparseArrayCompat<MessageListener>();

	public static TaxiSocketManager getInstance() {
		if (instance == null) {
			instance = new TaxiSocketManager();
		}

		return instance;
	}

	private TaxiSocketManager() {
		// Registering here means the manager receives TcpClient callbacks from the moment it is
		// created, even before connectToServer.
		tcpClient = TcpClient.getInstance();
		tcpClient.setListener(this);
	}

	public void addListener(MessageListener listener) {
		listeners.put(listener.hashCode(), listener);
	}

	public void removeListener(MessageListener listener) {
		listeners.remove(listener.hashCode());
	}

	/**
	 * 连接服务器
	 */
	public void connectToServer(Context context) {
		// Fetches the client again and registers itself before init and connect, so the callbacks
		// for this connection come back here.
		tcpClient = TcpClient.getInstance();
		tcpClient.setListener(this);
		ConnectParams params = new ConnectParams();
		params.setContext(context);
		params.setUrl(RequestCodes.URL);
		tcpClient.init(params);
		tcpClient.connect();
	}

	/**
	 * 发送登录请求，signature 与 code 均为空时不发送
	 * 
	 * @param telePhone
	 *            必传
	 */
	public boolean sendLogin(String telePhone, String signature, String code) {
		// With neither credential there is nothing to log in with, so false is returned and
		// nothing is sent; telePhone is not checked. If both are given, both go into the body.
		if (TextUtils.isEmpty(signature) && TextUtils.isEmpty(code)) {
			return false;
		}

		ReqHead head = new ReqHead();
		// onResponse reads loginRespBody for responses carrying this same command number.
		head.cmd = 2;

		LoginReqBody loginReqBody = new LoginReqBody();
		loginReqBody.telePhone = telePhone;
		if (!TextUtils.isEmpty(signature)) {
			loginReqBody.signature = signature;
		}
		if (!TextUtils.isEmpty(code)) {
			loginReqBody.code = code;
		}

		ReqBody body = new ReqBody();
		body.loginReqBody = loginReqBody;

		Request req = new Request();
		req.head = head;
		req.body = body;

		return tcpClient.send(req);
	}

	/**
	 * 请求周围的车
	 */
	public boolean requestRadiusCars(int type) {
		ReqHead head = new ReqHead();
		head.cmd = 6;
		// Unlike the other requests here, this one is still sent without a logged-in user; the
		// head then simply has no userId.
		if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			head.userId = UserSession.getInstance().getUserId();
		}
		head.versionCode = UserSession.getInstance().getVersionCode();

		RadiusReqBody reqBody = new RadiusReqBody();
		// Uses the effective coordinates, while sendLocationReport uses the plain latitude and
		// longitude.
		reqBody.lat = LocationStore.getInstance().getEffectiveLatitude();
		reqBody.lng = LocationStore.getInstance().getEffectiveLongitude();
		reqBody.type = type;
		ReqBody body = new ReqBody();
		body.radiusReqBody = reqBody;

		Request request = new Request();
		request.head = head;
		request.body = body;
		return tcpClient.send(request);
	}

	/**
	 * 创建订单
	 */
	public boolean sendCreateOrder() {
		ReqHead head = new ReqHead();
		head.cmd = 3;
		// The user id check comes after the head is created, so an empty id just discards it and
		// returns false.
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			return false;
		}
		head.userId = UserSession.getInstance().getUserId();
		head.versionCode = UserSession.getInstance().getVersionCode();
		OrderCreateReqBody reqBody = new OrderCreateReqBody();
		Order order = new Order();

		// OrderCache must hold both a from and a to point; a null one throws on its first getter
		// call.
		PoiInfoVo from = OrderCache.getFrom();
		order.fromLat = from.getLat();
		order.fromLng = from.getLng();
		order.fromName = from.getName();
		order.fromAddr = from.getAddress();

		PoiInfoVo to = OrderCache.getTo();
		order.toLat = to.getLat();
		order.toLng = to.getLng();
		order.toName = to.getName();
		order.toAddr = to.getAddress();

		reqBody.order = order;
		ReqBody body = new ReqBody();
		body.orderCreateReqBody = reqBody;
		Request request = new Request();
		request.head = head;
		request.body = body;
		return tcpClient.send(request);
	}

	/**
	 * 乘客取消订单
	 * 
	 * @param orderId
	 *            订单id
	 * @param reason
	 *            非必填
	 */
	public boolean cancelOrder(String orderId, String reason) {
		ReqHead head = new ReqHead();
		head.cmd = 4;
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			return false;
		}
		head.userId = UserSession.getInstance().getUserId();
		head.versionCode = UserSession.getInstance().getVersionCode();
		OrderCancelReqBody reqBody = new OrderCancelReqBody();
		reqBody.orderId = orderId;
		// An empty reason is left unset in the body rather than sent as an empty string.
		if (!TextUtils.isEmpty(reason)) {
			reqBody.reason = reason;
		}
		ReqBody body = new ReqBody();
		body.orderCancelReqBody = reqBody;
		Request req = new Request();
		req.head = head;
		req.body = body;
		return tcpClient.send(req);
	}

	/**
	 * 前台即时推单
	 * 
	 * @param orderId
	 *            订单编号
	 */
	public boolean pushCar(String orderId) {
		// Two checks run in order, first an empty order id and then an empty user id; either one
		// returns false without sending.
		if (TextUtils.isEmpty(orderId)) {
			return false;
		}
		Request req = new Request();
		ReqHead head = new ReqHead();
		head.cmd = 8;
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			return false;
		}
		head.userId = UserSession.getInstance().getUserId();
		head.versionCode = UserSession.getInstance().getVersionCode();
		OrderPushCarReqBody orderPushCarReqBody = new OrderPushCarReqBody();
		orderPushCarReqBody.orderId = orderId;
		ReqBody body = new ReqBody();
		body.orderPushCarReqBody = orderPushCarReqBody;
		req.head = head;
		req.body = body;
		return tcpClient.send(req);
	}

	/**
	 * 发送接乘客地址
	 */
	public boolean sendTakeAddress(String carId) {
		Request request = new Request();
		ReqHead head = new ReqHead();
		head.cmd = 9;
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			return false;
		}
		head.userId = UserSession.getInstance().getUserId();
		head.versionCode = UserSession.getInstance().getVersionCode();
		OrderTakeAddressReqBody takeAddressReqBody = new OrderTakeAddressReqBody();
		takeAddressReqBody.carId = carId;
		ReqBody body = new ReqBody();
		body.orderTakeAddressReqBody = takeAddressReqBody;
		request.head = head;
		request.body = body;
		return tcpClient.send(request);
	}

	/**
	 * 上报位置
	 */
	public boolean sendLocationReport() {
		Request request = new Request();
		ReqHead head = new ReqHead();
		head.cmd = 10;
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			return false;
		}
		head.userId = UserSession.getInstance().getUserId();
		head.versionCode = UserSession.getInstance().getVersionCode();
		AddressReqBody body = new AddressReqBody();
		// A stored latitude of 0 stops the report and returns false; longitude is not checked. The
		// user id fills both head.userId and passengerId.
		if (LocationStore.getInstance().getLatitude() == 0) {
			return false;
		}
		body.lat = LocationStore.getInstance().getLatitude();
		body.lng = LocationStore.getInstance().getLongitude();
		body.passengerId = UserSession.getInstance().getUserId();
		ReqBody reqBody = new ReqBody();
		reqBody.addressReqBody = body;
		request.head = head;
		request.body = reqBody;

		return tcpClient.send(request);
	}

	/**
	 * 乘客选车
	 * 
	 * @param orderId
	 *            订单编号
	 */
	public boolean selectCar(String carId, String orderId) {
		ReqHead head = new ReqHead();
		Request req = new Request();
		head.cmd = 7;
		if (TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
			return false;
		}
		head.userId = UserSession.getInstance().getUserId();
		head.versionCode = UserSession.getInstance().getVersionCode();
		SelectCarReqBody reqBody = new SelectCarReqBody();
		reqBody.carId = carId;
		reqBody.orderId = orderId;
		ReqBody body = new ReqBody();
		body.selectCarReqBody = reqBody;
		req.head = head;
		req.body = body;
		return tcpClient.send(req);
	}

	@Override
	public void onConnectedChanged(boolean connected) {
		// On every connect the client logs in again, using the saved mobile, the token as
		// signature and no code. If the token is empty, sendLogin returns false and no login goes
		// out, but listeners are still told about the connection. For example, token "abc"
		// produces a login request with signature "abc".
		if (connected) {
			// 如果连接已经建立发送一个验证
			TaxiSocketManager.getInstance()
					.sendLogin(UserSession.getInstance().getMobile(),
							UserSession.getInstance().getToken(), null);
		}

		for (int i = 0; i < listeners.size(); i++) {
			listeners.valueAt(i).onConnectedChanged(connected);
		}
	}

	@Override
	public void onResponse(Response response, boolean isResponseSuccess) {
		// Responses the client reports as failed are dropped here, and no listener sees them;
		// successful ones are checked by command and may be downgraded to failed.
		if (isResponseSuccess) {
			switch (response.head.cmd) {
			case 2:
				// 登陆成功后，存储必要信息
				if (response.body.loginRespBody.commonRespBody.code == 0) {
					Passenger p = response.body.loginRespBody.passenger;
					UserSession.getInstance().saveCredentials(p.telephone,
							response.body.loginRespBody.signature);
					UserSession.getInstance().loadPassenger(p);
					// 返回业务Code异常，弹出异常信息提示
				} else {
					ToastUtils.showLongToast(response.body.loginRespBody.commonRespBody.result);
					isResponseSuccess = false;
				}
				break;
			case 3:
				if (response.body.orderCreateRespBody.commonRespBody.code != 0) {
					ToastUtils.showLongToast(response.body.orderCreateRespBody.commonRespBody.result);
					isResponseSuccess = false;
				}
				break;
			case 4:
				if (response.body.orderCancelRespBody.commonRespBody.code != 0) {
					ToastUtils.showLongToast(response.body.orderCancelRespBody.commonRespBody.result);
					isResponseSuccess = false;
				}
				break;
			case 7:
				// A missing select-car body or common body is shown as a toast and forwarded as
				// failed rather than read.
				if (response.body.selectCarRespBody != null && response.body.selectCarRespBody.commonRespBody!=null) {
					if (response.body.selectCarRespBody.commonRespBody.code != 0) {
						ToastUtils.showLongToast(response.body.selectCarRespBody.commonRespBody.result);
						isResponseSuccess = false;
					}
				}else{
					ToastUtils.showLongToast("选车为空");
					isResponseSuccess = false;
				}
				break;
			// Logs the user out here, and the response is still forwarded to listeners with its
			// success flag unchanged.
			case 11:
				// 强制离线
				UserSession.getInstance().logout();
				break;
			default:
				break;
			}

			// Listeners get the flag as possibly downgraded above, visited in the SparseArray's
			// ascending key order (that is, hash code order), not the order in which they were
			// added.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.valueAt(i).onResponse(response, isResponseSuccess);
			}
		}
	}

	@Override
	public void onRequest(Request request) {
		// 以下指令在此处直接消化，其余转发给监听者
		switch (request.head.cmd) {
		// Server requests with commands 0, 6 and 10 stop here; every other command goes to all
		// listeners.
		case 0:
			break;
		case 6:
			// 周围车位置
			break;
		case 10:
			// 位置上报
			break;
		default:
			for (int i = 0; i < listeners.size(); i++) {
				listeners.valueAt(i).onRequest(request);
			}
			break;
		}
	}

}
