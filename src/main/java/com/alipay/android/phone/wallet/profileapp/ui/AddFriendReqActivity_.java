/*
 * Subclass that carries out AddFriendReqActivity's annotations. Each @Background method is
 * overridden to run the parent's body as a BackgroundExecutor task, and any Throwable it throws
 * goes to the default uncaught exception handler. onCreate installs this activity's
 * OnViewChangedNotifier while the parent's onCreate runs, then sets the layout. Each
 * setContentView override fires that notifier, so onViewChanged looks up the @ViewById fields and
 * then calls initFromIntent.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources.LayoutResources;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddFriendReqActivity_ extends AddFriendReqActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    /**
     * The call returns at once. An RpcException rethrown by the parent's sendRequest reaches the
     * default handler on the background thread, not the UI caller.
     */
    @Override
    public final void sendRequest(final String message) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    AddFriendReqActivity_.super.sendRequest(message);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void logAction(final String target, final String key, final String value) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    AddFriendReqActivity_.super.logAction(target, key, value);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void addFriendViaService(final boolean hideTips) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    AddFriendReqActivity_.super.addFriendViaService(hideTips);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void acceptFriendRequest() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    AddFriendReqActivity_.super.acceptFriendRequest();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The parent's delete and finish() therefore run on the background thread, not the thread that
     * called this method.
     */
    @Override
    public final void removeFriendAndFinish() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    AddFriendReqActivity_.super.removeFriendAndFinish();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The notifier is swapped in before super.onCreate so this activity registers as a listener on
     * its own notifier, and the previous one is restored afterwards. setContentView comes last, so
     * initFromIntent runs after the parent's onCreate has created the RPC proxy and registered the
     * observer.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(LayoutResources.layout_add_friend);
    }

    /**
     * All seven view fields are assigned before initFromIntent, which uses them straight away.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        replyView = (APTextView) hasViews.findViewById(IdResources.tv_reply);
        acceptView = (APTextView) hasViews.findViewById(IdResources.tv_accept);
        hideRealNameTable = (APRadioTableView) hasViews.findViewById(IdResources.rt_hide_realname);
        messageList = (AutoHeightListView) hasViews.findViewById(IdResources.list_request_message);
        ignoreView = (APTextView) hasViews.findViewById(IdResources.tv_ignore);
        acceptLayout = (APLinearLayout) hasViews.findViewById(IdResources.accept_friend_layout);
        titleBar = (APTitleBar) hasViews.findViewById(IdResources.title_bar);
        initFromIntent();
    }

    /**
     * Each of the three setContentView overloads notifies, so setting the content again re-binds
     * the fields and runs initFromIntent again.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }
}
