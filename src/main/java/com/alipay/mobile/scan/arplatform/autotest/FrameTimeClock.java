/*
 * Measures milliseconds elapsed since start, the same unit getFrameAtTime takes for its time
 * argument.
 */
package com.alipay.mobile.scan.arplatform.autotest;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class FrameTimeClock {

    public static ChangeQuickRedirect changeQuickRedirect;
    private long startTime;

    public long getCurrentFrameTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCurrentFrameTime()", new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Before start is called, startTime is 0, so this returns the full wall-clock time rather
        // than an elapsed one; calling start again restarts from zero.
        return System.currentTimeMillis() - startTime;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "start()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startTime = System.currentTimeMillis();
    }
}
