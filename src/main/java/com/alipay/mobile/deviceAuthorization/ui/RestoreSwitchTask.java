package com.alipay.mobile.deviceAuthorization.ui;

/**
 * A switch change that failed: the switch goes back to where it was, and the change this makes
 * is not sent again (ignoreSwitchChange).
 */
final class RestoreSwitchTask implements Runnable {
    final OtpInsideManageActivity activity;
    final boolean isChecked;

    RestoreSwitchTask(OtpInsideManageActivity activity, boolean isChecked) {
        this.activity = activity;
        this.isChecked = isChecked;
    }

    @Override
    public final void run() {
        activity.ignoreSwitchChange = true;
        activity.switchItem.setSwitchStatus(!isChecked);
    }
}
