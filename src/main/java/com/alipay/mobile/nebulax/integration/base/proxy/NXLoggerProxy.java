/*
 * Sends NXLogger output to the trace logger from LoggerFactory, fetched again on every call. d and
 * debug both write at debug level, e writes at error level and w at warn level. Each passes the
 * component name as the first argument and forwards the throwable. Any method is skipped when
 * PatchProxy reports a supported patch.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

public class NXLoggerProxy implements NXLogger.Proxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void d(String componentName, String message) {
        if (PatchProxy.proxy(new Object[]{componentName, message}, this, changeQuickRedirect, false,
                "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Gives the same output as debug below: both method names end in the trace logger's debug
        // call.
        LoggerFactory.getTraceLogger().debug(componentName, message);
    }

    @Override
    public void debug(String componentName, String message) {
        if (PatchProxy.proxy(new Object[]{componentName, message}, this, changeQuickRedirect, false,
                "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(componentName, message);
    }

    @Override
    public void e(String componentName, String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{componentName, message, e}, this, changeQuickRedirect, false,
                "e(java.lang.String,java.lang.String,java.lang.Throwable)",
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // The component name, message and throwable pass straight through in the same order.
        LoggerFactory.getTraceLogger().error(componentName, message, e);
    }

    @Override
    public void w(String componentName, String message, Throwable e) {
        if (PatchProxy.proxy(new Object[]{componentName, message, e}, this, changeQuickRedirect, false,
                "w(java.lang.String,java.lang.String,java.lang.Throwable)",
                new Class[]{String.class, String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // Warnings keep their throwable too, so w differs from e only in the level it logs at.
        LoggerFactory.getTraceLogger().warn(componentName, message, e);
    }
}
