/*
 * Subclass that gives SelectedMembersActivity its threading and view binding. loadRelationConfig
 * and submitRelationUpdate are handed to BackgroundExecutor, while refreshView and exitSelectMode
 * are posted to the UI thread and dropped once the activity is finishing. onCreate installs this
 * instance's notifier so that setContentView triggers onViewChanged, which binds the views and
 * then calls initialize.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectedMembersActivity_ extends SelectedMembersActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void refreshView(final List<ContactAccount> list) {
        // Posted with no delay; the finishing check skips a redraw that arrives after finish() has
        // been called.
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                if (!isFinishing()) {
                    SelectedMembersActivity_.super.refreshView(list);
                }
            }
        }, 0L);
    }

    @Override
    public final void submitRelationUpdate(final List<String> addUserIds, final List<String> delUserIds) {
        // Any Throwable from the request, including the RpcException the parent rethrows, goes to
        // the default uncaught-exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public final void execute() {
                try {
                    SelectedMembersActivity_.super.submitRelationUpdate(addUserIds, delUserIds);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                return;
            }
        });
    }

    @Override
    public final void loadRelationConfig() {
        // Uses the same wrapper as submitRelationUpdate; the parent closes the progress dialog
        // before any RpcException reaches it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public final void execute() {
                try {
                    SelectedMembersActivity_.super.loadRelationConfig();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                    return;
                }
                return;
            }
        });
    }

    @Override
    public final void exitSelectMode() {
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                if (!isFinishing()) {
                    SelectedMembersActivity_.super.exitSelectMode();
                }
            }
        }, 0L);
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the duration of super.onCreate, so this activity
        // registers as a listener on its own notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after onCreate fires notifyViewChanged, which reaches onViewChanged
        // and, through it, initialize.
        setContentView(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.LayoutResources.selectedmembers_layout);
    }

    public final void onViewChanged(HasViews view) {
        // The views must be bound before initialize runs, because it configures the title bar and
        // grid at once. Each setContentView call repeats the binding and runs initialize again.
        hintTextView = (APTextView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.tv_hint);
        titleBar = (APTitleBar) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.title_bar);
        membersGridView = (APGridView) view.findViewById(com.alipay.android.phone.wallet.profileapp.ProfileAppResources.IdResources.gv_members);
        initialize();
    }

    /**
     * Each overload sets the content first and notifies second, so the lookups in onViewChanged
     * find the new views.
     */
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        viewChangedNotifier.notifyViewChanged(this);
    }

}
