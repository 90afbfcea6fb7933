package com.ali.user.mobile.base.helper;

import android.app.Activity;

/**
 * The UI helper of the login page that the recommendation flow works on (kept by
 * AiRecommendUtils until the page goes away).
 */
public class ActivityUIHelper {

    private final Activity activity;

    public ActivityUIHelper(Activity activity) {
        this.activity = activity;
    }
}
