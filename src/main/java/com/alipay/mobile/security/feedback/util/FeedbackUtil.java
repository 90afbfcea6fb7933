package com.alipay.mobile.security.feedback.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Small helpers of the screenshot feedback's float layers. */
public class FeedbackUtil {

    public static Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /** Density-independent pixels to pixels on the context's screen. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's height in pixels. */
    public static int getWindowHeight() {
        return getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
