/*
 * Keeps two badge flags in a private SharedPreferences file. Reads run at once on the caller's
 * thread and return false when the key is absent or the preferences are null. Writes are queued on
 * BackgroundExecutor and applied there.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 生活圈：小遗点
 */
public class LcBadgeViewUtil {
    /**
     * Opened once when the class loads, from the launcher agent's application context, and shared
     * by every method.
     */
    private static SharedPreferences prefs = LauncherApplicationAgent.getInstance().getApplicationContext()
            .getSharedPreferences("O2O.LifeCircle.BadgeView", Context.MODE_PRIVATE);

    public static boolean hasBadgeViewFollowLablel() {
        return prefs != null ? prefs.getBoolean("O2O.LifeCircle.follow", false) : false;
    }

    public static boolean hasBadgeViewLcTab() {
        return prefs != null ? prefs.getBoolean("O2O.LifeCircle.tab", false) : false;
    }

    /**
     * A read right after this call can still return the old value, because the write happens only
     * when the background task runs.
     */
    public static void setBadgeViewFollowLabel(final boolean hasBadgeView) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("O2O.LifeCircle.follow", hasBadgeView);
                    editor.apply();
                }
            }
        });
    }

    public static void setBadgeViewLcTab(final boolean hasBadgeView) {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("O2O.LifeCircle.tab", hasBadgeView);
                    editor.apply();
                }
            }
        });
    }
}
