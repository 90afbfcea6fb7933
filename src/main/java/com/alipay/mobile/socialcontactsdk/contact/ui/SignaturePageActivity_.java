/*
 * Moves the parent's blocking calls onto worker threads and its view updates onto the UI thread,
 * and binds the views that initView needs. onCreate registers this activity with its own notifier
 * and then sets the layout. The notifier then calls onViewChanged, which binds the three views and
 * runs initView. setSignature and getSignatureNet queue the inherited body on BackgroundExecutor.
 * The other four overrides post theirs to UiThreadExecutor, so a worker thread can call them
 * directly.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignaturePageActivity_ extends SignaturePageActivity implements HasViews, OnViewChangedListener
{
    /**
     * This is kept apart from the inherited redirector, so the overrides here are checked
     * separately from the parent bodies they wrap. Each anonymous task also has its own
     * patchRedirector.
     */
    public static ChangeQuickRedirect redirector2;
    /**
     * This holds the listener registered in onCreate. Every setContentView overload fires it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    @Override
    public final void setSignature(final String newSignature) {
        if (!PatchProxy.proxy(new Object[]{newSignature}, this, redirector2, false, "setSignature(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirector;

                public final void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirector, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            SignaturePageActivity_.super.setSignature(newSignature);
                        } catch (Throwable e) {
                            // Any Throwable goes to the default uncaught exception handler instead
                            // of escaping the task, including the RpcException the parent
                            // rethrows.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void getSignatureNet() {
        if (!PatchProxy.proxy(new Object[0], this, redirector2, false, "getSignatureNet()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirector;

                public final void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirector, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // The parent both writes signature and posts setEditText from this
                            // worker thread.
                            SignaturePageActivity_.super.getSignatureNet();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void setEditText(final String content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, redirector2, false, "setEditText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirector;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirector, false, "run()", new Class[0], Void.TYPE).isSupported && !SignaturePageActivity_.this.isFinishing()) {
                        SignaturePageActivity_.super.setEditText(content);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void showSendProgress() {
        if (!PatchProxy.proxy(new Object[0], this, redirector2, false, "showSendProgress()", new Class[0], Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirector;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirector, false, "run()", new Class[0], Void.TYPE).isSupported && !SignaturePageActivity_.this.isFinishing()) {
                        SignaturePageActivity_.super.showSendProgress();
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void processErr(final String errStr) {
        if (!PatchProxy.proxy(new Object[]{errStr}, this, redirector2, false, "processErr(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirector;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirector, false, "run()", new Class[0], Void.TYPE).isSupported && !SignaturePageActivity_.this.isFinishing()) {
                        SignaturePageActivity_.super.processErr(errStr);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void dismissProgress() {
        if (!PatchProxy.proxy(new Object[0], this, redirector2, false, "dismissProgress()", new Class[0], Void.TYPE).isSupported) {
            // A dismiss posted just before setSignature calls finish() but run after it is dropped
            // by the isFinishing check.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirector;

                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirector, false, "run()", new Class[0], Void.TYPE).isSupported && !SignaturePageActivity_.this.isFinishing()) {
                        SignaturePageActivity_.super.dismissProgress();
                    }
                }
            }, 0);
        }
    }

    /**
     * This swaps in this activity's notifier so the registration lands in it, runs the parent
     * onCreate, then restores the previous notifier. The second PatchProxy check guards only the
     * registration, and when it reports isSupported no listener is added and initView never runs.
     */
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirector2, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirector2, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
            // Setting the layout fires the notifier, so the views are bound and initView has run
            // before onCreate returns.
            setContentView(R.layout.signature_activity);
        }
    }

    /**
     * The views must be bound before initView, because initView dereferences titleBar and editText
     * at once. Any later setContentView call binds them again and reruns initView, which attaches
     * another text listener.
     */
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, redirector2, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            this.editText = (APEditText) hasViews.findViewById(R.id.signature_edit);
            this.countText = (APTextView) hasViews.findViewById(R.id.signature_edit_num);
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.signature_title_bar);
            initView();
        }
    }

    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, redirector2, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The notifier is fired only after the parent has installed the view, so findViewById
            // in onViewChanged sees the new hierarchy.
            super.setContentView(layoutResID);
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, redirector2, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            // Like the layout-id overload, this rebinds the views and reruns initView.
            super.setContentView(view);
            this.notifier.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, redirector2, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            // The layout parameters are passed through unchanged before the notifier fires.
            super.setContentView(view, params);
            this.notifier.notifyViewChanged(this);
        }
    }
}
