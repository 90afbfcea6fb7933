/*
 * Subclass that carries out BlackListActivity's annotations. showBlackList is posted to the UI
 * thread, and loadBlackList and refreshBlackList run as background tasks. Setting the content view
 * fires the view notifier, whose onViewChanged binds the list and error views and then calls init.
 * So init runs on each setContentView call made through these overrides.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BlackListActivity_ extends BlackListActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override // com.alipay.android.phone.wallet.profileapp.ui.BlackListActivity
    public final void showBlackList(final List<ContactAccount> list) {
        // A zero delay just posts the call; it is skipped once the activity is finishing, so late
        // background results do not update a closing screen.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!BlackListActivity_.this.isFinishing()) {
                    BlackListActivity_.super.showBlackList(list);
                }
            }
        }, 0L);
    }

    @Override // com.alipay.android.phone.wallet.profileapp.ui.BlackListActivity
    public final void loadBlackList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    BlackListActivity_.super.loadBlackList();
                } catch (Throwable th) {
                    // Any throwable, including the RpcException that loadBlackList rethrows, is
                    // passed to the thread's default uncaught exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override // com.alipay.android.phone.wallet.profileapp.ui.BlackListActivity
    public final void refreshBlackList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    BlackListActivity_.super.refreshBlackList();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This activity's notifier is made current so the registration below attaches to it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and init.
        setContentView(ProfileAppResources.LayoutResources.layout_blacklist);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fills the fields the base class reads, then runs init, which needs them set.
        this.blackListView = (APListView) hasViews.findViewById(ProfileAppResources.IdResources.blacklist);
        this.errorPage = (AUNetErrorView) hasViews.findViewById(ProfileAppResources.IdResources.black_error_page);
        init();
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        // Notifying after super.setContentView ensures the views exist when onViewChanged looks
        // them up.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
