/*
 * Extends MultiCombinedSelectFragment so that its widgets are found and bound after the view
 * exists, and so that some calls run on a background thread or the UI thread. onCreate registers
 * the fragment with its own OnViewChangedNotifier. onCreateView stores the root view in
 * contentView. onViewCreated then fires the notifier, whose callback onViewChanged reads each
 * widget through findViewById and calls afterViews. Contact search, data refresh and cursor
 * closing are queued on BackgroundExecutor. The selection display methods are posted to the UI
 * thread and dropped if the fragment has no live activity. Every method first calls PatchProxy and
 * skips its own body when the proxy reports the call as supported.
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
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiCombinedSelectFragment_ extends MultiCombinedSelectFragment implements HasViews, OnViewChangedListener {
    /**
     * Handle passed to each PatchProxy.proxy call in this class; each anonymous task below
     * declares its own.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Root view returned by onCreateView; it is null until then, so findViewById returns null
     * before the view exists.
     */
    private View contentView;
    /**
     * Notifier owned by this instance; onCreate makes it current while registering, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final View findViewById(int id) {
        // When the proxy reports the call as supported, its result replaces the lookup below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (this.contentView == null) {
            return null;
        }
        return this.contentView.findViewById(id);
    }

    @Override
    public final void closeCursor(final Cursor cursor) {
        if (!PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            // The parent's close runs off the calling thread and this method returns at once, so
            // the cursor may still be open when the caller continues.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // The qualified super call reaches the parent implementation, not this
                            // override, which would queue another task instead.
                            MultiCombinedSelectFragment_.super.closeCursor(cursor);
                        } catch (Throwable th) {
                            // Exceptions on the worker thread go to the process-wide default
                            // handler instead of being lost inside the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void getContactSearched(final String keyword) {
        if (!PatchProxy.proxy(new Object[]{keyword}, this, patchRedirect, false, "getContactSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // The keyword is captured as a final local, so the task searches with the value passed
            // at call time.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            MultiCombinedSelectFragment_.super.getContactSearched(keyword);
                        } catch (Throwable th) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // Makes this instance's notifier current and keeps the prior one for restoring; the
            // registration below attaches to whichever notifier is current.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // init_: register this fragment for view binding
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                // Registers this fragment so that notifyViewChanged in onViewCreated reaches
                // onViewChanged.
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            // The parent's onCreate runs while this notifier is still current.
            super.onCreate(savedInstanceState);
            // Puts the previous notifier back so that objects registered later are not attached to
            // this fragment's notifier.
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // A view supplied by the parent is kept; otherwise the default layout is inflated without
        // attaching it to container, because the returned view is added by the fragment machinery.
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.multi_friend_select, container, false);
        }
        return this.contentView;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Each lookup goes through HasViews, here this fragment, and so to contentView; an id
            // that is not in the layout leaves its field null.
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
            this.emptyResultsLayout = (APRelativeLayout) hasViews.findViewById(R.id.emptyResults);
            this.lettersBladeView = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
            this.searchInputBox = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
            this.emptyAccountText = (APTextView) hasViews.findViewById(R.id.emptyAccountContent);
            this.accountContactsList = (APListView) hasViews.findViewById(R.id.account_contacts_list);
            this.closeTipIcon = (AUIconView) hasViews.findViewById(R.id.au_icon_close_tip);
            this.friendsChooseWidget = (FriendsChooseWidget) hasViews.findViewById(R.id.multi_choose_widget);
            this.maxTipsBanner = (APRelativeLayout) hasViews.findViewById(R.id.selectMaxTipsBanner);
            this.tipsText = (APTextView) hasViews.findViewById(R.id.tv_tips);
            // afterViews runs only after every field above is assigned, so it can use all of them.
            afterViews();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            // The parent runs first, then the notifier triggers onViewChanged; contentView was
            // already set by onCreateView.
            super.onViewCreated(view, savedInstanceState);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void refreshSelection(final boolean isCloseTip, final ContactAccount selectedAccount, final boolean isCheck) {
        // Booleans are boxed as Byte 1 or 0 for the proxy arguments; for example isCloseTip true
        // and isCheck false give {1, selectedAccount, 0}.
        if (!PatchProxy.proxy(new Object[]{new Byte(isCloseTip ? (byte) 1 : 0), selectedAccount, new Byte(isCheck ? (byte) 1 : 0)}, this, patchRedirect, false, "refreshSelection(boolean,com.alipay.mobile.framework.service.ext.contact.ContactAccount,boolean)", new Class[]{Boolean.TYPE, ContactAccount.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Posted to the UI thread with zero delay, so the background tasks above can call this
            // to update views.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    // The parent update is skipped when the activity is null or finishing or the
                    // fragment is detached, so a late call does not touch views of a closed
                    // screen.
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && MultiCombinedSelectFragment_.this.getActivity() != null && !MultiCombinedSelectFragment_.this.getActivity().isFinishing() && !MultiCombinedSelectFragment_.this.isDetached()) {
                        MultiCombinedSelectFragment_.super.refreshSelection(isCloseTip, selectedAccount, isCheck);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void showSelectItem(final List<ContactAccount> accountList) {
        if (!PatchProxy.proxy(new Object[]{accountList}, this, patchRedirect, false, "showSelectItem(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // Same UI-thread dispatch and liveness checks as refreshSelection; the list reference
            // is handed to the parent unchanged.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && MultiCombinedSelectFragment_.this.getActivity() != null && !MultiCombinedSelectFragment_.this.getActivity().isFinishing() && !MultiCombinedSelectFragment_.this.isDetached()) {
                        MultiCombinedSelectFragment_.super.showSelectItem(accountList);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void showSelectItemPopup(final List<ContactAccount> accountList) {
        if (!PatchProxy.proxy(new Object[]{accountList}, this, patchRedirect, false, "showSelectItemPopup(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // Popup variant, dropped under the same conditions as showSelectItem, so no popup
            // appears once the screen is closing.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && MultiCombinedSelectFragment_.this.getActivity() != null && !MultiCombinedSelectFragment_.this.getActivity().isFinishing() && !MultiCombinedSelectFragment_.this.isDetached()) {
                        MultiCombinedSelectFragment_.super.showSelectItemPopup(accountList);
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void tryToRefreshData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "tryToRefreshData()", new Class[0], Void.TYPE).isSupported) {
            // The data refresh runs on a background worker, and failures reach the default handler
            // as in closeCursor.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            MultiCombinedSelectFragment_.super.tryToRefreshData();
                        } catch (Throwable th) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                        }
                    }
                }
            });
        }
    }
}
