/*
 * Background task started from GroupBoxActivity.onCreate. It reads the unread group message count
 * and, when the count is zero or less, turns a numeric red point into a plain dot. It then always
 * posts the count to the main looper inside MsgNumUpdateRunnable.
 */
package com.alipay.mobile.group.view.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.proguard.community.FriendTabUpdater;
import com.alipay.mobile.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

final class UnreadCountRunnable implements Runnable {
    final GroupBoxActivity activity;

    UnreadCountRunnable(GroupBoxActivity groupBoxActivity) {
        this.activity = groupBoxActivity;
    }

    @Override
    public final void run() {
        long unreadCount = GroupUtil.getUnreadCount();
        if (unreadCount <= 0L) {
            FriendTabUpdater updater = FriendTabUpdater.getInstance();
            try {
                // Turns a numeric red point into a plain dot when nothing is unread
                Bundle bundle = updater.getRedPointBundle("67", "20000943group");
                // Changes only a red point of style num that still shows a positive unread value,
                // so num with unread 3 becomes point with 0. Any failure is logged.
                if (bundle != null && TextUtils.equals("num", bundle.getString("redPointStyle"))
                        && bundle.getInt("unread") > 0) {
                    bundle.putInt("unread", 0);
                    bundle.putString("redPointStyle", "point");
                    List<Bundle> list = new ArrayList<>();
                    list.add(bundle);
                    updater.updateRedPointBundles(list);
                }
            } catch (Throwable th) {
                LogCatUtil.error("FriendTabUpdate.class", th);
            }
        }
        // Posted whatever the count, including when it is zero or less.
        GroupBoxActivity.getMainHandler(this.activity).post(new MsgNumUpdateRunnable(this, unreadCount));
    }
}
