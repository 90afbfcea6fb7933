/*
 * Runs on the UI thread and replaces the activity's entranceList with a new list holding the
 * response's entries, then refreshes the entrance badge from that list.
 */
package com.alipay.mobile.bill.list.ui;

import com.alipay.mobilebill.common.service.model.resp.EntranceDataRes;

import java.util.ArrayList;

final class EntranceListUpdateRunnable implements Runnable {
    final EntranceDataSubscriber outer;
    final EntranceDataRes result;

    EntranceListUpdateRunnable(EntranceDataSubscriber outer, EntranceDataRes result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        // A new list is built instead of clearing the old one, so any holder of the previous list
        // keeps its contents.
        outer.activity.entranceList = new ArrayList<>();
        outer.activity.entranceList.addAll(result.entranceList);
        outer.activity.updateEntranceBadge(outer.activity.entranceList);
    }
}
