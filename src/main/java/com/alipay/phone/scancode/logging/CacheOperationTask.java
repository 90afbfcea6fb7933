/*
 * Holds the outcome of one cache operation and, when run, sends it as a "scan-cache-seed"
 * behaviour event. Business type, scan time and code fill params 1 to 3, while result, error code,
 * error message and duration travel as extra parameters. The same values are then written to the
 * debug log.
 */
package com.alipay.phone.scancode.logging;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 缓存操作打点任务
 */
public final class CacheOperationTask implements Runnable {
	public static ChangeQuickRedirect redirector;
	final String userCaseId;
	final String bizType;
	final long scanTime;
	final String code;
	final boolean result;
	final int errorCode;
	final String errorMsg;
	final long duration;

	CacheOperationTask(String userCaseId, String bizType, long scanTime, String code, boolean result, int errorCode, String errorMsg, long duration) {
		this.userCaseId = userCaseId;
		this.bizType = bizType;
		this.scanTime = scanTime;
		this.code = code;
		this.result = result;
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.duration = duration;
	}

	@Override
	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Behavor behavor = new Behavor();
		behavor.setSeedID("scan-cache-seed");
		behavor.setUserCaseID(this.userCaseId);
		behavor.setAppID("10000007");
		behavor.setBehaviourPro("Scan");
		// A null or empty bizType is sent as "none", though the debug log below prints the raw
		// value, e.g. "null".
		behavor.setParam1(TextUtils.isEmpty(this.bizType) ? "none" : this.bizType);
		behavor.setParam2(String.valueOf(this.scanTime));
		// code and errorMsg are passed through unchanged, so they may be null in the event.
		behavor.setParam3(this.code);
		// Extras are strings: result true becomes "true" and errorCode 0 becomes "0".
		behavor.addExtParam("result", String.valueOf(this.result));
		behavor.addExtParam("errorCode", String.valueOf(this.errorCode));
		behavor.addExtParam("errorMsg", this.errorMsg);
		behavor.addExtParam("duration", String.valueOf(this.duration));
		LoggerFactory.getBehavorLogger().event("event", behavor);
		Logger.d("CacheRecord", "ucId: " + this.userCaseId + ", bizType: " + this.bizType + ", scanTime: " + this.scanTime + ", code: " + this.code + ", result: " + this.result + ", errorCode: " + this.errorCode + ", errorMsg: " + this.errorMsg + ", duration: " + this.duration);
	}
}
