/*
 * Binds the views of MultiFriendSelectFragment and moves two of its calls onto other threads.
 * onCreate installs this instance's OnViewChangedNotifier while the superclass runs, so the
 * fragment registers itself as a listener. onCreateView keeps the root view in contentView.
 * onViewCreated then fires the notifier, and onViewChanged looks up each widget through
 * findViewById before calling afterViews. closeCursor runs on a background thread and
 * updateSureButtonStatus on the UI thread; each method first asks PatchProxy and skips its own
 * body when the result reports isSupported.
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
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injector for {@link MultiFriendSelectFragment}
 */
public final class MultiFriendSelectFragment_ extends MultiFriendSelectFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Redirect handle passed to every PatchProxy check in this class's own methods; each anonymous
     * task below holds its own.
     */
    public static ChangeQuickRedirect patchRedirect26;
    /**
     * Root view stored by onCreateView; it stays null until then, so earlier lookups find nothing.
     */
    private View contentView;
    /**
     * Per-instance notifier: onCreate registers this fragment on it and onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Runs the superclass closeCursor on a background thread.
     */
    @Override
    public final void closeCursor(final Cursor cursor) {
        Class[] clsArr = {Cursor.class};
        // When the proxy reports isSupported, the call is handled there and no close is queued.
        if (PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect26, false, "closeCursor(android.database.Cursor)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Queued for a background thread, so this method returns before the cursor is actually
        // closed.
        BackgroundExecutor.execute(new com.googlecode.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void execute() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Calls the superclass version directly; calling this.closeCursor here would
                    // queue another task again and again.
                    MultiFriendSelectFragment_.super.closeCursor(cursor);
                } catch (Throwable th) {
                    // A failure on the worker thread goes to the default uncaught-exception
                    // handler instead of vanishing with the task.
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
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(id)}, this, patchRedirect26, false, "findViewById(int)", clsArr, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Before onCreateView has stored a root view there is nothing to search, so every id
        // yields null.
        if (this.contentView == null) {
            return null;
        }
        return this.contentView.findViewById(id);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect26, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the previously installed notifier so that it can be put back once super.onCreate
        // finishes, leaving the static slot as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        // init_: registers this fragment for view injection
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect26, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Registration goes to whichever notifier is current, which the swap above makes this
            // fragment's own.
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
        // The superclass runs while this notifier is still installed; the restore must come after
        // it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Obtaining the content view
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Class[] clsArr = {LayoutInflater.class, ViewGroup.class, Bundle.class};
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect26, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", clsArr, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // A view from the superclass wins; multi_friend_select is inflated only when it returns
        // null, and it is not attached to the container.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = view;
        if (view == null) {
            this.contentView = inflater.inflate(R.layout.multi_friend_select, container, false);
        }
        return this.contentView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        Class[] clsArr = {HasViews.class};
        if (PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect26, false, "onViewChanged(org.androidannotations.api.view.HasViews)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Every lookup here goes through findViewById above and so searches contentView; an id
        // absent from the layout leaves its field null.
        this.mTitleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
        this.mLetters = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
        this.mEmptyContentText = (APTextView) hasViews.findViewById(R.id.emptyAccountContent);
        this.mEmptyView = (APRelativeLayout) hasViews.findViewById(R.id.emptyResults);
        this.mListView = (APListView) hasViews.findViewById(R.id.account_contacts_list);
        this.mSearchBar = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
        this.chooseWidget = (FriendsChooseWidget) hasViews.findViewById(R.id.multi_choose_widget);
        this.closeTipIcon = (AUIconView) hasViews.findViewById(R.id.au_icon_close_tip);
        this.selectMaxTipsBanner = (APRelativeLayout) hasViews.findViewById(R.id.selectMaxTipsBanner);
        this.tipsText = (APTextView) hasViews.findViewById(R.id.tv_tips);
        // Runs only after all ten fields above are assigned.
        afterViews();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Class[] clsArr = {View.class, Bundle.class};
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect26, false, "onViewCreated(android.view.View,android.os.Bundle)", clsArr, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, after the superclass has handled the created view.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * Runs the superclass updateSureButtonStatus on the UI thread while the fragment is still attached.
     */
    @Override
    public final void updateSureButtonStatus() {
        Class[] clsArr = new Class[0];
        if (PatchProxy.proxy(new Object[0], this, patchRedirect26, false, "updateSureButtonStatus()", clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Posted to the UI thread with zero delay, so any thread may call this; the update can
        // happen after this method returns.
        UiThreadExecutor.runTask("", new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Skips the update once the activity is gone or finishing or the fragment is
                // detached.
                if (MultiFriendSelectFragment_.this.getActivity() == null || MultiFriendSelectFragment_.this.getActivity().isFinishing() || MultiFriendSelectFragment_.this.isDetached()) {
                    return;
                }
                // Superclass call, since this.updateSureButtonStatus would only post yet again.
                MultiFriendSelectFragment_.super.updateSureButtonStatus();
            }
        }, 0);
    }
}
