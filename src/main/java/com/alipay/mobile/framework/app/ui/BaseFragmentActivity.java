package com.alipay.mobile.framework.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The framework's base FragmentActivity: joins the activity to the app that started it (ActivityHelper)
 * and gives it the framework's dialogs (DialogHelper).
 */
public class BaseFragmentActivity extends FragmentActivity implements ActivityResponsable {

    private static final String POINTCUT_ON_READY =
            "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)";

    public ActivityApplication mApp;
    public MicroApplicationContext mMicroApplicationContext;
    private ActivityHelper mActivityHelper;
    private DialogHelper mDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityHelper = new ActivityHelper(this);
        mApp = mActivityHelper.getApp();
        mMicroApplicationContext = mActivityHelper.getMicroApplicationContext();
        mDialogHelper = new DialogHelper(this);
        if (this instanceof ActivityStatusBarSupport && getWindow() != null) {
            getWindow().setStatusBarColor(((ActivityStatusBarSupport) this).getStatusBarColor());
        }
    }

    public ActivityApplication getActivityApplication() {
        return mApp;
    }

    /** A service of the framework, by the name of its interface (null if none is registered). */
    public <T> T findServiceByInterface(String interfaceName) {
        return mMicroApplicationContext.findServiceByInterface(interfaceName);
    }

    /** The id under which this activity's use is tracked: its app's id, or null without an app. */
    public String getAppTrackId() {
        return mApp == null ? null : mApp.getAppId();
    }

    /** A page of a bundle with resources of its own (a bundle row of the framework's table) takes them. */
    @Override
    public Resources getResources() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        String bundleName = agent == null ? null : agent.getBundleContext().getBundleNameByClass(getClass().getName());
        return bundleName == null ? super.getResources() : agent.getBundleContext().getResourcesByBundle(bundleName);
    }

    /** The id under which this page's use is tracked (pages may override it): its class name. */
    public String getActivityTrackId() {
        return getClass().getName();
    }

    /**
     * Called by the page once its content is shown (the pay code drawn ...); data carries
     * "readyTime" and "appId". The body is empty: it is a pointcut, and the advices registered on
     * it (performance full-link, guide dialogs) run before and after it.
     */
    public void onReady(Bundle data) {
        Object[] args = new Object[]{data};
        FrameworkPointcutExecution.onExecutionBefore(POINTCUT_ON_READY, this, args);
        FrameworkPointcutExecution.onExecutionAfter(POINTCUT_ON_READY, this, args);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActivityHelper != null) {
            mActivityHelper.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityHelper != null) {
            mActivityHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityHelper != null) {
            mActivityHelper.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActivityHelper != null) {
            mActivityHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDialogHelper != null) {
            mDialogHelper.dismissDialogs();
        }
        super.onDestroy();
        if (mActivityHelper != null) {
            mActivityHelper.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mActivityHelper != null) {
            mActivityHelper.onNewIntent(intent);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (mActivityHelper != null) {
            mActivityHelper.onUserInteraction();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mActivityHelper != null) {
            mActivityHelper.onUserLeaveHint();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mActivityHelper != null) {
            mActivityHelper.onWindowFocusChanged(hasFocus);
        }
    }

    /** Asks for the permissions through the framework, which hands the answer to the callback. */
    public void requestPermissions(String[] permissions, int requestCode,
            com.alipay.mobile.framework.permission.RequestPermissionsResultCallback callback) {
        mMicroApplicationContext.requestPermissions(this, permissions, requestCode, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mMicroApplicationContext != null) {
            mMicroApplicationContext.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private DialogHelper dialogs() {
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper(this);
        }
        return mDialogHelper;
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        dialogs().alert(title, msg, positive, positiveListener, negative, negativeListener);
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener,
                      Boolean isCanceledOnTouchOutside) {
        dialogs().alert(title, msg, positive, positiveListener, negative, negativeListener, isCanceledOnTouchOutside);
    }

    @Override
    public void alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener,
                      Boolean isCanceledOnTouchOutside, Boolean cancelable) {
        dialogs().alert(title, msg, positive, positiveListener, negative, negativeListener, isCanceledOnTouchOutside,
                cancelable);
    }

    @Override
    public void toast(String msg, int period) {
        dialogs().toast(msg, period);
    }

    @Override
    public void showProgressDialog(String msg) {
        dialogs().showProgressDialog(msg);
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dialogs().showProgressDialog(msg, cancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog() {
        dialogs().dismissProgressDialog();
    }
}
