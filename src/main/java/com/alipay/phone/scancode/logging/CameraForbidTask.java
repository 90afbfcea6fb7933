/*
 * When run, sends one behaviour event under "scan-camera-guide-seed" with user case
 * "camera-forbid-dialog" and the chosen operation as param1;
 * CameraRecorder.recordCameraPermissionForbidDialogOp2 schedules it.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 相机权限禁止弹窗打点
 */
public final class CameraForbidTask implements Runnable {
    public static ChangeQuickRedirect redirector;
    final String operation;

    CameraForbidTask(String operation) {
        this.operation = operation;
    }

    public final void run() {
        // The event is built only when the redirector does not handle run().
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("scan-camera-guide-seed");
            behavor.setUserCaseID("camera-forbid-dialog");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(this.operation);
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
