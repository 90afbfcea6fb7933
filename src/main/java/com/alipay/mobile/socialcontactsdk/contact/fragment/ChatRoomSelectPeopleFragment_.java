/*
 * Subclass that wires up ChatRoomSelectPeopleFragment's annotations. onCreate registers this
 * fragment as a view-change listener, onCreateView keeps the root view, and onViewCreated fires
 * the notifier. That makes onViewChanged bind the layout's widgets to inherited fields and then
 * call afterViews. Methods marked @Background are queued on BackgroundExecutor and @UiThread ones
 * are posted through UiThreadExecutor, each then calling the superclass body. UI tasks are dropped
 * when the activity is gone or finishing, or the fragment is detached.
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
import com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatRoomSelectPeopleFragment_ extends ChatRoomSelectPeopleFragment implements HasViews, OnViewChangedListener {
    /**
     * Hook field passed to PatchProxy by this class's methods, separate from the superclass's
     * instantRunRedirect.
     */
    public static ChangeQuickRedirect instantRunRedirect4;
    /**
     * Set by onCreateView and read by findViewById; it is null until then.
     */
    private View rootView;
    /**
     * Holds the listener registered in init_ and is fired from onViewCreated.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public final void closeCursor(final Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, instantRunRedirect4, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass closeCursor runs on a background thread, so this call returns at once. A
        // failure there goes to the default uncaught exception handler rather than back to the
        // caller.
        BackgroundExecutor.execute(new Task("", 0, "") {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void execute() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                    try {
                        ChatRoomSelectPeopleFragment_.super.closeCursor(cursor);
                    } catch (Throwable e) {
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }
            }
        });
    }

    public final void createQRCodeChatRoom() {
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect4, false, "createQRCodeChatRoom()", new Class[0], Void.TYPE).isSupported) {
            // Queues the RPC work so onClick returns immediately. Exceptions, including the
            // RpcException the superclass rethrows, go to the default uncaught exception handler
            // on the worker thread.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            ChatRoomSelectPeopleFragment_.super.createQRCodeChatRoom();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    public final View findViewById(int id) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, instantRunRedirect4, false, "findViewById(int)", new Class[]{Integer.TYPE}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // Looks up views only in this fragment's root view, and returns null before onCreateView
        // has run.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect4, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // The notifier is swapped in only around init_ and super.onCreate. That way the
            // registration in init_ lands on this fragment's notifier, and the previous notifier
            // is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    private void init_(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, instantRunRedirect4, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    public final void onCreateQRChatRoomFinish(final CreateGroupAndQrCodeResult createGroupRsp) {
        if (!PatchProxy.proxy(new Object[]{createGroupRsp}, this, instantRunRedirect4, false, "onCreateQRChatRoomFinish(com.alipay.mobilechat.biz.group.rpc.response.CreateGroupAndQrCodeResult)", new Class[]{CreateGroupAndQrCodeResult.class}, Void.TYPE).isSupported) {
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // Posted with no delay. The superclass body is skipped if, by then, the
                        // activity is null or finishing or the fragment is detached, since that
                        // body uses getActivity.
                        if (!(ChatRoomSelectPeopleFragment_.this.getActivity() == null || ChatRoomSelectPeopleFragment_.this.getActivity().isFinishing())) {
                            if (!ChatRoomSelectPeopleFragment_.this.isDetached()) {
                                ChatRoomSelectPeopleFragment_.super.onCreateQRChatRoomFinish(createGroupRsp);
                            }
                        }
                    }
                }
            }, 0);
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, instantRunRedirect4, false, "onCreateView(android.view.LayoutInflater,android.view.ViewGroup,android.os.Bundle)", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (patchProxyResult.isSupported) {
            return (View) patchProxyResult.result;
        }
        // If the superclass supplies no view, the multi_friend_select layout is inflated without
        // attaching it to the container, leaving attachment to the fragment manager.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.multi_friend_select, container, false);
        }
        return this.rootView;
    }

    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, instantRunRedirect4, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Each widget is bound by id onto an inherited field; an id missing from the layout
            // leaves that field null.
            this.tipsText = (APTextView) hasViews.findViewById(R.id.tv_tips);
            this.mSearchBar = (AUSearchInputBox) hasViews.findViewById(R.id.searchBar);
            this.chooseWidget = (FriendsChooseWidget) hasViews.findViewById(R.id.multi_choose_widget);
            this.selectMaxTipsBanner = (APRelativeLayout) hasViews.findViewById(R.id.selectMaxTipsBanner);
            this.mListView = (APListView) hasViews.findViewById(R.id.account_contacts_list);
            this.mEmptyContentText = (APTextView) hasViews.findViewById(R.id.emptyAccountContent);
            this.mLetters = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
            this.mTitleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
            this.closeTipIcon = (AUIconView) hasViews.findViewById(R.id.au_icon_close_tip);
            this.mEmptyView = (APRelativeLayout) hasViews.findViewById(R.id.emptyResults);
            // afterViews runs only after every field above is bound, since it and the superclass
            // rendering use mListView, mLetters and the others.
            afterViews();
        }
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, instantRunRedirect4, false, "onViewCreated(android.view.View,android.os.Bundle)", new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            // Fires onViewChanged for this fragment, which binds the views and runs afterViews.
            // This comes after onCreateView has stored rootView, which findViewById needs.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    public final void updateSureButtonStatus() {
        if (!PatchProxy.proxy(new Object[0], this, instantRunRedirect4, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported) {
            // The caller's thread is not used for the work: the superclass body is posted to the
            // UI thread with the same activity and detach checks as onCreateQRChatRoomFinish.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (!(ChatRoomSelectPeopleFragment_.this.getActivity() == null || ChatRoomSelectPeopleFragment_.this.getActivity().isFinishing())) {
                            if (!ChatRoomSelectPeopleFragment_.this.isDetached()) {
                                ChatRoomSelectPeopleFragment_.super.updateSureButtonStatus();
                            }
                        }
                    }
                }
            }, 0);
        }
    }
}
