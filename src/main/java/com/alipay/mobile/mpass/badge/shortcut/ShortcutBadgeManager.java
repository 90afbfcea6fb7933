package com.alipay.mobile.mpass.badge.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The number on the program's icon on the home screen. Home screens that show such numbers take
 * the badge count broadcast (with the package and the launcher activity's class); others ignore it.
 * The number shown is kept in a preferences file, so that addBadge can add to it.
 */
public final class ShortcutBadgeManager {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private ShortcutBadgeManager() {
    }

    private static final String PREFS = "shortcut_badge";
    private static final String KEY_COUNT = "count";

    /** Adds to the number shown (a negative delta takes away; it never goes below 0). */
    public static synchronized void addBadge(Context context, int delta) {
        if (context == null) {
            return;
        }
        int count = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
        setBadge(context, count + delta);
    }

    public static synchronized void setBadge(Context context, int count) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, Math.max(count, 0)).apply();
        PackageManager pm = context.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
