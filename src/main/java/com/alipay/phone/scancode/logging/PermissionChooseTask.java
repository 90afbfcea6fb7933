/*
 * When run, sends a "permission-choose-dialog" behaviour event under "scan-camera-guide-seed" with
 * the operation as param1; CameraRecorder.recordCameraPermissionChooseDialogOp2 schedules it.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 统计权限的
 */
public final class PermissionChooseTask implements Runnable {
	public static ChangeQuickRedirect redirector;
	final String operation;

	PermissionChooseTask(String operation) {
		this.operation = operation;
	}

	public final void run() {
		// Returns without sending anything when the redirector handles run().
		if (PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Behavor behavor = new Behavor();
		behavor.setSeedID("scan-camera-guide-seed");
		behavor.setUserCaseID("permission-choose-dialog");
		behavor.setAppID("10000007");
		behavor.setBehaviourPro("Scan");
		behavor.setParam1(this.operation);
		LoggerFactory.getBehavorLogger().event("event", behavor);
	}
}
