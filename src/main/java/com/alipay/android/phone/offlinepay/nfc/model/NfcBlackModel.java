/*
 * Blacklist entry that pairs one phone model with the SDK levels it is blocked on. It is read from
 * and written to JSON objects with the keys "m" and "v".
 */
package com.alipay.android.phone.offlinepay.nfc.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NFC条码手机黑名单Model
 */
public class NfcBlackModel {
	/**
	 * 手机型号(model)
	 */
	public String mod;
	
	/**
	 * 手机sdk版本
	 */
	public List<Integer> vers;
	
	/**
	 * 解析NfcBlackModel对象
	 * 样例:{"m":"SCH-I929", "v":[15, 16, 17]}
	 * @param json
	 * @return
	 */
	public static NfcBlackModel parseJSON (JSONObject json) {
		String mod = json.optString("m");
		
		// A missing or non-array "v" leaves vers empty, so the entry never matches any version.
		JSONArray jsons = json.optJSONArray("v");
		List<Integer> vers = new ArrayList<Integer>();
		if (jsons != null) {
			for (int index = 0; index < jsons.length(); index++) {
				// optInt turns elements that are not numbers into 0.
				vers.add(jsons.optInt(index));
			}
		}
		
		NfcBlackModel model = new NfcBlackModel();
		model.mod = mod;
		model.vers = vers;
		return model;
	}
	
	/**
	 * 是否匹配手机型号
	 * @param mod
	 * @param ver
	 * @return
	 */
	public boolean isMatch (String mod, int ver) {
		// Needs both an exact model match and the SDK level in vers; for example,
		// {"m":"X","v":[15,16]} matches ("X",16) but not ("X",17).
		return TextUtils.equals(this.mod, mod) && this.vers.contains(ver);
	}
	
	/**
	 * JSON序列化
	 * @return
	 */
	public JSONObject serializeJSON () {
		try {
			JSONObject json = new JSONObject();
			json.put("m", this.mod);
			
			if (this.vers != null) {
				JSONArray vers = new JSONArray();
				for (int index = 0; index < this.vers.size(); index++) {
					vers.put(this.vers.get(index));
				}
				json.put("v", vers);
			}
			
			return json;
		} catch (Throwable thr) {
			// sneakyThrow rethrows the checked JSONException unchanged without declaring it.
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
