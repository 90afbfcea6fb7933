package com.alipay.android.app.assist;

import com.alipay.android.app.util.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.security.AuthService;

/**
 * The cashier's wait for a sign-in: a login attempt ({@code TryLoginTask}) sets the result, and a
 * cancel (all activities stopped, the cashier resumed, the user leaving) forces it false; either
 * way the waiter is released through {@link #notifyLoginLock()}. The status trail tells what
 * happened meanwhile.
 */
public class LoginStatusHelper {

    /** Told when all of the program's activities have stopped. */
    public interface ActivityAllStoppedCallback {
        void onActivityAllStopped();
    }

    /** Told when the phone cashier's page comes back. */
    public interface PhoneCashierResumeCallback {
        void onPhoneCashierResume();
    }

    /** Told when the user leaves the page. */
    public interface UserLeaveHintCallback {
        void onUserLeaveHint();
    }

    private final Object loginLock = new Object();

    /** The status trail, with a timestamped entry per notice. */
    volatile String statusLog = "";
    volatile boolean loginResult;
    /** Set when the payment was canceled while the login ran. */
    volatile boolean canceled;

    private static AuthService authService() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AuthService.class.getName());
    }

    /** Signs in through the login page; false without an account service. */
    boolean loginWithActivity() {
        AuthService authService = authService();
        return authService != null && authService.showActivityLogin(null, null);
    }

    /** Signs in for the phone cashier; false without an account service. */
    boolean loginWithPhoneCashier() {
        AuthService authService = authService();
        return authService != null && authService.auth();
    }

    /** Releases whoever waits for the login's result. */
    void notifyLoginLock() {
        synchronized (loginLock) {
            loginLock.notifyAll();
        }
        LogUtils.record(4, "", "LoginStatusHelper::notifyLoginLock", "result:" + loginResult);
    }
}
