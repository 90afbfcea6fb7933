package com.alipay.mobile.monitor.track.spm;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

/**
 * The page monitor of the spm tracking: the page on top (the last one started and not yet ended),
 * as the spm tracker follows it.
 */
public enum SpmMonitor {
    INTANCE;

    public Object getTopPage() {
        return SpmTracker.getTopPage();
    }
}
