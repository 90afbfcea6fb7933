/*
 * Runnable that logs one RPC request failure as a behavior event. It carries the operation name
 * and error message given at construction, plus an error code this class fixes itself. The fields
 * are final, so a task built on one thread can run on another and still see them.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * send rpc error event.
 */
public final class RpcErrorTask implements Runnable {

    public static ChangeQuickRedirect redirectTarget;
    final String operation;
    final int errorCode;
    final String errorMessage;

    RpcErrorTask(String operation, String errorMessage) {
        this.operation = operation;
        // The code is always 9999; the constructor offers no way to pass another.
        this.errorCode = 9999;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID("android-rpc-request-error");
            behavor.setSeedID("scan.rqe");
            behavor.setAppID("10000007");
            behavor.setBehaviourPro("Scan");
            // Param1, param2 and param3 receive the operation, the code as decimal text and the
            // message; null values are handed to the setters as they are.
            behavor.setParam1(operation);
            behavor.setParam2(String.valueOf(errorCode));
            behavor.setParam3(errorMessage);
            // Unlike the other tasks here, this one logs under the "openPage" action rather than
            // "event".
            LoggerFactory.getBehavorLogger().event("openPage", behavor);
        }
    }

}
