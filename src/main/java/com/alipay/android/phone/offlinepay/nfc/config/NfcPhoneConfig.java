/*
 * Decides whether the current phone may use the NFC code by checking its model and SDK version
 * against blacklist and whitelist entries read from NfcModelStorage. isSupport checks the
 * blacklist first, so a phone matching both lists is refused. It returns true only for a whitelist
 * match with no blacklist match, and a phone in neither list is also refused. Both lists are read
 * from storage again on every call.
 */
package com.alipay.android.phone.offlinepay.nfc.config;

import android.content.Context;

import com.alipay.android.phone.offlinepay.nfc.log.LogNfcUtils;
import com.alipay.android.phone.offlinepay.nfc.model.NfcBlackModel;
import com.alipay.android.phone.offlinepay.nfc.model.NfcWhiteModel;
import com.alipay.android.phone.offlinepay.nfc.storage.NfcModelStorage;
import com.alipay.android.phone.offlinepay.util.ClientUtils;

import java.util.List;

public class NfcPhoneConfig {
	public static final String TAG = "offlinecode.nfc";
	
	private NfcModelStorage mStorage = new NfcModelStorage();
	
	/**
	 * 获取NFC黑名单列表
	 * @param context
	 * @return
	 */
	private List<NfcBlackModel> getBlackModels (Context context) {
		return mStorage.getBlackModels(context);
	}
	
	/**
	 * 获取NFC白名单列表
	 * @param context
	 * @return
	 */
	private List<NfcWhiteModel> getWhiteModels (Context context) {
		return mStorage.getWhiteModels(context);
	}
	
	/**
	 * 判断是否匹配黑名单
	 * @param context
	 * @return
	 */
	private boolean isMatchBlack (Context context) {
		List<NfcBlackModel> blackModels = getBlackModels(context);
		// A null list means there is no blacklist, so no phone is blocked by it.
		if (blackModels == null) {
			return false;
		}
		
		int sdkVersion = ClientUtils.getSDKVersion();
		String model = ClientUtils.getModel();
		for (int index = 0; index < blackModels.size(); index++) {
			// Stops at the first entry whose model is equal and whose version list holds the
			// current SDK level.
			if (blackModels.get(index).isMatch(model, sdkVersion)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断是否匹配白名单
	 * @param context
	 * @return
	 */
	private boolean isMatchWhite (Context context) {
		List<NfcWhiteModel> whiteModels = getWhiteModels(context);
		if (whiteModels == null) {
			return false;
		}
		
		int sdkVersion = ClientUtils.getSDKVersion();
		String model = ClientUtils.getModel();
		for (int index = 0; index < whiteModels.size(); index++) {
			// Any one matching whitelist entry is enough; NfcWhiteModel.isMatch decides how the
			// versions compare.
			if (whiteModels.get(index).isMatch(model, sdkVersion)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断当前手机是否支持NFC条码
	 * @param context
	 * @return
	 */
	public boolean isSupport (Context context) {
		//1, 判断是否在黑名单范围内
		if (isMatchBlack(context)) {
			LogNfcUtils.info(TAG, "NfcPhoneConfig::isSupport > isMatchBlack=true");
			return false;
		}

		//2, 判断是否在白名单范围内
		if (isMatchWhite(context)) {
			LogNfcUtils.info(TAG, "NfcPhoneConfig::isSupport > isMatchWhite=true");
			return true;
		}
		LogNfcUtils.info(TAG, "NfcPhoneConfig::isSupport > unmatch!");
		return false;
	}
}
