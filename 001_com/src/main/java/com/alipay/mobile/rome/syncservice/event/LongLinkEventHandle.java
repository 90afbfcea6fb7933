package com.alipay.mobile.rome.syncservice.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.LinkServiceManagerHelper;
import com.alipay.mobile.rome.syncservice.util.CurrentUserHelper;

/**
 * The app's events that the sync's link follows: a login or logout changes the link's user, the
 * app coming to the foreground starts the link again.
 */
public final class LongLinkEventHandle {

    private static final String LOGTAG = "LongLinkEventHandle";

    static final String ACTION_LOGIN = "com.alipay.security.login";
    static final String ACTION_LOGOUT = "com.alipay.security.logout";
    static final String ACTION_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";

    private static final LongLinkEventHandle INSTANCE = new LongLinkEventHandle();

    private BroadcastReceiver receiver;

    private LongLinkEventHandle() {
    }

    public static LongLinkEventHandle getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtils.i(LOGTAG, "onReceive: " + action);
                if (ACTION_LOGIN.equals(action)) {
                    setUserInfo(CurrentUserHelper.getCurrentUserId(), null);
                } else if (ACTION_LOGOUT.equals(action)) {
                    setUserInfo("", null);
                } else if (ACTION_FOREGROUND.equals(action)) {
                    LinkServiceManagerHelper.getInstance().startLinkOnResume();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_FOREGROUND);
        LocalBroadcastManager.getInstance(AppContextHelper.getApplicationContext()).registerReceiver(receiver, filter);
    }

    public synchronized void finish() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppContextHelper.getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** The link's user changed (an empty id: no user). */
    public void setUserInfo(String userId, String loginToken) {
        LogUtils.i(LOGTAG, "setUserInfo: [ userId=" + userId + " ]");
        LinkServiceManagerHelper.getInstance().setUserInfoChanged(LongLinkAppInfo.getInstance().getProductId(), userId);
    }
}
