/*
 * Subclasses SelectChatRoomActivity so that loadData runs on BackgroundExecutor and initListView
 * runs on the UI thread, and so that the three view fields are bound when the layout is set.
 * onCreate installs this instance's notifier, registers the activity on it, runs the superclass
 * onCreate and sets the layout. The notifier then calls onViewChanged, which binds the views and
 * calls afterViews. afterViews reaches loadData here, and the superclass loadData calls
 * initListView, which again resolves to this override. Every method is gated by PatchProxy.proxy
 * and skipped when the result reports isSupported.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcontactsdk.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.BackgroundExecutor.Task;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectChatRoomActivity_ extends SelectChatRoomActivity implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Notified by each setContentView overload; the activity registers on it in onCreate, so
     * onViewChanged runs once per content change.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void loadData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadData()", new Class[0], Void.TYPE).isSupported) {
            // Queued on a background thread, so afterViews returns before any group data is
            // loaded.
            BackgroundExecutor.execute(new Task("", 0, "") {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void execute() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "execute()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            // Calls the superclass body directly; calling this.loadData would only
                            // queue another task. Its call to initListView still resolves to the
                            // override below.
                            SelectChatRoomActivity_.super.loadData();
                        } catch (Throwable e) {
                            // A Throwable is reported to the default uncaught-exception handler
                            // instead of being dropped by the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void initListView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initListView()", new Class[0], Void.TYPE).isSupported) {
            // Posted to the UI thread because it is reached from the background loadData.
            UiThreadExecutor.runTask("", new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // Skipped if the activity is finishing, so neither the adapter nor the tip is
                    // touched after the screen closes.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !SelectChatRoomActivity_.this.isFinishing()) {
                        // Calls the superclass body directly to avoid posting again.
                        SelectChatRoomActivity_.super.initListView();
                    }
                }
            }, 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            // The previous notifier is saved so that it can be restored after the superclass
            // onCreate.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // If the init_ proxy check reports supported, the activity is not registered, and
            // views are never bound.
            if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }
            SelectChatRoomActivity_.super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Triggers the override below, which leads to onViewChanged, afterViews and then
            // loadData, so data loading starts only after the layout exists.
            setContentView(R.layout.layout_share_select_chatroom);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, changeQuickRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // Each view is looked up by id in the layout just set and cast to its widget type.
            this.tipsNoChatRoom = (APTextView) hasViews.findViewById(R.id.tips_no_chat_room);
            this.chatRoomList = (APListView) hasViews.findViewById(R.id.chatRoomList);
            this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title);
            // Runs after all three fields are set, which afterViews and initListView depend on.
            afterViews();
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            // The superclass call comes first so that the views exist before the notifier fires.
            SelectChatRoomActivity_.super.setContentView(layoutResID);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            SelectChatRoomActivity_.super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, changeQuickRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            SelectChatRoomActivity_.super.setContentView(view, params);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }
}
