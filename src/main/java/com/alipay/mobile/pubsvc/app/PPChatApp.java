package com.alipay.mobile.pubsvc.app;

import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.pubsvc.ui.util.PublicRouteUtil;

/**
 * The public account app (app id 20000042): each start opens the account its parameters name
 * (publicId; publicBizType chooses the life home or the chat, see
 * PublicRouteUtil.openPublicHome), with all the start's parameters (actionType, url, sourceId
 * ...). It also keeps the time of the last accepted tap of the accounts' menus and cards, so that
 * a second tap within CLICK_INTERVAL of it is dropped.
 */
public class PPChatApp extends ActivityApplication {

    /** Taps closer together than this (ms) count as one. */
    static final long CLICK_INTERVAL = 500L;

    private static long lastClickTime;

    private Bundle startParams;

    /** Whether a tap now is far enough from the last accepted one. */
    public static synchronized boolean isClickAllowed() {
        return SystemClock.elapsedRealtime() - lastClickTime >= CLICK_INTERVAL;
    }

    /** Takes a tap as accepted now. */
    public static synchronized void recordClick() {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /** Whether a tap now is accepted; if so, it is recorded. */
    public static synchronized boolean isClickEnabled() {
        if (!isClickAllowed()) {
            return false;
        }
        recordClick();
        return true;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        startParams = bundle;
    }

    @Override
    protected void onStart() {
        openAccount(startParams);
    }

    @Override
    protected void onRestart(Bundle bundle) {
        startParams = bundle;
        openAccount(bundle);
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private void openAccount(Bundle bundle) {
        PublicRouteUtil.openPublicHome(this, bundle);
    }
}
