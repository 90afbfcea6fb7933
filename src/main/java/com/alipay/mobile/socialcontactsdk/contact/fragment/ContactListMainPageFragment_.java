/*
 * Wraps the contact list fragment so that its view fields are bound and some of its calls run on
 * other threads. onCreate registers this object on its own view-change notifier. onCreateView
 * keeps the root view, and onViewCreated fires that notifier, so onViewChanged binds six view
 * fields from the root and then calls afterViews. closeCursor runs the superclass close on a
 * background task, and showHeadView posts the superclass call to the UI thread. Each method first
 * passes its arguments and signature string to PatchProxy.proxy, and when the result reports
 * isSupported it returns that result or does nothing instead of running its own body.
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
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Enhanced by androidannotations
 *
 */
public final class ContactListMainPageFragment_ extends ContactListMainPageFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Read by every PatchProxy.proxy call in this class; the anonymous tasks below declare their
     * own field of the same name for their own calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onCreateView assigns it; findViewById searches only inside this view.
     */
    private View rootView;
    /**
     * Owned by this instance; onCreate registers this fragment on it and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void closeCursor(final Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{
                cursor
            }, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{
                Cursor.class
            }, Void.TYPE).isSupported) {
            // The caller returns at once and the cursor is closed later on a background thread, so
            // the caller must not expect it to be closed on return.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ContactListMainPageFragment_.super.closeCursor(cursor);
                        } catch (Throwable e) {
                            // A failure inside the background close would otherwise go unseen, so
                            // it is passed to the default uncaught-exception handler.
                            Thread.currentThread().getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread() , e);
                        }
                    }
                }
            }
            );
        }
    }

    @Override
    public final View findViewById(final int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                id
            }, this, changeQuickRedirect, false, "findViewById(int)", new Class[]{
                Integer.TYPE
            }, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // Lookups made before onCreateView has run return null instead of throwing, so any field
        // bound at that point would be null.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{
                savedInstanceState
            }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{
                Bundle.class
            }, Void.TYPE).isSupported) {
            // replaceNotifier installs this instance's notifier and returns the one it replaced,
            // so the registration below is made on viewChangedNotifier_. The old notifier is put
            // back only after super.onCreate, so anything registered during the superclass create
            // also goes to this one.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
            // When this init step is reported as supported, the fragment is never registered, and
            // notifyViewChanged later will not bind the views.
            if (!PatchProxy.proxy(new Object[]{
                    savedInstanceState
                }, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{
                    Bundle.class
                }, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{
                inflater, container, savedInstanceState
            }, this, changeQuickRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{
                LayoutInflater.class, ViewGroup.class, Bundle.class
            },
                View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        // A view from the superclass takes precedence, and single_friend_select is inflated only
        // when it returns null, without attaching to container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.single_friend_select, container, false);
        }
        return rootView;
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{
                hasViews
            }, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{
                HasViews.class
            }, Void.TYPE).isSupported) {
            // Each lookup goes through findViewById, and so through rootView. afterViews runs only
            // after all six fields are assigned, so it can use any of them.
            mEmptyView = ((APRelativeLayout) hasViews.findViewById(R.id.emptyResults));
            mEmptyContentText = ((APTextView) hasViews.findViewById(R.id.emptyAccountContent));
            mLetters = ((CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list));
            mSearchBar = ((AUSearchInputBox) hasViews.findViewById(R.id.searchBar));
            mListView = ((APListView) hasViews.findViewById(R.id.account_contacts_list));
            mTitleBar = ((APTitleBar) hasViews.findViewById(R.id.title_name));
            afterViews();
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{
                view, savedInstanceState
            }, this, changeQuickRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{
                View.class, Bundle.class
            }, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // Runs after the superclass step, so binding and afterViews see a fully created view.
            // It reaches onViewChanged only if onCreate registered this fragment.
            viewChangedNotifier_.notifyViewChanged(this);
        }
    }

    @Override
    public final void showHeadView(final List<App> appList) {
        if (!PatchProxy.proxy(new Object[]{
                appList
            }, this, changeQuickRedirect, false, "showHeadView(java.util.List)", new Class[]{
                List.class
            }, Void.TYPE).isSupported) {
            // The task is queued with an empty id and zero delay, so it runs on a later turn of
            // the UI thread rather than inside this call.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // By the time the task runs, the activity may be finishing or the fragment
                        // detached, so the head view is skipped then rather than touching UI that
                        // is going away.
                        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        ContactListMainPageFragment_.super.showHeadView(appList);
                    }
                }
            }
                , 0);
        }
    }
}
