package com.alipay.mobile.rome.syncservice.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncadapter.api.UserSessionInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.ControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;

/**
 * The app's events that the sync's link follows. The control center of the link in use (the amnet
 * tunnel's, or the sync's own long link's) is set up at init; a login or logout, the app coming to
 * the foreground or leaving it go to it, and the link's user follows the logged-in user.
 */
public final class LongLinkEventHandle {

    private static final String LOGTAG = "LongLinkEventHandle";

    static final String ACTION_LOGIN = "com.alipay.security.login";
    static final String ACTION_LOGOUT = "com.alipay.security.logout";
    static final String ACTION_FOREGROUND = "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND";
    static final String ACTION_USERLEAVEHINT = "com.alipay.mobile.framework.USERLEAVEHINT";

    private static final LongLinkEventHandle INSTANCE = new LongLinkEventHandle();

    private BroadcastReceiver receiver;

    private volatile ControlCenter controlCenter;

    private LongLinkEventHandle() {
    }

    public static LongLinkEventHandle getInstance() {
        return INSTANCE;
    }

    private static ControlCenter controlCenterOfLink() {
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            return LongLinkControlCenter2.getInstance();
        }
        return LongLinkControlCenter.getInstance();
    }

    public synchronized void init() {
        if (receiver != null) {
            return;
        }
        controlCenter = controlCenterOfLink();
        controlCenter.init();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onEvent(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        filter.addAction(ACTION_FOREGROUND);
        filter.addAction(ACTION_USERLEAVEHINT);
        LocalBroadcastManager.getInstance(AppContextHelper.getApplicationContext()).registerReceiver(receiver, filter);
        refreshUserInfo();
    }

    private void onEvent(String action) {
        LogUtils.i(LOGTAG, "onEvent: " + action);
        ControlCenter center = controlCenter;
        if (center == null) {
            return;
        }
        if (ACTION_LOGIN.equals(action)) {
            refreshUserInfo();
            center.doLogin();
        } else if (ACTION_LOGOUT.equals(action)) {
            center.setUserInfo("", "");
            center.doLogout();
        } else if (ACTION_FOREGROUND.equals(action)) {
            if (center.doResume()) {
                center.doStartLinkOnResume();
            }
        } else if (ACTION_USERLEAVEHINT.equals(action)) {
            center.doUserLeaveHint();
        }
    }

    public synchronized void finish() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppContextHelper.getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        if (controlCenter != null) {
            controlCenter.finish();
            controlCenter = null;
        }
    }

    /** The link's user changed (empty: no user). */
    public void setUserInfo(String userId, String loginToken) {
        ControlCenter center = controlCenter;
        if (center != null) {
            center.setUserInfo(userId, loginToken);
        }
    }

    /** The link's user is set again from the logged-in user's session. */
    public void refreshUserInfo() {
        UserSessionInfo session = MixAdapterService.getInstance().isLoginState()
                ? MixAdapterService.getInstance().queryUserSessionInfo() : null;
        if (session != null && !TextUtils.isEmpty(session.userId) && !TextUtils.isEmpty(session.sessionId)) {
            setUserInfo(session.userId, session.sessionId);
        } else {
            setUserInfo("", "");
        }
    }

    /** The network tunnel switched: the control center of the link now in use takes over. */
    public synchronized void tunnelSwitch() {
        ControlCenter next = controlCenterOfLink();
        if (controlCenter == null || next == controlCenter) {
            return;
        }
        LogUtils.i(LOGTAG, "tunnelSwitch: " + next.getClass().getSimpleName());
        controlCenter.finish();
        controlCenter = next;
        controlCenter.init();
        refreshUserInfo();
    }
}
