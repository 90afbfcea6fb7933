/*
 * Answers the framework's environment queries by delegating to the launcher framework: the
 * application context comes from LauncherApplicationAgent and the background state from
 * ActivityHelper. Neither value is cached here.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.app.Application;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;

public class NXEnvironmentServiceImpl implements NXEnvironmentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Application getApplicationContext() {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect, false, "getApplicationContext()",
                new Class[0], Application.class);
        // As in each patched method here, a supported patch result replaces the value the body
        // would return.
        if (result.isSupported) {
            return (Application) result.result;
        }
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    public boolean isBackgroundRunning() {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[0],
                this,
                changeQuickRedirect,
                false,
                "isBackgroundRunning()",
                new Class[0],
                Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result)
                    .booleanValue();
        }
        // Each call asks ActivityHelper again; nothing is stored in this object.
        return ActivityHelper.isBackgroundRunning();
    }
}
