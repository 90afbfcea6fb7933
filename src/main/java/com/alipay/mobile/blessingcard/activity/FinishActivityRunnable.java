package com.alipay.mobile.blessingcard.activity;

/**
 * Closes the AR card page once the receive dialog has been started.
 */
class FinishActivityRunnable implements Runnable {
    final ARAnimationActivity activity;

    FinishActivityRunnable(ARAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
