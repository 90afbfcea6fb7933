/*
 * Receives the answer of the dev-mode auth RPC started by TinyDevModeInterceptor.doRpcAuth and
 * drives the paused prepare step. On pass it writes the allowed domains into the interceptor's
 * prepareContext.startParams under "domainWhiteList" and calls moveToNext. On failure it moves the
 * controller to a PrepareException flagged to show failure and asks the interceptor to show the
 * fail toast. It is also called directly with pass false when no auth provider exists.
 */
package com.alipay.mobile.nebulax.resource.devmode;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.nebula.provider.H5BugMeRpcAuthProvider;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.UrlUtils;
import com.alipay.mobile.nebulax.resource.api.prepare.controller.StepController;
import com.alipay.mobile.nebulax.resource.api.prepare.steps.core.PrepareException;

public final class RpcAuthCallback implements H5BugMeRpcAuthProvider.AuthRpcCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    final TinyDevModeInterceptor interceptor;

    final StepController controller;

    RpcAuthCallback(TinyDevModeInterceptor interceptor, StepController controller) {
        this.interceptor = interceptor;
        this.controller = controller;
    }

    @Override
    public void onResponse(boolean pass, boolean superuser, String[] domains) {
        // Booleans are boxed as Byte 1 or 0 in the argument array.
        if (PatchProxy.proxy(new Object[]{new Byte(pass ? (byte) 1 : (byte) 0), new Byte(superuser ? (byte) 1 : (byte) 0), domains},
                this, changeQuickRedirect, false, "onResponse(boolean,boolean,java.lang.String[])",
                new Class[]{boolean.class, boolean.class, String[].class}, void.class).isSupported) {
            return;
        }
        // superuser is only logged; it does not change the outcome.
        NXLogger.d("NebulaXRes:TinyDevModeInterceptor", "pass : " + pass + " isSuperUser : " + superuser);
        if (pass) {
            StringBuilder sb = new StringBuilder();
            // Each domain is URL-encoded with UrlUtils.encode and followed by "|", so two domains
            // A and B give "A|B|" with a trailing bar; null or empty domains give an empty string.
            if (domains != null) {
                for (String s : domains) {
                    sb.append(UrlUtils.encode(s)).append("|");
                }
            }
            // Reads the interceptor's context, so TinyDevModeInterceptor.init must have run; with
            // null startParams the list is dropped but the step still proceeds.
            Bundle startParams = interceptor.prepareContext.startParams;
            if (startParams != null) {
                startParams.putString("domainWhiteList", sb.toString());
            }
            // Resumes the SETUP step that TinyDevModeInterceptor.before held back.
            controller.moveToNext();
        } else {
            PrepareException e = new PrepareException("dev rpc error");
            e.setNeedShowFail(true);
            // The error is reported to the controller first; the toast is then posted to the main
            // thread, so it may appear after the error is handled.
            controller.moveToError(e);
            interceptor.showFailToast();
        }
    }

}
