/*
 * Reports page creation for the tracker's host, under the same page id that PageResumeTask and
 * PagePauseTask use.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

public final class PageCreateTask implements Runnable {

    final SearchTracker tracker;

    public PageCreateTask(SearchTracker host) {
        this.tracker = host;
    }

    @Override
    public void run() {
        SpmTracker.onPageCreate(tracker.host, "a194.b3949");
    }

}
