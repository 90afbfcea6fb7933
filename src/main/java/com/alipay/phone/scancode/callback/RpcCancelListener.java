/*
 * Handles cancellation of the attached dialog and always destroys the application afterwards.
 * Before that, if router.rpcStartTime is positive, it logs and records the time since that start.
 * It also reports an rpc failure with code -989 and a cancel message.
 */
package com.alipay.phone.scancode.callback;

import android.content.DialogInterface;
import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.support.ScanMonitorReporter;
import com.alipay.phone.scancode.support.ScanRecorder;

public final class RpcCancelListener implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final CodeRouter router;

    RpcCancelListener(CodeRouter codeRouter) {
        this.router = codeRouter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (!PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            // Only report when an rpc was actually started
            if (this.router.rpcStartTime > 0) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Example: rpcStartTime 5000 and now 7300 give 2300 ms, which is both logged and
                // passed to recordRpcToBackPressed.
                Logger.d("CodeRouter", "The rpc duration is " + (elapsedRealtime - this.router.rpcStartTime));
                ScanRecorder.recordRpcToBackPressed(elapsedRealtime - this.router.rpcStartTime);
                ScanMonitorReporter.reportRpcFail(-989, "Canceled by user");
            }
            this.router.getActivityApplication2().destroy(null);
        }
    }
}
