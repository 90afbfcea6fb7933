/*
 * Generated subclass of the profile activity that binds its title bar and list and moves calls
 * onto the right thread. onCreate installs a view-change notifier and then sets the profile
 * layout; this fires onViewChanged, which finds both views and calls initData. View updates such
 * as error pages, account views and the friend button are posted to the UI thread and skipped if
 * the activity is finishing. Switch writes, friend refresh, add and delete run on a background
 * executor, and their throwables go to the default uncaught-exception handler. Every override
 * returns before its work is done.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcontactsdk.contact.model.ContactExtInfo;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileActivity_ extends ProfileActivity implements HasViews, OnViewChangedListener {
    /**
     * This notifier is fired by the setContentView overrides below, which triggers view binding
     * through onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void showErrorPage(final int errorType, final String errorDesc) {
        // The error type and description are captured and shown later on the UI thread. If the
        // activity is finishing, the error page is not shown.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!ProfileActivity_.this.isFinishing()) {
                    ProfileActivity_.super.showErrorPage(errorType, errorDesc);
                }

            }
        }, 0L);
    }

    @Override
    public final void refreshAccountViews(final ContactAccount contactAccount) {
        // The account passed in is handed as-is to the parent on the UI thread, so views can be
        // refreshed from background results.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!ProfileActivity_.this.isFinishing()) {
                    ProfileActivity_.super.refreshAccountViews(contactAccount);
                }

            }
        }, 0L);
    }

    @Override
    public final void updateRealNameVisibility(final ContactExtInfo contactExtInfo) {
        // The real-name visibility change is deferred to the UI thread under the same finishing
        // check.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!ProfileActivity_.this.isFinishing()) {
                    ProfileActivity_.super.updateRealNameVisibility(contactExtInfo);
                }

            }
        }, 0L);
    }

    @Override
    public final void setExtSwitch(final String switchNode, final String value) {
        // The switch write runs off the UI thread. ProfileMessageMenuListener shows a progress
        // dialog before calling this, so the parent's code is where that dialog can be dismissed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    ProfileActivity_.super.setExtSwitch(switchNode, value);
                } catch (Throwable throwable) {
                    // Throwables are reported to the default handler rather than escaping on the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public final void updateFriendButton(final boolean isFriend) {
        // The friend button state is set on the UI thread, and only while the activity is still
        // open.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!ProfileActivity_.this.isFinishing()) {
                    ProfileActivity_.super.updateFriendButton(isFriend);
                }

            }
        }, 0L);
    }

    @Override
    public final void stopRefreshing() {
        // Stopping the refresh indicator is posted like the other view updates, so background
        // tasks may call this directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!ProfileActivity_.this.isFinishing()) {
                    ProfileActivity_.super.stopRefreshing();
                }

            }
        }, 0L);
    }

    @Override
    public final void forceRefreshFriends() {
        // The forced friend refresh runs in the background; the call returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    ProfileActivity_.super.forceRefreshFriends();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public final void deleteFriend() {
        // Deletion runs in the background. DeleteFriendClickListener shows a progress dialog
        // first, and that dialog stays up while this task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    ProfileActivity_.super.deleteFriend();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    @Override
    public final void addFriend() {
        // Adding a friend also runs in the background, with the same error routing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    ProfileActivity_.super.addFriend();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }

            }
        });
    }

    /**
     * Follows the same set-up order as the other generated activities: install the notifier,
     * register, run the parent's onCreate, restore, then set the layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The listener is registered before the parent's onCreate runs, so any setContentView call
        // inside it already triggers binding.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The title bar and list fields stay null until this layout is set.
        this.setContentView(ProfileAppResources.LayoutResources.layout_profile);
    }

    /**
     * Looks up the title bar and list by id, then calls initData, so initData can use both fields.
     * A missing view leaves its field null.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.titleBar = (AUTitleBar) hasViews.findViewById(ProfileAppResources.IdResources.title_bar);
        this.listView = (FloridListView) hasViews.findViewById(ProfileAppResources.IdResources.lv);
        this.initData();
    }

    /**
     * Notifies after the parent has set the content so that the lookups in onViewChanged find the
     * new views.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    /**
     * The other two overloads notify as well, so the views are rebound whichever overload is used.
     */
    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
