/*
 * Sends one click event when run. The values captured at construction are written by
 * SearchTracker.putClickParams into a new map that already holds this task's ucid. The map is then
 * sent through SpmTracker.click under a fixed spm id, using the tracker's host as read at run
 * time.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;
import java.util.Map;

public final class ClickDetailTask implements Runnable {

    final SearchTracker tracker;
    final String clickType;
    final String query;
    final String actionType;
    final String group;
    final String bizId;
    final int index;
    final String rstt;
    final String actionSrc;

    public ClickDetailTask(SearchTracker host, String _clickType, String _query, String _actionType, String _group, String _bizId, int _index, String _rstt, String _actionSrc) {

        this.tracker = host;
        this.clickType = _clickType;
        this.query = _query;
        this.actionType = _actionType;
        this.group = _group;
        this.bizId = _bizId;
        this.index = _index;
        this.rstt = _rstt;
        this.actionSrc = _actionSrc;
    }

    @Override
    public void run() {

        Map<String, String> extras = new HashMap<String, String>();

        // ucid goes in before putClickParams, which sets no ucid, so it stays in the map.
        extras.put("ucid", "UC-SS-171115-02");
        SearchTracker.putClickParams(extras, clickType, query, actionType, group, bizId, index, rstt, actionSrc);
        SpmTracker.click(tracker.host, "a194.b1961.c8832.d15734", "GlobalSearch", extras);
    }

}
