/*
 * Adds view binding and thread hand-offs on top of GroupMultiSelectIndexedFragment. onCreate makes
 * this fragment's notifier current so init_ registers the fragment as its view listener, and
 * onCreateView keeps the parent's view or inflates one. onViewCreated then fires the notifier, and
 * onViewChanged binds every view field before calling afterViews. prepareDataSource,
 * getContactSerched and closeCursor hand the parent's work to BackgroundExecutor. refreshListUi,
 * selectItem and updateSelectAllStatus post the parent's work to the UI thread and drop it once
 * the host activity is gone or finishing or the fragment is detached.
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
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupMultiSelectIndexedFragment_ extends GroupMultiSelectIndexedFragment implements HasViews, OnViewChangedListener {
    // Hotfix hook: when a patch supports a method, PatchProxy handles the call instead of the body
    public static ChangeQuickRedirect changeQuickRedirect41;

    /**
     * Per-fragment notifier: it holds the listener registered in init_ and is fired only once the
     * views exist, in onViewCreated.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView; findViewById searches inside it and returns null until it
     * is set.
     */
    private View rootView;

    @Override
    public final void closeCursor(Cursor cursor) {
        // Returns at once; the parent's closeCursor runs later on a background task, so the caller
        // must not use the cursor after handing it here.
        if (!PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect41, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // The outer task only queues a second background task, and that inner task is the one
            // that calls the parent's closeCursor.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public final void execute() {
                                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                                        try {
                                            GroupMultiSelectIndexedFragment_.super.closeCursor(cursor);
                                        } catch (Throwable e) {
                                            // A failure in the parent's close goes to the default
                                            // uncaught-exception handler on the worker thread and
                                            // never reaches the caller.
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
        // When a patch takes the call, its result is returned as the view and the root view is not
        // searched.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect41, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public final void getContactSerched(String key) {
        // Returns at once and runs the parent's search on a background task; the key is captured
        // when queued, so later edits to the input do not change what this task searches for.
        if (!PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect41, false, "getContactSerched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            GroupMultiSelectIndexedFragment_.super.getContactSerched(key);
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
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect41, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Swapping in this fragment's notifier makes init_ register the fragment on it rather
            // than on whichever notifier was current; the previous one is restored after
            // super.onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // init_ runs before super.onCreate, so the view listener is in place before the
            // parent's creation code runs.
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    private void init_(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect41, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Registers on whatever notifier is current, which is why onCreate swaps this
            // fragment's notifier in around this call.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect41, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // The parent's view wins; only when it returns null is the group_multi_select layout
        // inflated into the container without attaching it.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.group_multi_select, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect41, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Each lookup goes through this fragment's findViewById on the root view, and an id
            // missing from the layout leaves its field null. All fields are assigned before
            // afterViews, which relies on them.
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
            this.searchBar = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
            this.listView = (APListView) hasViews.findViewById(R.id.account_contacts_list);
            this.lettersList = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
            this.selectAllCheckBox = (APCheckBox) hasViews.findViewById(R.id.cb_select_all);
            this.friendsChooseWidget = (FriendsChooseWidget) hasViews.findViewById(R.id.multi_choose_widget);
            this.selectAllHint = (APTextView) hasViews.findViewById(R.id.select_all_hint);
            this.selectAllArea = (APRelativeLayout) hasViews.findViewById(R.id.select_all_area);
            afterViews();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect41, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            // Views exist only from here, so this notify is what triggers onViewChanged and
            // afterViews; the bound fields are null before this point.
            super.onViewCreated(view, savedInstanceState);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void prepareDataSource() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect41, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported) {
            // Returns at once; the parent's data preparation runs on a background task and its
            // exceptions go to the default uncaught-exception handler.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            GroupMultiSelectIndexedFragment_.super.prepareDataSource();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void refreshListUi(Cursor listCursor, boolean searching) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (!PatchProxy.proxy(new Object[]{listCursor, new Byte((byte) (searching ? 1 : 0))}, this, changeQuickRedirect41, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            final Cursor cursor = listCursor;
            // Hands the parent's refresh to the UI thread with no delay, capturing the cursor and
            // the searching flag for the task.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    // The refresh is skipped when there is no activity, the activity is finishing,
                    // or the fragment is detached; in that case this task leaves the passed cursor
                    // untouched.
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && GroupMultiSelectIndexedFragment_.this.getActivity() != null && !GroupMultiSelectIndexedFragment_.this.getActivity().isFinishing() && !GroupMultiSelectIndexedFragment_.this.isDetached()) {
                        GroupMultiSelectIndexedFragment_.super.refreshListUi(cursor, searching);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void selectItem(ContactAccount account) {
        if (!PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect41, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            final ContactAccount contactAccount = account;
            // Same UI-thread hand-off and activity checks as refreshListUi, with the account
            // captured for the task.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && GroupMultiSelectIndexedFragment_.this.getActivity() != null && !GroupMultiSelectIndexedFragment_.this.getActivity().isFinishing() && !GroupMultiSelectIndexedFragment_.this.isDetached()) {
                        GroupMultiSelectIndexedFragment_.super.selectItem(contactAccount);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void updateSelectAllStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect41, false, "updateSelectAllStatus()", new Class[0], Void.TYPE).isSupported) {
            // Runs the parent's select-all status update on the UI thread, skipped under the same
            // activity and detach checks as refreshListUi.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && GroupMultiSelectIndexedFragment_.this.getActivity() != null && !GroupMultiSelectIndexedFragment_.this.getActivity().isFinishing() && !GroupMultiSelectIndexedFragment_.this.isDetached()) {
                        GroupMultiSelectIndexedFragment_.super.updateSelectAllStatus();
                    }
                }
            }, 0);
        }
    }
}
