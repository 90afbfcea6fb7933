package com.alipay.mobile.beehive.photo.util;

import android.app.Activity;

/** The photo pages' transitions. */
public class AnimationUtil {

    /** The activity's change as a cross fade. */
    public static void fadeInFadeOut(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
