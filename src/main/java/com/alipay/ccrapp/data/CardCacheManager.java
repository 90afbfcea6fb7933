package com.alipay.ccrapp.data;

import android.os.Bundle;

import com.alipay.ccrapp.bean.JumpSource;

/**
 * What the credit card app keeps between its screens for one start: the start's parameters
 * (appData), the entry bundle that the Router dispatches by its actionType (bundle), and the
 * bundle the repay screen reads its source from (repaymentCacheBundle).
 */
public class CardCacheManager {
	private static CardCacheManager instance;

	/** The entry bundle of the current start, read by the Router; null once it has been served. */
	public Bundle bundle;
	/** The app's start parameters, as the app was started. */
	public Bundle appData;
	/** The entry bundle as it stood when the Router last took it up for the repay screen. */
	public Bundle repaymentCacheBundle;
	/** Where the current start came from (its "source" parameter); null without one. */
	public JumpSource jumpSource;

	public static synchronized CardCacheManager getInstance() {
		if (instance == null) {
			instance = new CardCacheManager();
		}
		return instance;
	}

	/** Keeps the app's start parameters; the entry bundle is a copy that the Router may change. */
	public void onAppStart(Bundle params) {
		appData = params;
		bundle = params == null ? null : new Bundle(params);
		String source = params == null ? null : params.getString("source");
		jumpSource = source == null ? null : new JumpSource(source);
	}

	/** Takes up the current entry bundle for the repay screen. */
	public void refresh() {
		repaymentCacheBundle = bundle == null ? null : new Bundle(bundle);
	}

	/** The index screen has its card list: the entry bundle has been served. */
	public void onCardListLoaded() {
		bundle = null;
	}
}
