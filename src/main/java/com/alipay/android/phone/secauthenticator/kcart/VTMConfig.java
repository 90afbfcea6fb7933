/*
 * Holds a singleton set of switches parsed from a JSON config and, when enabled, runs VTMCertCheck
 * and logs its report as a behavior event. init reads a 'switch' bitmask and an optional 'pages'
 * list of page ids into atomic flags and a concurrent map. The background and page-open triggers
 * consult that state, so nothing uploads until init has succeeded.
 */
package com.alipay.android.phone.secauthenticator.kcart;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class VTMConfig {
	public static final String CERT_SYNC_CONFIG = "CERT_CFG";
	private static final String TAG = "KcartVTMConfig";
	private static final VTMConfig instance = new VTMConfig();
	private AtomicBoolean runInBackground = new AtomicBoolean();
	private AtomicBoolean runInForeground = new AtomicBoolean();
	private Map<Integer, Boolean> pageConfig = new ConcurrentHashMap<Integer, Boolean>();

	private VTMConfig() {
	}

	public static VTMConfig getInstance() {
		return instance;
	}

	/**
	 * Runs the full certificate check on the caller's thread and sends its report as param2 of a
	 * behavior record with fixed identifiers.
	 */
	private void uploadData() {
		Behavor behavor = new Behavor();
		behavor.setUserCaseID("UC-FFC-150204-01");
		behavor.setSeedID("decay");
		behavor.setParam1("vtmcert");
		String vtmPerfResult = VTMCertCheck.checkVTMCert(AlipayApplication.getInstance()
				.getApplicationContext());

		
		LoggerFactory.getTraceLogger().debug(TAG, vtmPerfResult);
		
		behavor.setParam2(vtmPerfResult);

		LoggerFactory.getBehavorLogger().openPage(behavor);
	}

	public boolean init(String content) {
		boolean ret = false;
		if (null != content) {
			LoggerFactory.getTraceLogger().debug(TAG, "config content: " + content);
			// Pages are cleared before parsing, so after a failed parse the old pages are gone
			// while both flags keep their previous values.
			pageConfig.clear();
			try {
				JSONObject jsonObj = new JSONObject(content);

				JSONArray pages = jsonObj.optJSONArray("pages");
				if (null != pages) {
					for (int i = 0; i < pages.length(); i++) {
						int page = pages.getInt(i);
						pageConfig.put(page, true);
					}
				}

				// Bit 0 enables background uploads and bit 1 page-open uploads, e.g. 3 enables
				// both and 2 only page-open; a missing 'switch' throws and init returns false.
				int bits = jsonObj.getInt("switch");
				runInBackground.set((bits & 0x01) == 1);
				runInForeground.set((bits & 0x02) == 2);

				ret = true;
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().debug(TAG,
						"VTMConfig.init(): " + t.getMessage());
			}
		}
		return ret;
	}

	public void uploadInBackground() {
		if (runInBackground.get()) {
			uploadData();
		}
	}

	public void uploadWhenPageOpen(int pageId) {
		if (runInForeground.get()) {
			Boolean inPage = pageConfig.get(pageId);
			// Only page ids listed in 'pages' trigger an upload; unlisted ids get null and are
			// skipped.
			if (null != inPage && inPage) {
				uploadData();
			}
		}
	}
}
