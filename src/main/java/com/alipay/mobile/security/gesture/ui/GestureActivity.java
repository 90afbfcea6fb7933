package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.AuthenticateMode;
import com.alipay.mobile.security.gesture.behavior.BehaviorTracker;
import com.alipay.mobile.security.gesture.component.AlipayPattern;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.googlecode.androidannotations.annotations.EActivity;

/**
 * The gesture check page that the gesture service opens (GestureDataCenter.GestureClassName): the
 * current user draws the gesture on an AlipayPattern; a right one passes the check, too many wrong
 * ones clear the gesture and send the user to log in again. The result goes back through
 * GestureService.verifyCallBack.
 */
@EActivity
public class GestureActivity extends BaseGestureActivity {

    private static final String TAG = "GestureActivity";

    AlipayPattern gestureView;
    String userId;
    String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureView = new AlipayPattern(this);
        setContentView(gestureView);
        gestureView.setOnCheckViewEventListener(new GestureViewEventHandler(this));
        userInfo = accountService == null ? null : accountService.getUserInfoBySql(null, null);
        // without a user and a gesture there is nothing to check: the user logs in again
        if (userInfo == null || TextUtils.isEmpty(userInfo.getGesturePwd())) {
            LoggerFactory.getTraceLogger().info(TAG, "no gesture to check, go to login");
            GestureDataCenter.getInstance().setNeedVerifyGesture(true);
            gestureService.notifyunLockApp();
            showLoginApp(logonId, false, true);
            return;
        }
        logonId = userInfo.getLogonId();
        userId = userInfo.getUserId();
        account = userInfo.getLogonId();
        gestureView.TryToCheckPattern(userInfo);
    }

    /** The user passed the check with the mode. */
    void authenticate(AuthenticateMode mode) {
        LoggerFactory.getTraceLogger().info(TAG, "authenticate passed, mode=" + mode);
        LoggerFactory.getTraceLogger().info(TAG, "the only way to set NeedVerifyGesture false");
        GestureDataCenter.getInstance().setNeedVerifyGesture(false);
        finishWithResult(true);
    }

    /** Leaves the check without passing it. */
    void backToMain() {
        finishWithResult(false);
    }

    private void finishWithResult(boolean passed) {
        gestureService.verifyCallBack(passed);
        finish();
        if (mApp != null) {
            mMicroApplicationContext.finishApp(mApp.getAppId(), mApp.getAppId(), null);
        }
    }

    /** The user logs in with another account. */
    static void switchAccount(GestureActivity activity) {
        activity.gestureService.notifyunLockApp();
        activity.showLoginApp(activity.logonId, false, true);
    }

    /** Too many wrong gestures: the user's gesture and auto login are cleared. */
    static void checkErrorOver(GestureActivity activity) {
        if (activity.userInfo != null) {
            activity.userInfo.setAutoLogin(false);
            activity.updateUserGestureInfo(activity.userInfo, "", "false", "0", "");
            activity.accountService.updateUserGesture(activity.userInfo);
        }
        activity.clearLoginState();
    }

    /** After too many wrong gestures the user chose to log in again. */
    static void errorOverClicked(GestureActivity activity) {
        activity.goLogin2(activity.logonId, true);
    }

    static void logEvent(String caseId, String seedId, String userId, String account) {
        BehaviorTracker.logEvent(caseId, seedId, userId, account, null);
    }

    @Override
    public void onBackPressed() {
        backToMain();
    }
}
