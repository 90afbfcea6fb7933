/*
 * Concrete activity that binds the annotated views of FriendVerifyActivity and moves its two
 * background methods off the UI thread. onCreate installs this instance's view notifier, registers
 * itself with it, restores the previous notifier and then sets the layout. Each setContentView
 * overload fires the notifier, whose onViewChanged looks up the five widgets and calls init.
 * sendVerify and setMyName wrap the parent methods in BackgroundExecutor tasks and pass any
 * Throwable to the default uncaught exception handler.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendVerifyActivity_ extends FriendVerifyActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Patch hook for this subclass's own methods, kept apart from the parent's patchRedirect.
     */
    public static ChangeQuickRedirect generatedPatchRedirect;
    /**
     * Per-instance notifier that receives this activity's registration and is fired from
     * setContentView.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, generatedPatchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // registerOnViewChangedListener in init_ targets whichever notifier is current, so this
        // one is swapped in first and the previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs the overridden setContentView, which fires the notifier and thus onViewChanged and
        // init, all before onCreate returns.
        setContentView(R.layout.add_friend_verify_activity);
    }

    private void init_(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, generatedPatchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[]{hasViews}, this, generatedPatchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fields must be assigned before init runs, because init and initView call methods on
        // all five widgets.
        this.allowWatchTable = ((APRadioTableView) hasViews.findViewById(R.id.allowWatchMyDynamic));
        this.titleBar = ((APTitleBar) hasViews.findViewById(R.id.add_friend_verify_title_bar));
        this.hideRealNameTable = ((APRadioTableView) hasViews.findViewById(R.id.hiderealname));
        this.verifyMsgInput = ((APButtonInputBox) hasViews.findViewById(R.id.verify_msg_edit));
        this.topTipsView = ((APTextView) hasViews.findViewById(R.id.topTips));
        init();
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{layoutResID}, this, generatedPatchRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        // Fired only after super.setContentView, so findViewById can already see the inflated
        // layout.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, generatedPatchRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, params}, this, generatedPatchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void sendVerify(final String verifyMsg) {
        // Returns at once to the caller, such as the send listener, while the parent method runs
        // later on an executor thread.
        if (!PatchProxy.proxy(new Object[]{verifyMsg}, this, generatedPatchRedirect, false, "sendVerify(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
                        try {
                            // Calls the parent body directly; going through this override would
                            // only queue another task.
                            FriendVerifyActivity_.super.sendVerify(verifyMsg);
                        } catch (Throwable e) {
                            // Any Throwable, including the RpcException the parent rethrows, goes
                            // to the default uncaught exception handler instead of being lost in
                            // the executor.
                            Thread.getDefaultUncaughtExceptionHandler()
                                    .uncaughtException(Thread.currentThread(), e);
                        }
                }
            });
    }

    @Override
    public final void setMyName() {
        // Queued like sendVerify; the parent method posts its widget updates back through
        // runOnUiThread.
        if (!PatchProxy.proxy(new Object[0], this, generatedPatchRedirect, false, "setMyName()", new Class[0], Void.TYPE).isSupported)
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported)
                        try {
                            // Calls the parent body directly, since this override only schedules
                            // work and would re-queue itself.
                            FriendVerifyActivity_.super.setMyName();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler()
                                    .uncaughtException(Thread.currentThread(), e);
                        }
                }
            });
    }
}
