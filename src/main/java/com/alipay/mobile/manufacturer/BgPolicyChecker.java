/*
 * Polls getCurrentBgPolicyType until it equals targetType, then reports once to the callback: an
 * empty string on a match, "checkFailed" otherwise. The counter array is shared with the caller
 * and counts attempts, so at most three reads happen in total; if it already holds 3, no read
 * happens and the result is "checkFailed".
 */
package com.alipay.mobile.manufacturer;

import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.TraceLogger;

public final class BgPolicyChecker implements Runnable {
    final int[] counter;
    final int targetType;
    final Callback callback;

    BgPolicyChecker(int[] counter, int targetType, Callback callback) {
        this.counter = counter;
        this.targetType = targetType;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean same = false;
        while (this.counter[0] < 3) {
            int[] iArr = this.counter;
            iArr[0] = iArr[0] + 1;
            int currentBgPolicyType = HuaweiAdapter.getCurrentBgPolicyType();
            TraceLogger.i("HuaweiAdapter", "checking result, current:" + currentBgPolicyType + " target:" + this.targetType);
            if (currentBgPolicyType == this.targetType) {
                same = true;
                break;
            }
            // The sleep follows every mismatch, including the third, so from a counter of 0 reads
            // happen at 0, 2 and 4 seconds and failure is reported at about 6.
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
            }
        }
        this.callback.onCallback(same ? "" : "checkFailed");
    }
}
