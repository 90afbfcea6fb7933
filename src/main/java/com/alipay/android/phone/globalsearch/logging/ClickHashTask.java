/*
 * Sends one click event when run, with the same fields as ClickDetailTask filled by
 * SearchTracker.putClickParams but with no ucid entry. It uses its own fixed spm id and the
 * tracker's host as read at run time.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.HashMap;

public final class ClickHashTask implements Runnable {

    final SearchTracker tracker;
    final String clickType;
    final String query;
    final String actionType;
    final String group;
    final String bizId;
    final int index;
    final String rstt;
    final String actionSrc;

    public ClickHashTask(SearchTracker host, String _clickType, String _query, String _actionType, String _group, String _bizId, int _index, String _rstt, String _actionSrc) {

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

        HashMap<String, String> extras = new HashMap<String, String>();

        SearchTracker.putClickParams(extras, clickType, query, actionType, group, bizId, index, rstt, actionSrc);

        // This spm id is the same as the second id that ExposeTwiceTask exposes.
        SpmTracker.click(tracker.host, "a194.b3949.c9420.d16858", "GlobalSearch", extras);
    }

}
