package com.alipay.mobile.citycard.activity.base;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.Stack;

/**
 * The open city card screens, the newest on top: an NFC event goes to the top one, and a new
 * start of the module closes them all. Callers lock the manager while they change the stack.
 */
public final class NfcSessionManager {
    private static final NfcSessionManager INSTANCE = new NfcSessionManager();

    public final Stack<SoftReference<CityCardHost>> activityStack = new Stack<SoftReference<CityCardHost>>();

    private NfcSessionManager() {
    }

    public static NfcSessionManager getInstance() {
        return INSTANCE;
    }

    /** The newest screen still alive, or null. */
    public synchronized CityCardHost getHost() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            CityCardHost host = activityStack.get(i).get();
            if (host != null) {
                return host;
            }
        }
        return null;
    }

    /** Closes every open city card screen. */
    public synchronized void clearState() {
        while (!activityStack.isEmpty()) {
            CityCardHost host = activityStack.pop().get();
            Activity activity = host == null ? null : host.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
