/*
 * Extends FingerPrintVerifyActivity to run five account operations on background threads and to
 * tell view listeners whenever the content view is set. Each public override wraps its arguments
 * in a task and hands it to BackgroundExecutor. The static callSuper methods give those tasks a
 * way into the parent's own bodies through private super-calls, so the override is not entered
 * again. onCreate installs this instance's notifier while the parent creates, then sets the
 * translucent layout, and that setContentView call fires the notifier.
 */
package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.gesturebiz.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FingerPrintVerifyActivity_ extends FingerPrintVerifyActivity
        implements HasViews {

    /**
     * Collects view listeners registered during onCreate and fires them each time a content view
     * is set.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // The background tasks reach FingerPrintVerifyActivity's bodies through these.
    static void callSuperLogoutTaobaoSso(FingerPrintVerifyActivity_ activity) {
        activity.superLogoutTaobaoSso();
    }

    static void callSuperLogout(FingerPrintVerifyActivity_ activity, String loginId) {
        activity.superLogout(loginId);
    }

    static void callSuperShowLoginApp(FingerPrintVerifyActivity_ activity, String logonId, boolean fromSelect, boolean fromGesture) {
        activity.superShowLoginApp(logonId, fromSelect, fromGesture);
    }

    static void callSuperValidateLoginPwd(FingerPrintVerifyActivity_ activity, String pwd, boolean isChecked) {
        activity.superValidateLoginPwd(pwd, isChecked);
    }

    static void callSuperValidateSimplePwd(FingerPrintVerifyActivity_ activity, String pwd, boolean isChecked) {
        activity.superValidateSimplePwd(pwd, isChecked);
    }

    /**
     * Calling super here skips this class's override, which would only queue another background
     * task.
     */
    private void superLogoutTaobaoSso() {
        super.logoutTaobaoSso();
    }

    private void superLogout(String loginId) {
        super.logout(loginId);
    }

    private void superShowLoginApp(String logonId, boolean fromSelect, boolean fromGesture) {
        super.showLoginApp(logonId, fromSelect, fromGesture);
    }

    private void superValidateLoginPwd(String pwd, boolean isChecked) {
        super.validateLoginPwd(pwd, isChecked);
    }

    private void superValidateSimplePwd(String pwd, boolean isChecked) {
        super.validateSimplePwd(pwd, isChecked);
    }

    @Override
    public final void logoutTaobaoSso() {
        // Returns at once; the work runs on an executor thread, so callers must not expect it to
        // be finished when this returns.
        BackgroundExecutor.execute(new FingerPrintVerifyInitTask(this, "", ""));
    }

    @Override
    public final void logout(final String result) {
        BackgroundExecutor.execute(new FingerPrintVerifyValueTask(this, "", "", result));
    }

    @Override
    public final void showLoginApp(final String string, final boolean shareData, final boolean fromRegister) {
        BackgroundExecutor.execute(new FingerPrintVerifyOptionsTask(this, "", "", string, shareData, fromRegister));
    }

    @Override
    public final void validateLoginPwd(final String loginPwd, final boolean shareData) {
        BackgroundExecutor.execute(new FingerPrintVerifyResultTask(this, "", "", loginPwd, shareData));
    }

    @Override
    public final void validateSimplePwd(final String simplePwd, final boolean shareData) {
        BackgroundExecutor.execute(new FingerPrintVerifyStateTask(this, "", "", simplePwd, shareData));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, which is restored right after, so
        // only listeners registered during the parent's onCreate attach to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the parent's onCreate, so the verifier's authentication has already started
        // before the layout exists.
        setContentView(R.layout.activity_translucent);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified after the super call so listeners find the new views already in place.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the other two overloads: set the view first, then notify.
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

}
