package com.alipay.mobile.security.gesture.ui;

/**
 * The user skipped setting a gesture: off the main thread, the user's record is updated to no
 * gesture password, marked as skipped, no errors.
 */
final class SkipGestureTask implements Runnable {
    final GestureSettingActivity activity;

    SkipGestureTask(GestureSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.userInfo != null && activity.accountService != null) {
            GestureSettingActivity.setGestureInfo(activity.userInfo, "", "true", "0", true,
                    activity.userInfo.getGestureAppearMode());
            activity.accountService.updateUserGesture(activity.userInfo);
        }
    }
}
