package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Remembers, across process starts, whether the last start got as far as the main screen: a start
 * sets the pending flag and the launcher clears it when shown; a crash during start sets the crash
 * flag. The flags live in a preferences file so that the next start can read them.
 */
public class StartupSafeguard {

    private static final String PREFS = "startup_safeguard";
    private static final String KEY_PENDING = "startup_pending";
    private static final String KEY_CRASH = "startup_crash";
    private static final String KEY_INTERNAL_PREPARE = "internal_prepare_pending";

    private static StartupSafeguard sInstance;

    private final long mProcessAttachTime = SystemClock.elapsedRealtime();
    /** Set when the launcher activity is attached in this process. */
    public static volatile boolean mLauncherActivated;

    private volatile boolean mMainUILaunched;

    public static synchronized StartupSafeguard getInstance() {
        if (sInstance == null) {
            sInstance = new StartupSafeguard();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null) {
            return null;
        }
        return agent.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void put(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    private boolean get(String key) {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(key, false);
    }

    public long getProcessAttachTime() {
        return mProcessAttachTime;
    }

    public void setStartupPending(boolean pending) {
        put(KEY_PENDING, pending);
    }

    public boolean isStartupPending() {
        return get(KEY_PENDING);
    }

    public void setStartupCrash(boolean crash) {
        put(KEY_CRASH, crash);
    }

    public boolean isStartupCrash() {
        return get(KEY_CRASH);
    }

    public void setInternalPreparePending(boolean pending) {
        put(KEY_INTERNAL_PREPARE, pending);
    }

    public boolean isInternalPreparePending() {
        return get(KEY_INTERNAL_PREPARE);
    }

    public void setMainUILaunched() {
        mMainUILaunched = true;
    }

    public boolean isMainUILaunched() {
        return mMainUILaunched;
    }
}
