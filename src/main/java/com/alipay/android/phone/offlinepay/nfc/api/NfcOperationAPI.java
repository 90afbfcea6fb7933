/*
 * Static entry points for the NFC code feature. Each method logs a click event, creates a new
 * worker object from the impl package, and delegates the call to it. It then logs a second event
 * named after the returned "resultcode" and hands the worker's JSONObject back unchanged. The
 * methods keep no state between calls, so any order of calls comes from the caller, not from this
 * class.
 */
package com.alipay.android.phone.offlinepay.nfc.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.nfc.api.impl.CloseNfcAPI;
import com.alipay.android.phone.offlinepay.nfc.api.impl.NotifyResultAPI;
import com.alipay.android.phone.offlinepay.nfc.api.impl.OpenNfcAPI;
import com.alipay.android.phone.offlinepay.nfc.api.impl.QueryCodeAPI;
import com.alipay.android.phone.offlinepay.nfc.api.impl.QueryDeviceStatusAPI;
import com.alipay.android.phone.offlinepay.nfc.api.impl.QueryStatusAPI;
import com.alipay.android.phone.offlinepay.nfc.log.LogBehavior;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;

import java.util.Map;

/**
 * @Title: NfcOperationAPI
 * @Description: App调用的标准对外Api, 包含：open, close, queryStatus、queryCode、notifyResult
 */

public class NfcOperationAPI {

	/**
	 * Outcomes that notifyResult acts on; PAY_SUCCESS takes a vibration-only path and the other
	 * two values post a notification.
	 */
	public enum NotifyEnum {
		DEFAULT,
		PAY_SUCCESS,
		PAY_FAILED
	}

	/**
	 * 获取当前NFC设备状态
	 */
	public static JSONObject queryNfcDeviceStatus(Context applicationContext) {
		LogBehavior.click("NfcApiQueryNfcDeviceStatus");
		JSONObject result = new QueryDeviceStatusAPI().queryNfcDeviceStatus(applicationContext);
		// The second event name embeds the worker's code. For example, a device check returning
		// code X logs "NfcApiQueryNfcDeviceStatusResult-X". With fastjson, a missing "resultcode"
		// key makes the name end in "null".
		LogBehavior.click("NfcApiQueryNfcDeviceStatusResult-" + result.getString("resultcode"));
		return result;
	}

	/**
	 * 查看用户是否已申请过Nfc条码
	 */
	public static JSONObject queryStatus(Context context, CardIdentify cardIdentify) {
		LogBehavior.click("NfcApiQueryStatus");
		JSONObject result = new QueryStatusAPI().queryStatus(context, cardIdentify);
		// For example, a status check that finds no matching card logs
		// "NfcApiQueryStatusResult-UNAPPLY".
		LogBehavior.click("NfcApiQueryStatusResult-" + result.getString("resultcode"));
		return result;
	}

	/**
	 * 该接口用于开通
	 */
	public static JSONObject open(Context context, CardIdentify cardIdentify) {
		LogBehavior.click("NfcApiOpen");
		JSONObject result = new OpenNfcAPI().open(context, cardIdentify);
		LogBehavior.click("NfcApiOpenResult-" + result.getString("resultcode"));
		return result;
	}

	/**
	 * 返回二维码
	 */
	public static JSONObject queryCode(final Context context, final String uniqueIdentify) {
		LogBehavior.click("NfcApiQueryCode");
		// Unlike the other calls, this one takes a plain string identifier rather than a
		// CardIdentify, and passes it to generateCode.
		JSONObject result = new QueryCodeAPI().generateCode(context, uniqueIdentify);
		LogBehavior.click("NfcApiQueryCodeResult-" + result.getString("resultcode"));
		return result;
	}

	/**
	 * 关闭离线码支付
	 */
	public static JSONObject close(final Context context,CardIdentify cardIdentify) {
		LogBehavior.click("NfcApiClose");
		JSONObject result = new CloseNfcAPI().close(context,cardIdentify);
		LogBehavior.click("NfcApiCloseResult-" + result.getString("resultcode"));
		return result;
	}

	/**
	 * 展示结果提示,决策权属于App
	 * 1.此处扫码成功后会有震动提示
	 */
	public static void notifyResult(Context context,String icoName, String cardTitle, NotifyEnum result,Map<String, String> extraInfo) {
		LogBehavior.click("NfcApiNotifyResult");
		NotifyResultAPI api = new NotifyResultAPI();
		// PAY_SUCCESS only vibrates and shows nothing. DEFAULT and PAY_FAILED go through
		// notifyResult, which posts a notification and then also vibrates.
		if (result == NotifyEnum.PAY_SUCCESS) {
			api.vibrate(context);
		} else {
			api.notifyResult(context,icoName,cardTitle,result, extraInfo);
		}
	}
}
