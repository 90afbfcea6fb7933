/*
 * When run, sends a "camera-openerror-dialog" behaviour event under "scan-camera-guide-seed"
 * carrying the operation, a detail string and the error code;
 * CameraRecorder.recordCameraOpenErrorDialogOp2 creates and schedules it.
 */
package com.alipay.phone.scancode.logging;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 相机打开出错弹窗打点
 */
public final class CameraOpenErrorTask implements Runnable {
    public static ChangeQuickRedirect redirector;
    final String operation;
    final String detail;
    final int errorCode;

    CameraOpenErrorTask(String operation, String detail, int errorCode) {
        this.operation = operation;
        this.detail = detail;
        this.errorCode = errorCode;
    }

    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirector, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("scan-camera-guide-seed");
            behavor.setUserCaseID("camera-openerror-dialog");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            behavor.setParam1(this.operation);
            behavor.setParam2(this.detail);
            // The error code becomes its decimal string, e.g. -1 gives "-1", while operation and
            // detail go in unchanged.
            behavor.setParam3(String.valueOf(this.errorCode));
            LoggerFactory.getBehavorLogger().event("event", behavor);
        }
    }
}
