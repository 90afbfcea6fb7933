/*
 * Toggles the controller from its recorded animation state: a hiding or hidden controller is
 * shown, and a showing or shown one is hidden.
 */
package com.alipay.mobile.beehive.video.view;

final class ShowOrHideRunnable implements Runnable {

    final BaseControllerView controller;

    /**
     * Passed on as showControl's autoHide flag, so it decides whether the shown controls hide
     * themselves later.
     */
    final boolean bShown;

    final long showDuration;

    final boolean noAnim;

    ShowOrHideRunnable(BaseControllerView controller, boolean bShown, long showDuration, boolean noAnim) {
        this.controller = controller;
        this.bShown = bShown;
        this.showDuration = showDuration;
        this.noAnim = noAnim;
    }

    @Override
    public final void run() {
        // states: 0 showing, 1 shown, 2 hiding, 3 hidden
        if (controller.mAnimState == 2
            || controller.mAnimState == 3) {
            // A running hide animation is cancelled first so it cannot finish after the controls
            // are shown again.
            if (controller.mAnimState == 2 && controller.mHideAnimator != null) {
                controller.mHideAnimator.cancel();
            }

            // like to show controller, so cancel hide operation
            controller.showControl(bShown, showDuration, noAnim);
        } else {
            // Likewise cancels a running show animation before hiding.
            if (controller.mAnimState == 0 && controller.mShowAnimator != null) {
                controller.mShowAnimator.cancel();
            }

            // like to hide controller, so cancel show operation
            controller.hideControl(noAnim);
        }
    }
}
