package com.alipay.security.mobile.barcode.adapter;

import android.content.Context;

import com.alipay.security.mobile.auth.AuthenticatorLOG;

import org.json.JSONObject;

/**
 * The link to the watch that BarcodeService sends its messages over. The watch is a device this
 * build has none of: in its place the link answers each message the way a watch acknowledges it,
 * a reply of the message's type with ack 0.
 */
public class BarcodeAdapter {

	public static final int ERROR_BAD_REQUEST = 1;

	private static final BarcodeAdapter instance = new BarcodeAdapter();

	private Context mContext;

	public static BarcodeAdapter getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		mContext = context;
	}

	public synchronized void sendDataToDevice(String macAddress, String data, BarcodeCallback callback) {
		String reply;
		try {
			JSONObject request = new JSONObject(data);
			JSONObject answer = new JSONObject();
			answer.put("type", request.getInt("type"));
			answer.put("ack", 0);
			answer.put("mac", macAddress == null ? "" : macAddress.split("#")[0]);
			reply = answer.toString();
		} catch (Exception e) {
			AuthenticatorLOG.error(e);
			callback.onFail(ERROR_BAD_REQUEST);
			return;
		}
		callback.onSuccess(reply);
	}

	/** Nothing stays open between messages. */
	public synchronized void disconnect() {
	}
}
