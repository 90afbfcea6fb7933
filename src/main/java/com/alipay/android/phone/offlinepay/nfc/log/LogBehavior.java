/*
 * Records click behaviour events. Each seed id gets the TRANSPAY- prefix and is sent under the
 * CITYSERVICE business type with a user case of "-", and the logging runs on a background thread.
 */
package com.alipay.android.phone.offlinepay.nfc.log;

import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LogBehavior {
	public static final String BIZ_TYPE = "CITYSERVICE";
	public static final String SEEDID_PREFIX = "TRANSPAY-";
	
	/**
	 * 记录点击
	 * @param seedId
	 */
	public static void click (final String seedId) {
		CommonUtils.runBackground(new Runnable() {
			@Override
			public void run () {
				click(seedId, "-");
			}
		});
	}
	
	/**
	 * 记录点击
	 * @param seedId
	 * @param userCase
	 */
	private static void click (String seedId, String userCase) {
		// A null or empty seed id is dropped and nothing is logged.
		if (TextUtils.isEmpty(seedId)) {
			return;
		}
		
		// For example, "pay" becomes "TRANSPAY-pay".
		String curSeedId = SEEDID_PREFIX + seedId;
		
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro(BIZ_TYPE);
		behavor.setUserCaseID(userCase);
		behavor.setSeedID(curSeedId);
		
		LoggerFactory.getBehavorLogger().click(behavor);
	}
}
