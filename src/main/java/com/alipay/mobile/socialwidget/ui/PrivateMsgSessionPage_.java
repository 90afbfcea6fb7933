/*
 * Extends PrivateMsgSessionPage to bind its views from the layout and to move cursor closing,
 * mark-all-read and delete-all work onto BackgroundExecutor. onCreate makes this page's notifier
 * current while init_ registers the page, restores the previous notifier, and then inflates
 * stranger_session_list. Each setContentView overload fires the notifier, which leads to
 * onViewChanged binding titleBar, strangerList and emptyView before calling initViews.
 * markAllRead, deleteAllMsg and closeCursor each queue the matching superclass method as a task
 * and return straight away. Every method first checks PatchProxy and skips its body when the call
 * is reported as supported.
 */
package com.alipay.mobile.socialwidget.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.socialwidget.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrivateMsgSessionPage_ extends PrivateMsgSessionPage implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Collects listeners registered while it is current; setContentView fires it so onViewChanged
     * can bind the views.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void setContentView(int layoutResID) {
        // A supported PatchProxy result makes the method return without setting content or
        // notifying.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, quickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        // Notifying after super.setContentView ensures the ids looked up in onViewChanged are
        // already inflated.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        if (PatchProxy.proxy(new Object[]{view, lp}, this, quickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view, lp);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Swapping in this page's notifier makes the registration in init_ attach to
        // viewChangedNotifier_; the returned notifier is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs before any content is set, so titleBar, strangerList and emptyView
        // are still unassigned during it.
        super.onCreate(savedInstanceState);
        // Putting the earlier notifier back keeps registrations from other components off this
        // page.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, which is where the view fields first get their
        // values.
        setContentView(R.layout.stranger_session_list);
    }

    private void init_(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers this page on the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[]{hasViews}, this, quickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        this.titleBar = (AUTitleBar) hasViews.findViewById(R.id.stranger_list_title);
        this.strangerList = (APListView) hasViews.findViewById(R.id.stranger_list);
        // emptyView is bound from empty_view, an id the discussion page does not look up, so the
        // layout must contain it as well as the two list ids.
        this.emptyView = (AUNetErrorView) hasViews.findViewById(R.id.empty_view);
        // initViews is called only once all three fields are set.
        initViews();
    }

    @Override
    public final void markAllRead() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "markAllRead()", new Class[0], Void.TYPE).isSupported) {
            // The superclass markAllRead is queued on BackgroundExecutor, so the caller gets
            // control back before anything is marked read.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // The qualified super call runs PrivateMsgSessionPage's markAllRead,
                            // not this override, so the task does not queue itself again.
                            PrivateMsgSessionPage_.super.markAllRead();
                        } catch (Throwable throwable) {
                            // Throwables go to the default uncaught-exception handler rather than
                            // escaping the background task.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void deleteAllMsg() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "deleteAllMsg()", new Class[0], Void.TYPE).isSupported) {
            // Like markAllRead, the delete is queued and finishes after this method has returned.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Calls the superclass deleteAllMsg directly, bypassing this override.
                            PrivateMsgSessionPage_.super.deleteAllMsg();
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void closeCursor(Cursor oldCursor) {
        if (!PatchProxy.proxy(new Object[]{oldCursor}, this, quickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // Final copy lets the anonymous task capture the cursor to close.
            final Cursor cursor = oldCursor;
            // The close happens later on a background thread, so oldCursor should not be used once
            // this method returns.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Reaches PrivateMsgSessionPage's closeCursor; calling the override
                            // would only queue another task.
                            PrivateMsgSessionPage_.super.closeCursor(cursor);
                        } catch (Throwable throwable) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }
}
