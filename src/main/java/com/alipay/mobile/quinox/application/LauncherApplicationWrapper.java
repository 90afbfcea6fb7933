package com.alipay.mobile.quinox.application;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.quinox.mtk.pps.PpsWrapper;
import com.alipay.mobile.quinox.utils.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide side of the Application that the start-up code shares: the main-thread
 * handler, the end of an activity preload, and the performance boosts held while starting.
 */
public final class LauncherApplicationWrapper {

    private static final LauncherApplicationWrapper sInstance = new LauncherApplicationWrapper();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<String> mStartupResourceTokens = new ArrayList<String>();

    private LauncherApplicationWrapper() {
    }

    public static LauncherApplicationWrapper getInstance() {
        return sInstance;
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /** The launcher activity is shown for real: the preload ends and what waited for it runs. */
    public void endPreloadActivity() {
        AppState.endPreloadActivity();
    }

    /** Keeps a boost token taken for the start, to give back when the start is over. */
    public synchronized void addStartupMtkResource(String token) {
        if (token != null) {
            mStartupResourceTokens.add(token);
        }
    }

    /** Gives back the boosts taken for the start. */
    public synchronized void releaseStartupMtkResource() {
        for (String token : mStartupResourceTokens) {
            PpsWrapper.Holder.INSTANCE.releaseResource(token);
        }
        mStartupResourceTokens.clear();
    }
}
