/*
 * A recovery entry that ignores the bundle and looks up the RPC service by interface name through
 * the micro application context, swallowing any error.
 */
package com.alipay.mobile.clean;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class CommonRecoverEntry extends RecoverEntry {
    @Override
    public void onRecover(Bundle bundle) {
        TraceLogger.i("CommonRecoverEntry", "CommonRecoverEntry.onRecover()");
        try {
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        } catch (Throwable t) {
            // ignore
        }
    }
}
