/*
 * Sends a click under a spm id the caller chooses. It carries only a fixed ucid and actionId,
 * without the query, session or location fields that the other click tasks add.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.Map;

public final class ClickTask implements Runnable {

    final SearchTracker tracker;
    final String spmId;

    public ClickTask(SearchTracker host, String _spmId) {
        this.tracker = host;
        this.spmId = _spmId;
    }

    @Override
    public void run() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("ucid", "C-SS-161012-02");
        extras.put("actionId", "clicked");
        SpmTracker.click(tracker.host, spmId, "GlobalSearch", extras);
    }

}
