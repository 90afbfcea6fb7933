package com.alipay.mobile.security.gesture.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The generated subclass of GestureActivity: its background methods run on the background
 * executor and reach GestureActivity's bodies through the static callSuper methods.
 */
public final class GestureActivity_ extends GestureActivity {

    static void callSuperLogoutTaobaoSso(GestureActivity_ activity) {
        activity.superLogoutTaobaoSso();
    }

    static void callSuperValidateSimplePwd(GestureActivity_ activity, String pwd, boolean isChecked) {
        activity.superValidateSimplePwd(pwd, isChecked);
    }

    static void callSuperValidateLoginPwd(GestureActivity_ activity, String pwd, boolean isChecked) {
        activity.superValidateLoginPwd(pwd, isChecked);
    }

    static void callSuperLogout(GestureActivity_ activity, String loginId) {
        activity.superLogout(loginId);
    }

    /** Opens the login page (GestureActivity's showLoginApp), off the main thread. */
    static void verifyGesture(GestureActivity_ activity, String logonId, boolean isSourceAccountSelectAccount,
                              boolean isSourceGesture) {
        activity.superShowLoginApp(logonId, isSourceAccountSelectAccount, isSourceGesture);
    }

    @Override
    public final void logoutTaobaoSso() {
        BackgroundExecutor.execute(new ActivityInvokeTask(this, "", ""));
    }

    @Override
    public final void validateSimplePwd(String pwd, boolean isChecked) {
        BackgroundExecutor.execute(new ActivityInvokeWithFlagTask(this, "", "", pwd, isChecked));
    }

    @Override
    public final void validateLoginPwd(String pwd, boolean isChecked) {
        BackgroundExecutor.execute(new ActivityInvokeWithResultTask(this, "", "", pwd, isChecked));
    }

    @Override
    public final void logout(String loginId) {
        BackgroundExecutor.execute(new ActivityInvokeWithTextTask(this, "", "", loginId));
    }

    @Override
    public final void showLoginApp(String logonId, boolean isSourceAccountSelectAccount, boolean isSourceGesture) {
        BackgroundExecutor.execute(new GestureActivityVerifyTask(this, "", "", logonId, isSourceAccountSelectAccount,
                isSourceGesture));
    }

    private void superLogoutTaobaoSso() {
        super.logoutTaobaoSso();
    }

    private void superValidateSimplePwd(String pwd, boolean isChecked) {
        super.validateSimplePwd(pwd, isChecked);
    }

    private void superValidateLoginPwd(String pwd, boolean isChecked) {
        super.validateLoginPwd(pwd, isChecked);
    }

    private void superLogout(String loginId) {
        super.logout(loginId);
    }

    private void superShowLoginApp(String logonId, boolean isSourceAccountSelectAccount, boolean isSourceGesture) {
        super.showLoginApp(logonId, isSourceAccountSelectAccount, isSourceGesture);
    }
}
