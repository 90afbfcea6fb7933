/*
 * Adds view binding and thread switching on top of GroupListMainPage. In onCreate this fragment's
 * OnViewChangedNotifier is made current and the fragment registers itself. onCreateView keeps the
 * root view, and onViewCreated then fires onViewChanged, which binds six widget fields and calls
 * afterViews. closeCursor, getGroupSearched and removeFromContact each run the parent method as a
 * BackgroundExecutor task. refreshListUi posts the parent method to the UI thread. Every method
 * first asks PatchProxy and, when the result reports isSupported, skips its own body.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupListMainPage_ extends GroupListMainPage
                                      implements HasViews, OnViewChangedListener {
    /**
     * Passed to every PatchProxy.proxy call in this class. Each anonymous task and runnable
     * declares its own static of the same name, so their checks use a separate field.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the listener registered during onCreate. notifyViewChanged in onViewCreated is what
     * drives onViewChanged and so the field binding.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Set only in onCreateView. findViewById and therefore the whole view binding read from it.
     */
    private View rootView;

    @Override
    public final void closeCursor(final Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent's closeCursor runs as a background task. The call returns before the cursor
        // is closed, so callers must not rely on it being closed yet.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    GroupListMainPage_.super.closeCursor(cursor);
                } catch (Throwable th) {
                    // Any throwable from the parent call on the worker thread goes to the default
                    // uncaught exception handler rather than ending silently inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final View findViewById(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, this, patchRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Before onCreateView has stored a root view, lookups return null instead of reaching into
        // an absent hierarchy.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(i);
    }

    @Override
    public final void getGroupSearched(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "getGroupSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Group search runs the parent's query off the UI thread. Its results are expected to come
        // back through refreshListUi, which hops back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    GroupListMainPage_.super.getGroupSearched(str);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // replaceNotifier makes this fragment's notifier current and returns the one it displaced.
        // The registration below goes into the current notifier, and the old one is put back after
        // super.onCreate.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // The fragment registers as a view listener only when PatchProxy does not report the init_
        // signature as supported.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        super.onCreate(bundle);
        // Restoring the earlier notifier keeps later registrations elsewhere from landing in this
        // fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The parent's view takes priority. If the parent returns null, group_single_select is
        // inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.group_single_select, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each lookup goes through this fragment's findViewById, and so through rootView. A layout
        // whose ids point at other widget types would fail on these casts. afterViews runs only
        // once all six fields are set.
        this.searchInputBox = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
        this.emptyResultsLayout = (APRelativeLayout) hasViews.findViewById(R.id.emptyResults);
        this.listView = (APListView) hasViews.findViewById(R.id.account_contacts_list);
        this.emptyTextView = (APTextView) hasViews.findViewById(R.id.empty_text);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
        this.lettersBladeView = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
        afterViews();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{view, bundle}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, bundle);
        // Passing this as the HasViews source makes onViewChanged bind fields from the view just
        // created.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void refreshListUi(final Cursor cursor, final boolean z) {
        if (PatchProxy.proxy(new Object[]{cursor, new Byte(z ? (byte) 1 : 0)}, this, patchRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A delay of 0L posts the refresh to the UI thread right away. The cursor and flag are
        // captured as finals for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // When the activity is gone or finishing, or the fragment is detached, the refresh
                // is dropped. The cursor passed in is then not handed to the parent at all.
                if (GroupListMainPage_.this.getActivity() == null || GroupListMainPage_.this.getActivity().isFinishing() || GroupListMainPage_.this.isDetached()) {
                    return;
                }
                GroupListMainPage_.super.refreshListUi(cursor, z);
            }
        }, 0L);
    }

    @Override
    public final void removeFromContact(final String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "removeFromContact(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Contact removal runs the parent's method on a background task. Failures take the same
        // default-handler path as closeCursor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    GroupListMainPage_.super.removeFromContact(str);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }
}
