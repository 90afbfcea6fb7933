/*
 * Application entry point. On create, it asks the config service to preload only those keys from
 * ConfigManager's preload list that have no value yet, starts recording the gold-word show phase,
 * and keeps the entry bundle. Each start logs screen metrics and hands the latest bundle to
 * SchemeRouter.route, and a restart swaps in the new bundle first.
 */
package com.alipay.android.phone.wallet.goldword;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.common.SchemeRouter;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.ArrayList;
import java.util.List;

public class GoldWordApp extends ActivityApplication {

	private static Logger logger = Logger.forClass(GoldWordApp.class);

	public static final String APP_ID = "20001121";

	/**
	 * Written by onCreate and onRestart and read by onStart, so routing uses the bundle from the
	 * most recent create or restart.
	 */
	private Bundle entryParams;

	@Override
	public String getEntryClassName() {
		return null;
	}

	@Override
	protected void onCreate(final Bundle entryParams) {
		logger.info7("Create GoldWordApp...");

		// preload config keys that are not cached yet
		ConfigManager manager = ConfigManager.getInstance();
		ConfigService configService = Misc.findExternalService(ConfigService.class);
		List<String> keys = manager.getPreloadKeys();
		List<String> missingKeys = new ArrayList<>();
		for (String key : keys) {
			// A key counts as missing when its value is null or empty. For keys a and b with only
			// a set, b alone is preloaded; if every key has a value, preloadKeys is not called.
			if (TextUtils.isEmpty(configService.getConfig(key))) {
				missingKeys.add(key);
			}
		}
		if (!missingKeys.isEmpty()) {
			ConfigManager.logger.info7(("configService: start preloadKeys:" + missingKeys.toString()));
			configService.preloadKeys(missingKeys);
		}
		MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_GOLD_WORD", "PHASE_GOLD_WORD_SHOW_TIME");
		this.entryParams = entryParams;
	}

	@Override
	protected void onDestroy(final Bundle entryParams) {
		logger.info7("Destroy GoldWordApp...");
	}

	@Override
	protected void onRestart(final Bundle entryParams) {
		this.entryParams = entryParams;
		// onStart is called directly after the new bundle is stored, so a restart routes with the
		// fresh parameters.
		onStart();
	}

	@Override
	protected void onStart() {
		Misc.logScreenMetrics();

		logger.info7("Start GoldWordApp...");

		Bundle params = this.entryParams;
		logger.info7("entry params:");
		logger.info7(params);
		SchemeRouter.route(params);
	}

	@Override
	protected void onStop() {
		logger.info7("Stop GoldWordApp...");
	}

}
