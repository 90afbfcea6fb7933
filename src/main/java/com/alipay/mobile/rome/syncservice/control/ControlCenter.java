/*
 * Abstract base for the link controllers: it gives no-op defaults for uplink, link start and stop,
 * and account switching, and leaves lifecycle and login hooks to subclasses. setUserInfo stores
 * the user id and session id in the shared LongLinkAppInfo singleton, then passes them to the
 * subclass through setUserInfoChanged.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl2;
import com.alipay.mobile.rome.syncservice.sync.dispatch.MsgDispatcher;

public abstract class ControlCenter {

    public void doUplinkData(Intent intent) {

    }

    public void doStartLink() {

    }

    public void doStartLinkOnResume() {

    }

    public void doStopLink() {

    }

    public abstract boolean doResume();

    public abstract void doUserLeaveHint();

    /**
     * Registers one callback with each of the two helper singletons; the subclasses shown call
     * this only behind their own inited flag.
     */
    public void init() {
        LinkServiceManagerHelper.getInstance().init(new LongLinkCallbackImpl());
        LinkServiceManagerHelper2.getInstance().init(new LongLinkCallbackImpl2());
    }

    public abstract void doLogin();

    public abstract void doLogout();

    protected abstract void setUserInfoChanged(String userId, String sessionId);

    public void switchAccount(String userId, String authToken) {

    }

    public abstract void finish();

    public void setUserInfo(String userId, String authToken) {
        // The token is printed as-is only when it is null or empty; any real token is masked as
        // ***.
        LogUtils.w("ControlCenter", "setUserInfo： userId:" + userId + ", sessionId:"
                + (TextUtils.isEmpty(authToken) ? authToken : "***"));

        // userId && sessionId 必须同时为空或同时不为空
        if (TextUtils.isEmpty(userId) != TextUtils.isEmpty(authToken)) {
            // A rejected pair changes nothing: LongLinkAppInfo keeps its old values and no
            // subclass hook runs, so userId "u1" with an empty token is dropped here.
            LogUtils.w("ControlCenter", "setUserInfo： [ userId sessionId need to be accordant ]");
            SyncFastDiagnose.doMonitorByThreadId(null, "reason", "accordant error,userId:" + userId);
            return;
        }

        // 更新用户信息
        LongLinkAppInfo info = LongLinkAppInfo.getInstance();
        info.setUserId(userId);
        info.setSessionId(authToken);

        // Called after LongLinkAppInfo is updated, so a subclass that reads it sees the new
        // values.
        setUserInfoChanged(userId, authToken);

        // A logout, with both values empty, skips the dispatcher; only a non-empty user id counts
        // as a login.
        if (!TextUtils.isEmpty(userId)) {
            MsgDispatcher.onUserLogin();
        }
    }

}
