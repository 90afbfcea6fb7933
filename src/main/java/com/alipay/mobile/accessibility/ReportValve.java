/*
 * Reports accessibility services as a behaviour event when the remote switch is not "false": run()
 * looks up the config service, joins the ids of enabled audible-feedback services and, if a second
 * switch allows, of installed ones, and logs only when either list is non-empty, adding whether
 * accessibility and touch exploration are on.
 */
package com.alipay.mobile.accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public class ReportValve implements Runnable{

	/**
	 * Joins at most the first ten ids with "^", e.g. ids a, b, c give "a^b^c"; null or empty input
	 * gives the empty string, which run() treats as nothing to report.
	 */
	private static String joinServiceIds(List<AccessibilityServiceInfo> services) {
		if (services == null || services.size() == 0) {
			return "";
		}
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < services.size() && i < 10; i++) {
			if (i != 0) {
				result.append("^");
			}
			result.append(services.get(i).getId());
		}
		return result.toString();
	}

	/**
	 * Only a null service or a value equal to "false" ignoring case turns this off; a missing
	 * value counts as on.
	 */
	public boolean isReportInstalledInfo(ConfigService pConfigService) {
		boolean result = false;
		if (pConfigService != null) {
			String value = pConfigService.getConfig("ACB_SERVICE_INSTALLED_REPORT_SWITCH");
			if ("false".equalsIgnoreCase(value)) {
				LoggerFactory.getTraceLogger().info("AccessibilityReportValve", "installed_switch_false");
			} else {
				result = true;
			}
		}
		return result;
	}
	@Override
	public void run() {
		try {
			ConfigService pConfigService = (ConfigService) AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
			String report = pConfigService.getConfig("ACB_SERVICE_REPORT_SWITCH");
			if ("false".equalsIgnoreCase(report)) {
				LoggerFactory.getTraceLogger().info("AccessibilityReportValve", "switch_false");
			} else {
				AccessibilityManager manager = (AccessibilityManager) AlipayApplication.getInstance()
						.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
				String runningStr = joinServiceIds(manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_AUDIBLE));
				// With the installed switch off, the installed list is never queried.
				String installedStr = isReportInstalledInfo(pConfigService) ? joinServiceIds(manager.getInstalledAccessibilityServiceList()) : "";
				if (!TextUtils.isEmpty(runningStr) || !TextUtils.isEmpty(installedStr)) {
					boolean enabled = manager.isEnabled();
					boolean touchExplorationEnabled = manager.isTouchExplorationEnabled();
					Behavor pBehavor = new Behavor();
					pBehavor.setSeedID("enabled_accessibility_service");
					pBehavor.setBehaviourPro("accessibility");
					pBehavor.setLoggerLevel(1);
					pBehavor.setParam1(runningStr);
					pBehavor.setParam2(installedStr);
					pBehavor.addExtParam("isAccessibilityEnabled", String.valueOf(enabled));
					pBehavor.addExtParam("isExploreByTouchEnabled", String.valueOf(touchExplorationEnabled));

					LoggerFactory.getBehavorLogger().event("event", pBehavor);
				}
			}

		} catch (Throwable e) {
			// Catching Throwable keeps any lookup or system-service failure inside the task; only
			// its message is logged.
			LoggerFactory.getTraceLogger().error("AccessibilityReportValve", e.getMessage());
		}
	}
}
