/*
 * Drives the device-authorization detail screen by wrapping the parent activity's methods. Result
 * callbacks (onDeleteResult, showDetail) are sent to the UI thread, while loadDetail, deleteAuth
 * and showProgress are sent to a background executor. onCreate registers this activity with its
 * own view-change notifier. Then setContentView inflates the layout and fires that notifier, which
 * calls onViewChanged to look up the view fields and then call initData. The view fields are only
 * assigned after setContentView has run.
 */
package com.alipay.mobile.deviceAuthorization.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.authorization.R;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.core.model.auth.MobileAuthDetailRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthDetailsInfoActivity_ extends AuthDetailsInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener once onCreate registers it; each setContentView overload
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onDeleteResult(final MobileSecurityResult result) {
        // Queues the parent body on the UI thread with no delay, whatever thread calls this, so
        // the parent's handling of the result runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthDetailsInfoActivity_.super.onDeleteResult(result);
            }

        }
        , 0L);
    }

    @Override
    public void showDetail(final MobileAuthDetailRes res) {
        // Same UI-thread queuing as onDeleteResult, here for rendering the loaded detail response.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuthDetailsInfoActivity_.super.showDetail(res);
            }

        }
        , 0L);
    }

    @Override
    public void showProgress() {
        // Runs the parent body as a BackgroundExecutor task with empty id and serial, so it does
        // not run on the calling thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {


            @Override
            public void execute() {
                AuthDetailsInfoActivity_.super.showProgress();
            }

        }
        );
    }

    @Override
    public void loadDetail() {
        // Runs the parent's detail loading off the calling thread as a background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {


            @Override
            public void execute() {
                AuthDetailsInfoActivity_.super.loadDetail();
            }

        }
        );
    }

    @Override
    public void deleteAuth() {
        // Runs the parent's delete off the calling thread as a background task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", "") {


            @Override
            public void execute() {
                AuthDetailsInfoActivity_.super.deleteAuth();
            }

        }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration on the next line attaches
        // here. The previous notifier is put back after super.onCreate, so other notifiers are
        // left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the override below, this triggers onViewChanged, so the view fields and initData
        // are ready only after this line.
        setContentView(R.layout.auth_details_info);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null when an id is missing from the layout, and a view of another
        // type makes the cast throw.
        agreementTipsTitle = ((APTextView) hasViews.findViewById(R.id.agreement_tips_title));
        deviceIcon = ((APRoundAngleImageView) hasViews.findViewById(R.id.device_icon));
        agreementLayout = ((APLinearLayout) hasViews.findViewById(R.id.agreement_layout));
        agreementTipsDesc = ((APTextView) hasViews.findViewById(R.id.agreement_tips_desc));
        authStateText = ((APTextView) hasViews.findViewById(R.id.auth_state));
        titleBar = ((AUTitleBar) hasViews.findViewById(R.id.titlebar));
        authInfoTipsText = ((APTextView) hasViews.findViewById(R.id.auth_info_tips));
        authEndTimeText = ((APTextView) hasViews.findViewById(R.id.auth_end_time));
        authInfoLayout = ((APLinearLayout) hasViews.findViewById(R.id.auth_info_layout));
        authContentLayout = ((APRelativeLayout) hasViews.findViewById(R.id.auth_content));
        authStartTimeText = ((APTextView) hasViews.findViewById(R.id.auth_start_time));
        deviceName = ((APTextView) hasViews.findViewById(R.id.device_name));
        deviceDesc = ((APTextView) hasViews.findViewById(R.id.device_desc));
        deleteAuthButton = ((APButton) hasViews.findViewById(R.id.delete_auth_button));
        // Called last, so every view field above is already assigned when initData runs.
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every overload means a later setContentView call rebinds all fields and
        // runs initData again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
