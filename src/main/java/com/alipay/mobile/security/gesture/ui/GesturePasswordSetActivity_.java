/*
 * Subclass that binds the four views and moves the annotated methods onto the right thread.
 * Background methods are queued on BackgroundExecutor as task objects; UI-thread methods are
 * posted through UiThreadExecutor with no delay. The tasks reach the superclass bodies through the
 * static callSuper bridges. onCreate registers this activity as the view listener, and every
 * setContentView fires onViewChanged, which looks up the views and then calls clearCookies.
 */
package com.alipay.mobile.security.gesture.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.gesturebiz.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GesturePasswordSetActivity_
        extends GesturePasswordSetActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier that every setContentView overload fires so the views bind again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void logoutTaobaoSso() {
        // Queues the work and returns at once; every background override here passes "" as the
        // first two task arguments.
        BackgroundExecutor.execute(new PasswordSetStartTask(this, "", ""));
    }

    @Override
    public final void logout(String userId) {
        BackgroundExecutor.execute(new PasswordSetTextTask(this, "", "", userId));
    }

    @Override
    public final void showLoginApp(String isNeedAutoLogout, boolean clearUserinfo, boolean finishApp) {
        BackgroundExecutor.execute(new PasswordSetTwoFlagTask(this, "", "", isNeedAutoLogout, clearUserinfo, finishApp));
    }

    @Override
    public final void setToggleButtonStatus(boolean checked) {
        // Posted with task id "" and a 0 ms delay, so callers on any thread return before the
        // switch changes.
        UiThreadExecutor.runTask("", new PasswordSetSwitchRunnable(this, checked), 0L);
    }

    @Override
    public final void validateLoginPwd(String loginPwd, boolean isUseCachedPwd) {
        BackgroundExecutor.execute(new PasswordSetFlagTask(this, "", "", loginPwd, isUseCachedPwd));
    }

    @Override
    public final void loginAndUnlock(boolean checked) {
        BackgroundExecutor.execute(new PasswordSetToggleTask(this, "", "", checked));
    }

    @Override
    public final void validateSimplePwd(String param, boolean isUseCachedPwd) {
        BackgroundExecutor.execute(new PasswordSetDisplayTask(this, "", "", param, isUseCachedPwd));
    }

    @Override
    public final void onVerifyGestureResult(boolean isFromInside) {
        // The verification result is handed to the UI thread, because onVerifyGestureResult
        // changes view visibility.
        UiThreadExecutor.runTask("", new PasswordSetConvenientRunnable(this, isFromInside), 0L);
    }

    @Override
    public final void sendSecurityLogoutBroadcast() {
        UiThreadExecutor.runTask("", new PasswordSetResetRunnable(this), 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier during super.onCreate so listeners registered there
        // attach to it, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so the intent flags and services are ready before
        // onViewChanged runs clearCookies.
        setContentView(R.layout.gesture_password_setting);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every lookup must succeed before clearCookies, which dereferences all four fields
        // without null checks.
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.titleBar));
        orbitToggle = ((APRadioTableView) hasViews.findViewById(R.id.gestureOrbit));
        modifyPasswordItem = ((APTableView) hasViews.findViewById(R.id.modifyGesturePassword));
        forgetPasswordItem = ((APTableView) hasViews.findViewById(R.id.forgetGesturePassword));
        clearCookies();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the view is set up lets findViewById in onViewChanged see the new
        // layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    // Bridges that let the queued tasks run the superclass implementations
    static void callSuperSendSecurityLogoutBroadcast(GesturePasswordSetActivity_ activity_) {
        // Delegates to the private super call, so the queued task runs the real body rather than
        // this class's override, which would only queue again.
        activity_.superSendSecurityLogoutBroadcast();
    }

    static void callSuperLogout(GesturePasswordSetActivity_ activity_, String userId) {
        activity_.superLogout(userId);
    }

    static void callSuperValidateLoginPwd(GesturePasswordSetActivity_ activity_, String loginPwd, boolean isUseCachedPwd) {
        activity_.superValidateLoginPwd(loginPwd, isUseCachedPwd);
    }

    static void callSuperShowLoginApp(GesturePasswordSetActivity_ activity_, String isNeedAutoLogout, boolean clearUserinfo, boolean finishApp) {
        activity_.superShowLoginApp(isNeedAutoLogout, clearUserinfo, finishApp);
    }

    static void callSuperOnVerifyGestureResult(GesturePasswordSetActivity_ activity_, boolean result) {
        activity_.superOnVerifyGestureResult(result);
    }

    static void callSuperLogoutTaobaoSso(GesturePasswordSetActivity_ activity_) {
        activity_.superLogoutTaobaoSso();
    }

    static void callSuperValidateSimplePwd(GesturePasswordSetActivity_ activity_, String param, boolean isUseCachedPwd) {
        activity_.superValidateSimplePwd(param, isUseCachedPwd);
    }

    static void callSuperSetToggleButtonStatus(GesturePasswordSetActivity_ activity_, boolean checked) {
        activity_.superSetToggleButtonStatus(checked);
    }

    static void callSuperLoginAndUnlock(GesturePasswordSetActivity_ activity_, boolean checked) {
        activity_.superLoginAndUnlock(checked);
    }

    // Direct calls to the superclass implementations, used by the queued tasks
    private void superSendSecurityLogoutBroadcast() {
        super.sendSecurityLogoutBroadcast();
    }

    private void superLogout(String userId) {
        super.logout(userId);
    }

    private void superValidateLoginPwd(String loginPwd, boolean isUseCachedPwd) {
        super.validateLoginPwd(loginPwd, isUseCachedPwd);
    }

    private void superShowLoginApp(String isNeedAutoLogout, boolean clearUserinfo, boolean finishApp) {
        super.showLoginApp(isNeedAutoLogout, clearUserinfo, finishApp);
    }

    private void superOnVerifyGestureResult(boolean result) {
        super.onVerifyGestureResult(result);
    }

    private void superLogoutTaobaoSso() {
        super.logoutTaobaoSso();
    }

    private void superValidateSimplePwd(String param, boolean isUseCachedPwd) {
        super.validateSimplePwd(param, isUseCachedPwd);
    }

    private void superSetToggleButtonStatus(boolean checked) {
        // Runs the superclass body, where the orbit switch is updated for orbit biz types.
        super.setToggleButtonStatus(checked);
    }

    private void superLoginAndUnlock(boolean checked) {
        // Runs the real login-and-unlock body on the thread of the queued task.
        super.loginAndUnlock(checked);
    }

}
