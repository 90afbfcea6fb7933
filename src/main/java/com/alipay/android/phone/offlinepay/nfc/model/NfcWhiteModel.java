/*
 * Whitelist entry giving one phone model and the lowest SDK level it is allowed from. It is parsed
 * from and serialized to JSON with the keys "m" and "v".
 */
package com.alipay.android.phone.offlinepay.nfc.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * NFC条码手机白名单Model
 */
public class NfcWhiteModel {
	/**
	 * 手机型号(model)
	 */
	public String mod;
	
	/**
	 * 手机sdk版本
	 */
	public int ver;
	
	/**
	 * 解析NfcWhiteModel对象
	 * @param json
	 * @return
	 */
	public static NfcWhiteModel parseJSON (JSONObject json) {
		String mod = json.optString("m");
		// A missing or non-numeric "v" becomes 0, so the entry accepts every SDK level of its
		// model; with v=21 it matches (model, 23) but not (model, 19).
		Integer ver = json.optInt("v");
		
		NfcWhiteModel model = new NfcWhiteModel();
		model.mod = mod;
		model.ver = ver;
		return model;
	}
	
	/**
	 * 是否匹配手机型号
	 * @param mod
	 * @param ver
	 * @return
	 */
	public boolean isMatch (String mod, int ver) {
		//传入版本<=0时视为全匹配
		return (ver <= 0) || (TextUtils.equals(mod, this.mod) && (ver >= this.ver));
	}
	
	/**
	 * JSON序列化
	 * @return
	 */
	public JSONObject serializeJSON () {
		try {
			JSONObject json = new JSONObject();
			json.put("m", this.mod);
			json.put("v", this.ver);
			return json;
		} catch (Throwable thr) {
			// Rethrows any JSONException unchanged through sneakyThrow.
			throw sneakyThrow(thr);
		}
	}

	/**
	 * 原样抛出异常(包括受检异常)
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
		throw (T) thrown;
	}
}
