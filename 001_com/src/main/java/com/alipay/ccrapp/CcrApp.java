package com.alipay.ccrapp;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.ccrapp.data.CardCacheManager;
import com.alipay.ccrapp.ui.CcrIndexActivity_;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The credit card repayment app (app id 09999999). Each start (and restart with new parameters)
 * keeps its parameters in CardCacheManager, where the pages read them, and opens the card list.
 */
public class CcrApp extends ActivityApplication {
	private static final String TAG = "CcrApp";

	private Bundle params;

	@Override
	public String getEntryClassName() {
		return CcrIndexActivity_.class.getName();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		params = bundle;
		CardCacheManager.getInstance().onAppStart(bundle);
	}

	@Override
	protected void onStart() {
		openIndex(params);
	}

	@Override
	protected void onRestart(Bundle bundle) {
		params = bundle;
		CardCacheManager.getInstance().onAppStart(bundle);
		openIndex(bundle);
	}

	/** The start parameters go along as the index page's extras (its sourceId is logged there). */
	private void openIndex(Bundle bundle) {
		try {
			Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), CcrIndexActivity_.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			getMicroApplicationContext().startActivity(this, intent);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}
	}

	@Override
	protected void onStop() {
	}

	@Override
	protected void onDestroy(Bundle bundle) {
	}
}
