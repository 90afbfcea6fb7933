/*
 * Extends DiscussionSessionPage so that its view fields are bound from the layout and cursor
 * closing runs off the calling thread, using the AndroidAnnotations runtime. onCreate makes this
 * page's own notifier current while init_ registers the page as a listener, then restores the
 * previous notifier and inflates stranger_session_list. That setContentView call fires the
 * notifier, which calls onViewChanged to bind titleBar and listView and then run initViews.
 * closeCursor queues the superclass close on BackgroundExecutor. Every method first asks
 * PatchProxy and skips its own body when the call is reported as supported.
 */
package com.alipay.mobile.socialwidget.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.socialwidget.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscussionSessionPage_ extends DiscussionSessionPage implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Holds the listeners registered while this notifier is current, which is this page itself
     * after init_; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void setContentView(int layoutResID) {
        // When PatchProxy reports the call as supported, the method returns at once and neither
        // the layout nor onViewChanged is run; the same guard opens every method here.
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, quickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        // The notify comes after super.setContentView so the views exist when onViewChanged looks
        // them up by id.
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
        // replaceNotifier makes this page's notifier the current one and returns the one it
        // replaced, so the registration done in init_ lands on viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations by other components do not
        // attach to this page.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // titleBar and listView stay unset until this call triggers onViewChanged, so code in
        // super.onCreate cannot rely on them.
        setContentView(R.layout.stranger_session_list);
    }

    private void init_(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, quickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds this page to whichever notifier is current, which onCreate has just set to
        // viewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[]{hasViews}, this, quickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both lookups go through hasViews, the object that fired the notification, and use ids
        // from stranger_session_list.
        this.titleBar = (AUTitleBar) hasViews.findViewById(R.id.stranger_list_title);
        this.listView = (APListView) hasViews.findViewById(R.id.stranger_list);
        // initViews runs only after both fields have been assigned.
        initViews();
    }

    @Override
    public final void closeCursor(Cursor oldCursor) {
        if (!PatchProxy.proxy(new Object[]{oldCursor}, this, quickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // Final copy so the anonymous task can capture the cursor.
            final Cursor cursor = oldCursor;
            // The close is queued on BackgroundExecutor, so this method returns before the cursor
            // is closed and callers should not use oldCursor afterwards.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Qualified super call reaches DiscussionSessionPage's closeCursor
                            // rather than this override, which would queue another task.
                            DiscussionSessionPage_.super.closeCursor(cursor);
                        } catch (Throwable throwable) {
                            // Any throwable from the close is handed to the default
                            // uncaught-exception handler instead of ending the executor thread
                            // silently.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                        }
                    }
                }
            });
        }
    }
}
