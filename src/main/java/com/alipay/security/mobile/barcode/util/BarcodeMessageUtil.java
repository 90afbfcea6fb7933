package com.alipay.security.mobile.barcode.util;

import com.alipay.security.mobile.auth.AuthenticatorLOG;

import org.json.JSONObject;

/** Builds the messages BarcodeService sends to the watch; the watch replies with the same type. */
public class BarcodeMessageUtil {

	// 11 and 12 are the types BarcodeService checks in the replies; no reply check names the first
	// request's type, so it is taken as the one before them
	public static final int TYPE_AUTH_INFO = 10;
	public static final int TYPE_REGISTER = 11;
	public static final int TYPE_UNBIND = 12;

	public static String getFirstWatchRequestData() {
		return message(TYPE_AUTH_INFO).toString();
	}

	public static String getSecondWatchRequestData(String userId, String serverChallenge, String userName, String userAvatar) {
		JSONObject json = message(TYPE_REGISTER);
		try {
			json.put("userId", userId);
			json.put("challenge", serverChallenge);
			json.put("userName", userName);
			json.put("userAvatar", userAvatar);
		} catch (Exception e) {
			AuthenticatorLOG.error(e);
		}
		return json.toString();
	}

	public static String getUnbindRequestData() {
		return message(TYPE_UNBIND).toString();
	}

	private static JSONObject message(int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
		} catch (Exception e) {
			AuthenticatorLOG.error(e);
		}
		return json;
	}
}
