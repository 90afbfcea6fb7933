/*
 * Removes the box entry for the activity's current groupId through GroupBoxManager;
 * UnsubscribeCallback runs this on the presenter's I/O executor.
 */
package com.alipay.mobile.group.view.activity;

import com.alipay.mobile.group.proguard.community.GroupBoxManager;

final class RemoveGroupBoxRunnable implements Runnable {
    final UnsubscribeCallback callback;

    RemoveGroupBoxRunnable(UnsubscribeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        GroupBoxManager.getInstance().removeBox(this.callback.clickListener.activity.groupId);
    }
}
