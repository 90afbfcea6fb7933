package com.alipay.mobile.verifyidentity.module.safezone.ui;

/**
 * Run on the UI thread when the strong-mode page resumes: the ring is sized after the icon has been
 * laid out, so the resize (IconSizeUpdate) is posted to the icon.
 */
class IconSizeTask implements Runnable {
    final SafeZoneActivity activity;

    IconSizeTask(SafeZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.iconView == null || activity.rotateProgress == null) {
            return;
        }
        activity.iconView.post(new IconSizeUpdate(this));
    }
}
