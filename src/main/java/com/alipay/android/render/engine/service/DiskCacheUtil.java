package com.alipay.android.render.engine.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Small states of the wealth home kept on disk, per user: whether the running-number animation
 * of the amounts was shown since the last launch refresh, the red point switch the user has
 * seen, and the aspect ratio of the footer image.
 */
public class DiskCacheUtil {
    private static final String PREFS = "fortunehome_disk_cache";
    private static final String KEY_ANIMATION_SHOWN = "animation_shown_";
    private static final String KEY_RED_POINT = "red_point_switch_";
    private static final String KEY_FOOTER_RATIO = "footer_ratio";

    private static SharedPreferences prefs() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String user() {
        return UserInfoCacher.getInstance().getUserId();
    }

    /** A launch refresh came: the amounts may run their animation once more. */
    public static void recordLaunchRefresh() {
        prefs().edit().putBoolean(KEY_ANIMATION_SHOWN + user(), false).apply();
    }

    /** Whether the animation was shown since the last launch refresh (true before any). */
    public static boolean isAnimationShown() {
        return prefs().getBoolean(KEY_ANIMATION_SHOWN + user(), true);
    }

    /** The running number finished: the animation was shown. */
    public static void notifyRunningFinished() {
        prefs().edit().putBoolean(KEY_ANIMATION_SHOWN + user(), true).apply();
    }

    /** The amounts were hidden: forget the animation state. */
    public static void clearCache() {
        prefs().edit().remove(KEY_ANIMATION_SHOWN + user()).apply();
    }

    public static int getRedPointSwitch() {
        return prefs().getInt(KEY_RED_POINT + user(), 0);
    }

    public static void saveRedPointSwitch(int redPointSwitch) {
        prefs().edit().putInt(KEY_RED_POINT + user(), redPointSwitch).apply();
    }

    /** The footer image's width / height, 0 when not known yet. */
    public static float getFooterRatio() {
        return prefs().getFloat(KEY_FOOTER_RATIO, 0f);
    }

    public static void saveFooterRatio(float ratio) {
        prefs().edit().putFloat(KEY_FOOTER_RATIO, ratio).apply();
    }
}
