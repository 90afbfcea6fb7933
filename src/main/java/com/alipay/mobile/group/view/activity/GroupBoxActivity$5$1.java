package com.alipay.mobile.group.view.activity;

final class GroupBoxActivity$5$1 implements Runnable {
    final GroupBoxActivity$5 this$1;
    final long val$unreadCount;

    GroupBoxActivity$5$1(GroupBoxActivity$5 outer, long unreadCount) {
        this.this$1 = outer;
        this.val$unreadCount = unreadCount;
    }

    @Override
    public final void run() {
        // Runs on the main handler with the count read on the worker thread.
        GroupBoxActivity.updateMsgNum(this.this$1.this$0, this.val$unreadCount);
    }
}
