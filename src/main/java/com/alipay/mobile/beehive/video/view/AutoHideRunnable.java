/*
 * Delayed task that the controller view schedules for auto-hide; when it fires, it hides the
 * controls without animation.
 */
package com.alipay.mobile.beehive.video.view;

final class AutoHideRunnable implements Runnable {

    final BaseControllerView controller;

    AutoHideRunnable(BaseControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.hideControl(true);
    }
}
