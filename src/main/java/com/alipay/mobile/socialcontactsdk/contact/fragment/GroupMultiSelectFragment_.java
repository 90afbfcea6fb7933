/*
 * Subclass of GroupMultiSelectFragment that binds its views and moves selected methods onto worker
 * or UI threads before running the parent's logic. Every overridden method first asks
 * PatchProxy.proxy whether a replacement handles the call, and runs its own body only when the
 * result is not supported. onCreate registers this object with a private OnViewChangedNotifier;
 * onCreateView stores the root view; onViewCreated fires the notifier, which calls onViewChanged
 * to look up the widgets through findViewById and then afterViews. Data loading and searching run
 * as background tasks, while list refreshes and item selection are posted back to the UI thread.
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
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can resolve view ids against rootView, and
 * OnViewChangedListener so it is called back once the layout exists.
 */
public final class GroupMultiSelectFragment_ extends GroupMultiSelectFragment implements HasViews, OnViewChangedListener {

    /**
     * Shared redirect handle passed to every top-level PatchProxy.proxy call; each inner task
     * class declares its own.
     */
    public static ChangeQuickRedirect patchRedirect25;
    /**
     * Set in onCreateView and read by findViewById; it stays null until onCreateView has run.
     */
    private View rootView;
    /**
     * One notifier per instance, so listeners registered during this fragment's onCreate fire only
     * for this fragment.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


    @Override
    public final void closeCursor(final Cursor cursor) {
        // The superclass close does not run on the calling thread; it is handed to background
        // execution.
        if (!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect25, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // The outer task does nothing but schedule the inner task, so the cursor is closed on
            // a worker thread after the call has already returned.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void execute() {
                                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                                        try {
                                            // Calls the parent class's implementation directly,
                                            // because calling closeCursor here would re-enter this
                                            // override and schedule it again.
                                            GroupMultiSelectFragment_.super.closeCursor(cursor);
                                        } catch (Throwable e) {
                                            // Exceptions from the worker thread go to the
                                            // process-wide default uncaught handler instead of
                                            // surfacing to the caller.
                                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                                        }
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final View findViewById(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect25, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        // With no patch, returns null before onCreateView sets rootView, or the result of
        // rootView.findViewById(id) once it is set.
        return result.isSupported ? (View) result.result : rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void getContactSerched(final String keyword) {
        if (!PatchProxy.proxy(new Object[]{keyword}, this, patchRedirect25, false, "getContactSerched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Runs the parent's keyword search off the UI thread; the caller gets no result and
            // must rely on the parent to publish it, for example through refreshListUi.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            GroupMultiSelectFragment_.super.getContactSerched(keyword);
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
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect25, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Makes this instance's notifier the active one while the parent's onCreate runs, and
            // keeps the previous one so it can be put back.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
            // init_ is patchable on its own; if a replacement handles it, this fragment is never
            // registered and onViewChanged will not fire.
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect25, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            // The parent's onCreate runs while this notifier is active, so registrations made
            // during it go to this fragment's notifier.
            super.onCreate(savedInstanceState);
            // Restoring the previous notifier keeps registrations from later code from being added
            // to this fragment's notifier.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect25, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The parent's view takes precedence; the layout is inflated here only when the parent
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = rootView == null ? inflater.inflate(R.layout.group_multi_select, container, false) : rootView;
        return rootView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect25, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Fills the inherited widget fields; any id missing from the layout leaves its field
            // null.
            titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
            searchBar = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
            listView = (APListView) hasViews.findViewById(R.id.account_contacts_list);
            friendsChooseWidget = (FriendsChooseWidget) hasViews.findViewById(R.id.multi_choose_widget);
            // Runs only after all four widget fields are assigned, so afterViews can rely on them
            // being looked up.
            afterViews();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect25, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // Must follow super.onViewCreated and comes after onCreateView has set rootView; it
            // triggers onViewChanged with this object as the view source.
            viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void prepareDataSource() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect25, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported) {
            // Loads data on a worker thread; errors are reported to the default uncaught handler
            // rather than thrown to the caller.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            GroupMultiSelectFragment_.super.prepareDataSource();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void refreshListUi(final Cursor cursor, final boolean isFromSearch) {
        // The boolean flag is boxed as a Byte, 1 for true and 0 for false, to fit the proxy's
        // Object argument array.
        if (!PatchProxy.proxy(new Object[]{cursor, new Byte(isFromSearch ? (byte) 1 : 0)}, this, patchRedirect25, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // The zero delay posts the refresh to the UI thread, so callers on worker threads such
            // as the search task can call this directly.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // When the fragment has no activity, its activity is finishing, or it is
                        // detached, the refresh is skipped, so a late background result cannot
                        // touch views that are going away.
                        if (GroupMultiSelectFragment_.this.getActivity() != null && !GroupMultiSelectFragment_.this.getActivity().isFinishing() && !GroupMultiSelectFragment_.this.isDetached()) {
                            GroupMultiSelectFragment_.super.refreshListUi(cursor, isFromSearch);
                        }
                    }
                }
            }, 0L);
        }
    }

    @Override
    public final void selectItem(final ContactAccount ca) {
        if (!PatchProxy.proxy(new Object[]{ca}, this, patchRedirect25, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Uses the same lifecycle guard as refreshListUi; a selection that arrives
                        // after the fragment has left its activity is silently dropped.
                        if (GroupMultiSelectFragment_.this.getActivity() != null && !GroupMultiSelectFragment_.this.getActivity().isFinishing() && !GroupMultiSelectFragment_.this.isDetached()) {
                            GroupMultiSelectFragment_.super.selectItem(ca);
                        }
                    }
                }
            }, 0L);
        }
    }
}
