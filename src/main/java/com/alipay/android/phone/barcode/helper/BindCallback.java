/*
 * Receives the outcome of the vendor barcode bind request, writes a JSON string into the helper's
 * bindResult and then calls notifyBindFinished to release the waiting bind. On success it decrypts
 * the server reply with the private half of the helper's key pair and saves the OTP seed and
 * public key for this source and user.
 */
package com.alipay.android.phone.barcode.helper;

import com.alipay.android.phone.barcode.OtpInfo;
import com.alipay.android.phone.barcode.security.SaftyStorageManager;
import com.alipay.android.phone.barcode.util.Rsa;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.WearDeviceErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

class BindCallback implements WearDeviceCallback {

	final BarcodeBindHelper helper;

	final String packageName;
	final String userId;

	BindCallback(BarcodeBindHelper helper, String packageName, String userId) {
		this.helper = helper;
		this.packageName = packageName;
		this.userId = userId;
	}

	public void onProcessFailed(WearDeviceErrorCode failedResult,
			String tpl, JSONObject payInfo) {
		LogCatLog.e("msp", "厂商付款码绑定回调异常" + tpl);
		// Error codes map to fixed results; OUT_TIME_INVALID and UUID_NOT_EXIST share one result
		// and any unlisted code gives failed.
		if (WearDeviceErrorCode.NET_ERROR == failedResult) {
			helper.bindResult = "{\"result\":\"net_error\"}";
		} else if (WearDeviceErrorCode.HAS_RISK == failedResult) {
			helper.bindResult = "{\"result\":\"has_risk\"}";
		} else if (WearDeviceErrorCode.OTP_FAIL == failedResult) {
			helper.bindResult = "{\"result\":\"bind_pubkey_not_ready\"}";
		} else if(WearDeviceErrorCode.OUT_TIME_INVALID == failedResult || WearDeviceErrorCode.UUID_NOT_EXIST==failedResult){
			helper.bindResult = "{\"result\":\"bind_pubkey_not_exist\"}";
		} else {
			helper.bindResult = "{\"result\":\"failed\"}";
		}

		helper.notifyBindFinished();
	}

	public void onProcessSuccess(JSONObject payInfo) {
		// 成功回调
		LogCatLog.v("msp", "厂商付款码绑定回调成功");

		try {
			String encryptResult = payInfo.getString("encryptResult");

			// The reply is readable only with the private key matching the public key bind sent,
			// so rsaKeyPair must still hold that pair; bind clears it only after its wait ends.
			String jsonStr = new String(Rsa.decrypt(encryptResult,
					helper.rsaKeyPair.get("privateKey"), 1));
			JSONObject json = new JSONObject(jsonStr);

			OtpInfo otpInfo = new OtpInfo();
			otpInfo.setEncryptSeed(json.getString("qr_factor"));
			otpInfo.setPubkey(json.getString("public_key"));

			// 存储
			SaftyStorageManager.getsInstance().saveOtpInfoByUserId(packageName,
					userId, otpInfo);

			LogCatLog.d("BarcodeSDK",
					"vendor pubkey:" + otpInfo.getPubkey());

			// 存储成功
			helper.bindResult = "{\"result\":\"success\"}";
		} catch (JSONException e) {
			LogCatLog.e("msp", "解析服务端下发公钥Json失败");
			helper.bindResult = "{\"result\":\"failed\"}";
		}
		helper.notifyBindFinished();
	}
}
