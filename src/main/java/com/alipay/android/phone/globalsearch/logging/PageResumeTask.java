/*
 * Reports a page resume for the tracker's host, under the same page id that PageCreateTask and
 * PagePauseTask use.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

public final class PageResumeTask implements Runnable {

    final SearchTracker tracker;

    public PageResumeTask(SearchTracker host) {
        this.tracker = host;
    }

    @Override
    public void run() {
        SpmTracker.onPageResume(tracker.host, "a194.b3949");
    }

}
