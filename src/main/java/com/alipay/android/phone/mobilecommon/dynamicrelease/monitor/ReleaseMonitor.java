/*
 * Logs one dynamic-release monitoring event: it builds a behavior record from the type, phase and
 * resource id, sends it to the behavior logger, then writes the same three values to the trace
 * log.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public final class ReleaseMonitor {
	/**
	 * @param type 类型
	 * @param phase 阶段
	 * @param id resourceId
	 */
	public static void record(String type, String phase, long id) {
		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("dynamicReleaseMonitor");
		behavor.setSeedID(type);
		behavor.setUserCaseID(phase);
		// The id is stored as its decimal text, so 42 becomes "42".
		behavor.setParam1(String.valueOf(id));
		LoggerFactory.getBehavorLogger().event(null, behavor);
		LoggerFactory.getTraceLogger().info("HotPatchMonitor", "record " + "type:" + type + " phase:" + phase + " id:" + id);
	}
}
