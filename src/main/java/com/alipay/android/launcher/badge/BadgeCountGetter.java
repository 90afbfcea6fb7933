package com.alipay.android.launcher.badge;

import android.app.Activity;

/**
 * The counts behind the launcher's tab badges, for the launcher's own decisions (as switching to
 * the friends tab when it has unread messages).
 */
public class BadgeCountGetter {

    private final Activity mActivity;

    public BadgeCountGetter(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The friends tab's unread count. The launcher's tabs (WidgetGroupDao) have no friends tab
     * here, so there is nothing unread on it.
     */
    public int getFriendTabBadgeCount() {
        return 0;
    }
}
