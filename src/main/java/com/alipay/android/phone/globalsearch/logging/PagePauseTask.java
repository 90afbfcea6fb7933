/*
 * Reports a page pause for the tracker's host. Its parameters are the channel id and the captured
 * actionSrc, and null is passed as the last argument. It uses the same page id as PageCreateTask
 * and PageResumeTask.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.Map;

public final class PagePauseTask implements Runnable {

    final SearchTracker tracker;
    final String actionSrc;

    public PagePauseTask(SearchTracker host, String _actionSrc) {
        this.tracker = host;
        this.actionSrc = _actionSrc;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();
        // The channel id is read when the task runs, not when it is built.
        params.put("resource", GlobalSearchUtils.getChannelId());
        params.put("actionSrc", actionSrc);
        SpmTracker.onPagePause(tracker.host, "a194.b3949", "GlobalSearch", params, null);
    }

}
