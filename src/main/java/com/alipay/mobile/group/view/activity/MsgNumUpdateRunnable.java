package com.alipay.mobile.group.view.activity;

final class MsgNumUpdateRunnable implements Runnable {
    final UnreadCountRunnable unreadCountRunnable;
    final long unreadCount;

    MsgNumUpdateRunnable(UnreadCountRunnable outer, long unreadCount) {
        this.unreadCountRunnable = outer;
        this.unreadCount = unreadCount;
    }

    @Override
    public final void run() {
        // Runs on the main handler with the count read on the worker thread.
        GroupBoxActivity.updateMsgNum(this.unreadCountRunnable.activity, this.unreadCount);
    }
}
