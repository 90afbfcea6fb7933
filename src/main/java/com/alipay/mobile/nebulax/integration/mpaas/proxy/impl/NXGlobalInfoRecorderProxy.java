/*
 * Records key/value pairs as extra header information for native crash reports, passing each pair
 * straight to NativeCrashHandlerApi.addCrashHeadInfo with no checks or storage of its own.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.nebulax.common.service.GlobalInfoRecorder;

public class NXGlobalInfoRecorderProxy implements GlobalInfoRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void addInfo(String str, String str2) {
        // When a patch handles the call, nothing is recorded.
        if (!PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, "addInfo(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            NativeCrashHandlerApi.addCrashHeadInfo(str, str2);
        }
    }
}
