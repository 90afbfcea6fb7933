/*
 * UI-handler task that hands the app list captured by StageLoadRunnable to the activity's pop
 * menu; popMenu must be non-null when it runs.
 */
package com.alipay.mobile.pubsvc.ui;

import java.util.List;

/**
 * 功能描述：更新基础展台信息
 */
final class StageRefreshRunnable implements Runnable {
    private final List apps;
    private final StageLoadRunnable parent;

    StageRefreshRunnable(StageLoadRunnable pPChatActivity, List list) {
        this.parent = pPChatActivity;
        this.apps = list;
    }

    @Override
    public final void run() {
        PPChatActivity pPChatActivity = this.parent.activity;
        List asvc = this.apps;
        pPChatActivity.popMenu.refreshView(asvc);
    }
}
