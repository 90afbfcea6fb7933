/*
 * Subclass of GroupQrCodeActivity that binds its views once the layout is set and moves three
 * superclass actions onto specific threads. onCreate registers the activity with its own
 * view-change notifier. setContentView then fires that notifier, which looks up the QR code view
 * and title bar and calls afterViews. onCreateGroupQrcode is posted to the UI thread, while
 * showQrCodeByRpc and genZhiCode run on a background executor. Every method first asks PatchProxy
 * whether a patch handles the call, and skips its own body when it does.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.profession.AUQRCodeView;
import com.alipay.mobile.chatapp.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupQrCodeActivity_ extends GroupQrCodeActivity implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Per-instance notifier. onCreate makes it the current one so that registration lands here,
     * and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Swapping in this instance's notifier before init_ means
            // registerOnViewChangedListener attaches this activity to viewChangedNotifier_. The
            // previous notifier is put back once super.onCreate returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Setting the layout triggers onViewChanged, so afterViews runs here, after
            // super.onCreate and only once the views exist.
            setContentView(R.layout.layout_group_qrcode);
        }
    }

    /**
     * Registers this activity as a listener on whichever notifier is current at call time, which
     * onCreate has just set to viewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    /**
     * Reached through the notifier after any setContentView. A field stays null if the layout
     * lacks its id.
     */
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            this.qrCodeView = (AUQRCodeView) hasViews.findViewById(R.id.qr_code_view);
            this.titleBar = (AUTitleBar) hasViews.findViewById(R.id.title_bar);
            afterViews();
        }
    }

    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            // Notifying after the super call lets onViewChanged find the views just inflated; the
            // other two overloads keep the same order.
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    public final void onCreateGroupQrcode(String groupId, String openCode, String entryType) {
        if (!PatchProxy.proxy(new Object[]{groupId, openCode, entryType}, this, patchRedirect, false, "onCreateGroupQrcode(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // Final copies so the posted runnable can capture the arguments.
            final String str = groupId;
            final String str2 = openCode;
            final String str3 = entryType;
            // Posted with zero delay and an empty id on the UI thread. The check below drops the
            // call if the activity has begun finishing by the time it runs.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !GroupQrCodeActivity_.this.isFinishing()) {
                        GroupQrCodeActivity_.super.onCreateGroupQrcode(str, str2, str3);
                    }
                }
            }, 0L);
        }
    }

    public final void showQrCodeByRpc() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showQrCodeByRpc()", new Class[0], Void.TYPE).isSupported) {
            // The superclass body runs off the UI thread. Any Throwable is handed to the default
            // uncaught-exception handler instead of being lost inside the executor.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            GroupQrCodeActivity_.super.showQrCodeByRpc();
                        } catch (Throwable anyError) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), anyError);
                        }
                    }
                }
            });
        }
    }

    public final void genZhiCode() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "genZhiCode()", new Class[0], Void.TYPE).isSupported) {
            // Same background pattern as showQrCodeByRpc, with errors forwarded to the default
            // handler.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            GroupQrCodeActivity_.super.genZhiCode();
                        } catch (Throwable anyError) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), anyError);
                        }
                    }
                }
            });
        }
    }
}
