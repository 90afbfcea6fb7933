/*
 * Subclass of AboutMainActivity that moves update-flag refreshes onto the UI thread, runs the
 * version check on a background executor, and binds the view fields once a layout is set. onCreate
 * puts this activity's notifier in place while super.onCreate runs, registers itself as listener,
 * restores the previous notifier, and only then sets the layout. Each setContentView overload
 * fires notifyViewChanged, which calls onViewChanged to look up the views and then run initViews.
 * The view fields are therefore filled only after the setContentView call at the end of onCreate,
 * not while super.onCreate is running.
 */
package com.alipay.mobile.about.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.securitybiz.R;
import com.alipay.mobileappcommon.biz.rpc.upgrade.model.ClientUpgradeRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutMainActivity_ extends AboutMainActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void updateNewFlag(final ClientUpgradeRes upgradeRes) {
        // Posts to the UI thread with no delay, so callers on any thread can report an upgrade
        // result.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                // A result that arrives after the activity has started finishing is dropped, so
                // views that are going away are not touched.
                if (!AboutMainActivity_.this.isFinishing()) {
                    AboutMainActivity_.super.updateNewFlag(upgradeRes);
                }
            }
        }, 0L);
    }

    @Override
    public final void checkNewVersion2() {
        // Runs the parent's version check off the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    AboutMainActivity_.super.checkNewVersion2();
                } catch (Throwable e) {
                    // Throwables are forwarded to the default uncaught handler so they are not
                    // lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in first so that registerOnViewChangedListener(this) attaches
        // this activity to its own notifier, which the setContentView overrides later fire.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override below triggers onViewChanged on this
        // activity's own notifier.
        setContentView(R.layout.mobile_about_activity_about_main);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null.
        this.versionView = ((APTextView) hasViews.findViewById(R.id.about_version_view));
        this.serviceAgreementItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.about_user_service_agreement));
        this.logoVersionLayout = ((APLinearLayout) hasViews.findViewById(R.id.about_logo_version));
        this.copyrightView = ((APTextView) hasViews.findViewById(R.id.about_copyright_view1));
        this.scoreItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.about_goto_score_tbv));
        this.silentDownloadItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.about_user_slient_download));
        this.copyrightDescItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.about_user_copyright_desc));
        this.versionDescItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.about_version_desc_tbv));
        this.checkUpdateItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.about_check_new_version_tbv));
        this.logoView = ((APImageView) hasViews.findViewById(R.id.about_logo_above_view));
        // initViews runs only after every field above is assigned.
        initViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after super.setContentView so the new hierarchy already exists when
        // onViewChanged looks up views.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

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
