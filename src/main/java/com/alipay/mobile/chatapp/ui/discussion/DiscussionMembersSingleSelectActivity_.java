/*
 * Subclass of DiscussionMembersSingleSelectActivity that moves several inherited methods onto
 * other threads and binds views once content is set. closeCursor, getContactSearched and
 * prepareDataSource are handed to BackgroundExecutor, while refreshListUi and selectItem are
 * posted to the UI thread and dropped if the activity is finishing by then. onCreate registers the
 * activity with its own OnViewChangedNotifier before setting the layout, so the setContentView
 * overrides can fire onViewChanged, which looks up the list, search bar and title bar and then
 * calls afterViews9. Every method first asks PatchProxy and skips its body when the result reports
 * isSupported.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSearchBar;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscussionMembersSingleSelectActivity_ extends DiscussionMembersSingleSelectActivity implements HasViews, OnViewChangedListener {

    /**
     * Redirect handle passed to each PatchProxy.proxy call of the outer class; each anonymous task
     * declares its own field of the same name for its own checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-activity notifier; the setContentView overloads notify it, and it only reaches
     * onViewChanged because onCreate registers this activity while this notifier is the current
     * one.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void closeCursor(final Cursor cursor) {
        // Runs the super call on a background thread, so the caller returns before the cursor is
        // actually closed.
        if (!PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            DiscussionMembersSingleSelectActivity_.super.closeCursor(cursor);
                        } catch (Throwable th) {
                            // Anything thrown by the super call is passed to the default
                            // uncaught-exception handler instead of vanishing inside the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void refreshListUi(final Cursor cursor, final boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 only for PatchProxy's argument array; z itself
        // reaches the super call unchanged.
        if (!PatchProxy.proxy(new Object[]{cursor, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Posts with zero delay; cursor and flag are captured when the method is called, so it
            // can be called from a background task and the UI work still happens on the UI thread.
            UiThreadExecutor.runTask("", new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    // The finishing check runs when the task executes, not when it is posted: if
                    // the activity began finishing in between, the list is left alone.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !DiscussionMembersSingleSelectActivity_.this.isFinishing()) {
                        DiscussionMembersSingleSelectActivity_.super.refreshListUi(cursor, z);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void selectItem(final DiscussionAccount discussionAccount) {
        if (!PatchProxy.proxy(new Object[]{discussionAccount}, this, changeQuickRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)", new Class[]{DiscussionAccount.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    // Same finishing check as refreshListUi, so a selection queued after finish()
                    // is ignored.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !DiscussionMembersSingleSelectActivity_.this.isFinishing()) {
                        DiscussionMembersSingleSelectActivity_.super.selectItem(discussionAccount);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void getContactSearched(final String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "getContactSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Each call queues its own search task; nothing here cancels an earlier search still
            // running.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            DiscussionMembersSingleSelectActivity_.super.getContactSearched(str);
                        } catch (Throwable th) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void prepareDataSource() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported) {
            // Data loading happens off the UI thread; a failure reaches the default
            // uncaught-exception handler like the other background tasks.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.googlecode.androidannotations.api.BackgroundExecutor.Task
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            DiscussionMembersSingleSelectActivity_.super.prepareDataSource();
                        } catch (Throwable th) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                        }
                    }
                }
            });
        }
    }

    @Override // com.alipay.mobile.chatapp.ui.discussion.DiscussionMembersSingleSelectActivity
    public final void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Makes this activity's notifier the current one and keeps the previous one so it can
            // be restored after super.onCreate.
            OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // Registration is skipped only when PatchProxy reports the init_ step as supported;
            // without it onViewChanged is never called and the view fields stay null.
            if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            super.onCreate(bundle);
            // Restores the notifier that was current before, so later registrations go there
            // rather than to this activity.
            OnViewChangedNotifier.replaceNotifier(replaceNotifier);
            // Uses the overridden setContentView(int), which notifies the notifier and so assigns
            // contactsList, searchBar and titleBar and runs afterViews9.
            setContentView(R.layout.discussion_single_select);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Every setContentView override here passes this activity as the HasViews, so lookups
            // search the layout just set; an absent id leaves the field null.
            this.contactsList = (APListView) hasViews.findViewById(R.id.account_contacts_list);
            this.searchBar = (APSearchBar) hasViews.findViewById(R.id.searchBar);
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
            // Called only after all three fields are assigned, so afterViews9 can use them.
            afterViews9();
        }
    }

    @Override
    public final void setContentView(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(i);
            // Notifies after the super call so the new content is in place when views are looked
            // up; the other two overloads keep the same order.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (!PatchProxy.proxy(new Object[]{view, layoutParams}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, layoutParams);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }
}
