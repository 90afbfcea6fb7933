/*
 * Binds the views of PhoneBookSingleFragment and runs three of its calls on other threads.
 * onCreate installs this instance's OnViewChangedNotifier during the superclass onCreate, so the
 * fragment registers as a listener. onCreateView records the root view in contentView, and
 * onViewCreated fires the notifier. onViewChanged then fills the widget fields through
 * findViewById and calls init. closeCursor and getContactSearched run on a background thread, and
 * showSelectItem runs on the UI thread. Before its own work, every method consults PatchProxy and
 * returns early when the result reports isSupported.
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
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.widget.InfiniteScrollListView;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injector for {@link PhoneBookSingleFragment}
 */
public final class PhoneBookSingleFragment_ extends PhoneBookSingleFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Redirect handle for the PatchProxy checks in this class's own methods; each anonymous task
     * declares a separate one.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Root view recorded by onCreateView; null before that, which makes findViewById return null.
     */
    private View contentView;
    /**
     * Notifier owned by this instance; onCreate registers the fragment with it and onViewCreated
     * triggers it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Runs the superclass closeCursor on a background thread.
     */
    @Override
    public final void closeCursor(final Cursor cursor) {
        Class[] clsArr = {Cursor.class};
        // If the proxy reports isSupported the cursor is left to it and nothing is queued.
        if (PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // The close runs on a background thread; the caller continues before it completes.
        BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect26;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect26, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Direct superclass call; going through this.closeCursor would keep re-queuing
                    // the task.
                    PhoneBookSingleFragment_.super.closeCursor(cursor);
                } catch (Throwable th) {
                    // Errors thrown on the worker thread are passed to the default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Lookup the children views too
     */
    @Override
    public final View findViewById(int id) {
        Class[] clsArr = {Integer.TYPE};
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, patchRedirect, false, "findViewById(int)", clsArr, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // For example, a lookup made before onCreateView has run finds no root view and gets null.
        if (this.contentView == null) {
            return null;
        }
        return this.contentView.findViewById(id);
    }

    /**
     * Runs the superclass getContactSearched on a background thread.
     */
    @Override
    public final void getContactSearched(final String keyword) {
        Class[] clsArr = {String.class};
        // A supported proxy result means the search is not started here.
        if (PatchProxy.proxy(new Object[]{keyword}, this, patchRedirect, false, "getContactSearched(java.lang.String)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // The search runs off the calling thread, so this method returns at once and results
        // appear only when the superclass work finishes.
        BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect26;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect26, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The keyword captured at call time is passed unchanged; calling
                    // this.getContactSearched instead would queue endlessly.
                    PhoneBookSingleFragment_.super.getContactSearched(keyword);
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Saves whichever notifier was current so it can be reinstated after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // init_: registers this fragment for view injection
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Registers with the current notifier, which the swap above has made this instance's
            // own.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        // The superclass runs with this notifier installed, so the restore below has to follow it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Obtaining the content view
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Class[] clsArr = {LayoutInflater.class, ViewGroup.class, Bundle.class};
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", clsArr, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // The superclass may supply the view; only a null result leads to inflating
        // phone_book_single_layout without attaching it to the container.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = view;
        if (view == null) {
            this.contentView = inflater.inflate(R.layout.phone_book_single_layout, container, false);
        }
        return this.contentView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        Class[] clsArr = {HasViews.class};
        if (PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Each lookup searches contentView through findViewById; an id not in the layout leaves
        // that field null.
        this.emptyTipsLayout = (APLinearLayout) hasViews.findViewById(R.id.empty_tips_layout);
        this.emptyContent = (APLinearLayout) hasViews.findViewById(R.id.empty_content);
        this.listView = (InfiniteScrollListView) hasViews.findViewById(R.id.phonebook_list);
        this.letterBladeView = (CustomBladeView) hasViews.findViewById(R.id.phonebook_letters_list);
        this.searchBar = (AUSearchInputBox) hasViews.findViewById(R.id.phonebook_searchBar);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.phone_title);
        this.emptyTipsTitle = (APTextView) hasViews.findViewById(R.id.empty_tips_title);
        this.emptyText = (APTextView) hasViews.findViewById(R.id.empty_text);
        this.emptyTipsButton = (AUButton) hasViews.findViewById(R.id.empty_tips_button);
        this.emptyTipsDesc = (APTextView) hasViews.findViewById(R.id.empty_tips_desc);
        // Called only after every widget field above is assigned.
        init();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Class[] clsArr = {View.class, Bundle.class};
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the superclass has processed the view, binding the fields
        // and calling init.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Runs the superclass showSelectItem on the UI thread while the fragment is still attached.
     */
    @Override
    public final void showSelectItem(final String first, final List<MobileRecordAccount> list) {
        Class[] clsArr = {String.class, List.class};
        if (PatchProxy.proxy(new Object[]{first, list}, this, patchRedirect, false, "showSelectItem(java.lang.String,java.util.List)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Posted with zero delay to the UI thread, so the selection can be shown from any calling
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect patchRedirect26;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect26, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Nothing is shown if the activity is null or finishing or the fragment is
                // detached.
                if (PhoneBookSingleFragment_.this.getActivity() == null || PhoneBookSingleFragment_.this.getActivity().isFinishing() || PhoneBookSingleFragment_.this.isDetached()) {
                    return;
                }
                // The same first and list references are used; if the caller changes the list
                // before this task runs, the superclass sees the changed contents.
                PhoneBookSingleFragment_.super.showSelectItem(first, list);
            }
        }, 0);
    }
}
