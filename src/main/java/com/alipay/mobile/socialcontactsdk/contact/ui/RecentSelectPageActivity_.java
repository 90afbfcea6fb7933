/*
 * Subclasses RecentSelectPageActivity so that closeCursor, searchFriendAndGroup and
 * prepareDataSource run on BackgroundExecutor and refreshListUi runs on the UI thread, and so that
 * view fields are bound whenever the content view is set. Every method first calls
 * PatchProxy.proxy; when the result reports isSupported, the method body is skipped entirely. In
 * onCreate, this instance's notifier is installed and the activity registers as its listener
 * before the superclass onCreate runs, and then the layout is set. Each setContentView overload
 * then fires the notifier, which calls onViewChanged to look up the five views and call
 * afterViews.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecentSelectPageActivity_ extends RecentSelectPageActivity implements HasViews, OnViewChangedListener {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; each anonymous task below
     * declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by this instance: onCreate registers the activity on it, and every setContentView
     * overload notifies it, which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void closeCursor(Cursor cursor) {
        // The caller returns at once; the cursor is closed later on a background thread, so it
        // must not be reused after this call.
        if (!PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // Copied into a final local so the anonymous task can capture it.
            final Cursor cursor2 = cursor;
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Calls the superclass body directly, because calling this.closeCursor
                            // would only queue another task instead of closing the cursor.
                            RecentSelectPageActivity_.super.closeCursor(cursor2);
                        } catch (Throwable e) {
                            // A Throwable is handed to the default uncaught-exception handler so
                            // it is reported, not silently dropped by the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void refreshListUi(Cursor cursor, boolean z, int i, boolean z2) {
        // The proxy takes boxed arguments: each boolean becomes a Byte of 1 or 0, so z=true, i=5,
        // z2=false is passed as {cursor, 1, 5, 0}.
        if (!PatchProxy.proxy(new Object[]{cursor, new Byte(z ? (byte) 1 : 0), new Integer(i), new Byte(z2 ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "refreshListUi(android.database.Cursor,boolean,int,boolean)", new Class[]{Cursor.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            final Cursor cursor2 = cursor;
            final boolean z3 = z;
            final int i2 = i;
            final boolean z4 = z2;
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // Skipped when the activity is finishing, because the posted task may run
                    // after the screen is being torn down; in that case the superclass never
                    // receives the cursor.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !RecentSelectPageActivity_.this.isFinishing()) {
                        // Calls the superclass body directly, because calling this.refreshListUi
                        // would post another task instead of updating the list.
                        RecentSelectPageActivity_.super.refreshListUi(cursor2, z3, i2, z4);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void searchFriendAndGroup(String str) {
        // Queues the search on a background thread, so the caller returns before any search work
        // is done.
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "searchFriendAndGroup(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            final String str2 = str;
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Calls the superclass body directly; calling
                            // this.searchFriendAndGroup would just queue another task.
                            RecentSelectPageActivity_.super.searchFriendAndGroup(str2);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void prepareDataSource() {
        // Data preparation is queued on a background thread, so it has not finished when this
        // method returns.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Calls the superclass body directly; the override would only requeue
                            // itself.
                            RecentSelectPageActivity_.super.prepareDataSource();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // The previous global notifier is kept so that it can be restored once the superclass
            // onCreate has returned.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // A separate proxy check under the name init_; if it reports supported, the activity
            // is not registered, and onViewChanged and afterViews will never run.
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            // The superclass onCreate runs while this instance's notifier is installed, and before
            // any view field has been bound.
            RecentSelectPageActivity_.super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // This goes through the override below, which notifies the listener. As a result, the
            // view fields become non-null and afterViews runs only after this line.
            setContentView(R.layout.recent_friend_single_select);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Each field is looked up by id in the layout just set and cast to its widget type.
            this.emptyResultsLayout = (APRelativeLayout) hasViews.findViewById(R.id.emptyResults);
            this.emptyAccountText = (APTextView) hasViews.findViewById(R.id.emptyAccountContent);
            this.contactsList = (APListView) hasViews.findViewById(R.id.account_contacts_list);
            this.searchBar = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
            // Runs only after all five fields are assigned, so afterViews can rely on them.
            afterViews();
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The superclass call comes first so that the views exist before listeners look them
            // up.
            RecentSelectPageActivity_.super.setContentView(layoutResID);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            RecentSelectPageActivity_.super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            RecentSelectPageActivity_.super.setContentView(view, params);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }
}
