/*
 * Implements NfcService by passing each query straight to NfcOperationAPI and returning its
 * JSONObject as given; queryStatus first wraps type and token in a CardIdentify.
 */
package com.alipay.android.phone.offlinepay.nfc;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.NfcService;
import com.alipay.android.phone.offlinepay.nfc.api.NfcOperationAPI;
import com.alipay.android.phone.offlinepay.nfc.model.CardIdentify;

public class NfcServiceImpl extends NfcService {
	@Override
	public JSONObject queryNfcDeviceStatus(Context context) {
		return NfcOperationAPI.queryNfcDeviceStatus(context);
	}
	@Override
	public JSONObject queryStatus(final Context context, String type,final String token) {
		JSONObject object = NfcOperationAPI.queryStatus(context, new CardIdentify(type, token));
        return object;
	}
}
