/*
 * Advances the soft-notice dot animation by one step per run, using the activity's shared
 * animationStep counter. The full-opacity dot moves from icon 1 to icon 2 to icon 3, and the
 * counter then wraps back.
 */
package com.alipay.mobile.verifyidentity.module.safezone.ui;

class AnimationRunnable implements Runnable {
    final SafeZoneActivity activity;

    AnimationRunnable(SafeZoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Strong notices have no dot icons, so nothing happens. Any noticeType other than STRONG
        // is animated, not only SOFT.
        if(SafeZoneActivity.STRONG != activity.noticeType){ // SOFT
            activity.animationStep++;
            if(activity.animationStep == 1){
                // Drawable alpha runs from 0 to 255, so 153 and 102 are 60% and 40% opacity.
                SafeZoneActivity.setIconAlpha(activity.doingIcon1,255);
                SafeZoneActivity.setIconAlpha(activity.doingIcon2,153);
                SafeZoneActivity.setIconAlpha(activity.doingIcon3,102);
            }else if(activity.animationStep == 2){
                SafeZoneActivity.setIconAlpha(activity.doingIcon1,102);
                SafeZoneActivity.setIconAlpha(activity.doingIcon2,255);
                SafeZoneActivity.setIconAlpha(activity.doingIcon3,153);
            }else{
                // Reached on step 3. Resetting to 0 makes the next run step 1 again, giving a
                // three-step cycle.
                activity.animationStep = 0;
                SafeZoneActivity.setIconAlpha(activity.doingIcon1,153);
                SafeZoneActivity.setIconAlpha(activity.doingIcon2,102);
                SafeZoneActivity.setIconAlpha(activity.doingIcon3,255);
            }
        }
    }
}
