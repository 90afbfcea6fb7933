/*
 * Dispatches a script call by its method name to the matching IJSBridgeSupport method. The JSON
 * arguments, JS context and callback are passed through unchanged. Whether the callback ever fires
 * is up to the support implementation.
 */
package com.alipay.mobile.scan.arplatform.app.js.impl;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.scan.arplatform.app.js.JSConstance;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.app.js.interfaces.IJSFunctionRouter;

public class JSFunctionRouterImpl implements IJSFunctionRouter {

	/**
	 * This field has package access, so classes in this package can replace it. While it is null,
	 * every route call returns at once.
	 */
	IJSBridgeSupport ijsSupport;

	private static final String TAG = "JSFunctionRouterImpl";

	public IJSBridgeSupport getIJSBridgeSupport() {
		return ijsSupport;
	}

	public JSFunctionRouterImpl(IJSBridgeSupport support) {
		this.ijsSupport = support;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public void route(String method, String json, JsContext jsContext, ICallBackToJS callback) {
		if (ijsSupport == null) {
			return;
		}
		// The method name must not be null, because a switch on a null String throws
		// NullPointerException. Matching is exact: "toast" calls toast, but "Toast" goes to
		// default.
		switch (method) {
			case JSConstance.CONFIRM:
				ijsSupport.confirm(json, jsContext, callback);
				break;
			case JSConstance.DRAW_CARD:
				ijsSupport.drawCard(json, jsContext, callback);
				break;
			case JSConstance.AUTH:
				ijsSupport.auth(json, jsContext, callback);
				break;
			case JSConstance.GET_AUTH_USER_INFO:
				ijsSupport.getAuthUserInfo(json, jsContext, callback);
				break;
			case JSConstance.TOAST:
				ijsSupport.toast(json, jsContext, callback);
				break;
			// The store names map to putKeyValue and getKeyValue rather than to methods named
			// after the constants.
			case JSConstance.STORE_PUT:
				ijsSupport.putKeyValue(json, jsContext, callback);
				break;
			case JSConstance.STORE_GET:
				ijsSupport.getKeyValue(json, jsContext, callback);
				break;
			case JSConstance.AUDIO_PLAY:
				ijsSupport.playAudio(json, jsContext, callback);
				break;
			case JSConstance.AUDIO_STOP:
				ijsSupport.stopAudio(json, jsContext, callback);
				break;
			case JSConstance.HTTP_REQ:
				ijsSupport.httpRequest(json, jsContext, callback);
				break;
			case JSConstance.OPEN_URL:
				ijsSupport.openUrl(json, jsContext, callback);
				break;
			case JSConstance.GET_ENV_PROP:
				ijsSupport.getEnvProp(json, jsContext, callback);
				break;
			case JSConstance.SET_ENV_PROP:
				ijsSupport.setEnvProp(json, jsContext, callback);
				break;
			case JSConstance.EXIT:
				ijsSupport.exit(json, jsContext, callback);
				break;
			// is_life_followed goes to isLifeFollow, and add_life_follow goes to addLifeFollow.
			case JSConstance.LIFE_IS_FOLLOWED:
				ijsSupport.isLifeFollow(json, jsContext, callback);
				break;
			case JSConstance.LIFE_ADD_FOLLOW:
				ijsSupport.addLifeFollow(json, jsContext, callback);
				break;
			case JSConstance.LIFE_SHOW_FOLLOW_TIP:
				ijsSupport.showLifeFollowTip(json, jsContext, callback);
				break;
			case JSConstance.GET_DEVICE_POSE:
				ijsSupport.getDevicePose(json, jsContext, callback);
				break;
			case JSConstance.RENDER_ANIMATION:
				ijsSupport.renderAnimation(json, jsContext, callback);
				break;
			case JSConstance.SHOW_RECORD_PANEL:
				ijsSupport.showRecordPannel(json, jsContext, callback);
				break;
			case JSConstance.START_RECORD:
				ijsSupport.startRecord(json, jsContext, callback);
				break;
			case JSConstance.STOP_RECORD:
				ijsSupport.stopRecord(json, jsContext, callback);
				break;
			case JSConstance.START_SHARE:
				ijsSupport.startShare(json, jsContext, callback);
				break;
			case JSConstance.GET_DEVICE_CAMERA:
				ijsSupport.getDeviceCamera(json, jsContext, callback);
				break;
			case JSConstance.SWITCH_DEVICE_CAMERA:
				ijsSupport.switchDeviceCamera(json, jsContext, callback);
				break;
			case JSConstance.START_FACE_SWAP:
				ijsSupport.startFaceSwap(json, jsContext, callback);
				break;
			case JSConstance.STOP_FACE_SWAP:
				ijsSupport.stopFaceSwap(json, jsContext, callback);
				break;
			case JSConstance.RENDER_TEXT:
				ijsSupport.renderText(json, jsContext, callback);
				break;
			case JSConstance.SEND_EVENT:
				ijsSupport.sendEvent(json, jsContext, callback);
				break;
			// An unknown name calls no support method, and the callback is not invoked here.
			default:
				new StringBuilder("route with an unsupported method ").append(method).append(" ").append(json);
				break;
		}
	}
}
