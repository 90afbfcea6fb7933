/*
 * Waits for the pre-init latch and then requests the given permissions for an activity through the
 * lifecycle. If waiting or requesting throws, it counts the gate's own latch down instead, so that
 * whoever waits on that latch is released.
 */
package com.alipay.mobile.permission;

import android.app.Activity;

import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class PermissionPreInitWaiter implements Runnable {
    final Activity activity;
    final CountDownLatch latch;
    final PermissionGateActivityLifeCycle lifeCycle;
    final List permissions;
    final PermissionGate gate;
    PermissionPreInitWaiter(PermissionGateActivityLifeCycle lifeCycle, CountDownLatch mPreInit, Activity activity, List permissions, PermissionGate mPermissionGate) {
        this.lifeCycle = lifeCycle;
        this.latch = mPreInit;
        this.activity = activity;
        this.permissions = permissions;
        this.gate = mPermissionGate;
    }

    @Override
    public final void run() {
        try {
            TraceLogger.i("PermissionGateActivityLifeCycle", "mPreInit.await() start.");
            // Blocks whichever thread runs this, with no timeout, until the pre-init latch reaches
            // zero.
            this.latch.await();
            TraceLogger.i("PermissionGateActivityLifeCycle", "mPreInit.await() end.");
            this.lifeCycle.requestPermissions(this.activity, this.permissions);
        } catch (Throwable t) {
            TraceLogger.d("PermissionGateActivityLifeCycle", t);
            gate.getPermissionGateCountDownLatch().countDown();
            TraceLogger.i("PermissionGateActivityLifeCycle", "-1.mPermissionGate.countDown()");
        }
    }
}
