/*
 * Captures one cache snapshot (user case id, scan time, capacity and number) at construction. When
 * run, it sends the snapshot as a behaviour event under the "scan-cache-seed" seed and writes the
 * same values to the debug log.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 缓存信息打点任务
 */
public final class CacheInfoTask implements Runnable {
	public static ChangeQuickRedirect redirector;
	/**
	 * All fields are final and set only in the constructor, so the executor thread sees exactly
	 * the values CacheRecorder passed.
	 */
	final String userCaseId;
	final long scanTime;
	final int cacheCapacity;
	final int number;

	CacheInfoTask(String userCaseId, long scanTime, int cacheCapacity, int number) {
		this.userCaseId = userCaseId;
		this.scanTime = scanTime;
		this.cacheCapacity = cacheCapacity;
		this.number = number;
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
		// Numeric fields go into params 1 to 3 as decimal strings, e.g. scanTime 1500 gives
		// "1500".
		behavor.setParam1(String.valueOf(this.scanTime));
		behavor.setParam2(String.valueOf(this.cacheCapacity));
		behavor.setParam3(String.valueOf(this.number));
		LoggerFactory.getBehavorLogger().event("event", behavor);
		Logger.d("CacheRecord", "ucId:" + this.userCaseId + ", scanTime:" + this.scanTime + ", cacheCapacity:" + this.cacheCapacity + ", number:" + this.number);
	}
}
