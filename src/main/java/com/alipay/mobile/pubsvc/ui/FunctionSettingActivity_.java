/*
 * Subclass that wires up the settings page at run time. onCreate sets the layout, and each
 * setContentView variant fires onViewChangedNotifier_, which calls onViewChanged. That method
 * assigns every view field by id, attaches the back, receive-messages and clear-record click
 * listeners, and then calls init. The main-thread methods (onFollowResult, refreshAccountInfo,
 * saveAcceptMsg) are overridden to post runnables through UiThreadExecutor. The background methods
 * (sendFollowRequest, fetchAccountInfo) are overridden to queue tasks on BackgroundExecutor. Each
 * inner class calls the base implementation through FunctionSettingActivity_.super, so work always
 * follows init's chain: views bound, init, then the account load off the main thread.
 */
package com.alipay.mobile.pubsvc.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FunctionSettingActivity_ extends FunctionSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity instance. It is made current only during super.onCreate and fired by
     * every setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this page's notifier while the base onCreate runs, then restores the previous
        // one, so registrations made in that window go to this page.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate returns, and that triggers onViewChanged and then
        // init.
        setContentView(R.layout.pub_function_setting_layout);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after the base call means the views already exist when onViewChanged looks them
        // up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Lookups that find no matching view leave the field null. The listener blocks below guard
        // against that.
        backView = ((APTextView) hasViews.findViewById(R.id.function_setting_back));
        networkErrorView = ((APFlowTipView) hasViews.findViewById(R.id.function_setting_network_error));
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.function_setting_title_bar));
        functionImage = ((APImageView) hasViews.findViewById(R.id.function_setting_function_image));
        receiveNewsCheck = ((CheckedTextView) hasViews.findViewById(R.id.function_setting_receive_news_check));
        functionNameView = ((APTextView) hasViews.findViewById(R.id.function_setting_function_name));
        statusOnLayout = ((APLinearLayout) hasViews.findViewById(R.id.function_setting_status_on_linearLayout));
        statusText = ((APTextView) hasViews.findViewById(R.id.function_setting_status_icon));
        clearRecordView = ((APTextView) hasViews.findViewById(R.id.function_setting_clear_message_record));
        functionOffButton = ((APButton) hasViews.findViewById(R.id.function_setting_function_off));
        useableIcon = ((APImageView) hasViews.findViewById(R.id.function_setting_useable_icon));
        descriptionView = ((APTextView) hasViews.findViewById(R.id.function_setting_function_description));
        functionOnButton = ((APButton) hasViews.findViewById(R.id.function_setting_function_on));
        {
            if (backView != null) {
                backView.setOnClickListener(new BackClickListener(this));
            }
        }
        {
            if (receiveNewsCheck != null) {
                receiveNewsCheck.setOnClickListener(new ReceiveNewsClickListener(this));
            }
        }
        {
            if (clearRecordView != null) {
                clearRecordView.setOnClickListener(new ClearRecordClickListener(this));
            }
        }
        // Called last, so init and the account load it starts see bound views and listeners.
        init();
    }

    @Override
    public final void onFollowResult(PublicResult result, boolean follow) {
        // Posts with zero delay, so the base handler runs on the main thread even when called from
        // the background request.
        UiThreadExecutor.runTask("", new FollowResultRunnable(this, result, follow), 0L);
    }

    @Override
    public final void refreshAccountInfo() {
        UiThreadExecutor.runTask("", new ShowAccountInfoRunnable(this), 0L);
    }

    @Override
    public final void saveAcceptMsg(boolean accept, boolean showtoast) {
        UiThreadExecutor.runTask("", new AcceptMsgRunnable(this, accept, showtoast), 0L);
    }

    @Override
    public final void sendFollowRequest() {
        // Queues the request, so the caller, often a click on the main thread, returns at once.
        BackgroundExecutor.execute(new FollowBackgroundTask(this, "", ""));
    }

    @Override
    public final void fetchAccountInfo() {
        // Queues the account load off the main thread. It reports back through
        // onOfficialAccountSetResult.
        BackgroundExecutor.execute(new LoadAccountBackgroundTask(this, "", ""));
    }

    public FunctionSettingActivity_() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }


    /** The base page's result handling, on the main thread. */
    final class FollowResultRunnable implements Runnable {
        private final PublicResult result;
        private final boolean follow;

        FollowResultRunnable(FunctionSettingActivity_ activity, PublicResult result, boolean follow) {
            this.result = result;
            this.follow = follow;
        }

        @Override
        public void run() {
            // Calling through super skips this class's override, which would only post another
            // runnable.
            FunctionSettingActivity_.super.onFollowResult(result, follow);
        }
    }

    /** The base page's display of the loaded account, on the main thread. */
    final class ShowAccountInfoRunnable implements Runnable {
        ShowAccountInfoRunnable(FunctionSettingActivity_ activity) {
        }

        @Override
        public void run() {
            FunctionSettingActivity_.super.refreshAccountInfo();
        }
    }

    /** The base page's keeping (or undoing) of the receive-messages setting, on the main thread. */
    final class AcceptMsgRunnable implements Runnable {
        private final boolean accept;
        private final boolean showtoast;

        AcceptMsgRunnable(FunctionSettingActivity_ activity, boolean accept, boolean showtoast) {
            this.accept = accept;
            this.showtoast = showtoast;
        }

        @Override
        public void run() {
            FunctionSettingActivity_.super.saveAcceptMsg(accept, showtoast);
        }
    }

    /** The base page's follow or unfollow request, off the main thread. */
    final class FollowBackgroundTask extends BackgroundExecutor.Task {
        FollowBackgroundTask(FunctionSettingActivity_ activity, String id, String serial) {
            super(id, serial);
        }

        @Override
        public void execute() {
            // super reaches the base request code instead of queuing a new task again.
            FunctionSettingActivity_.super.sendFollowRequest();
        }
    }

    /** The base page's account load, off the main thread. */
    final class LoadAccountBackgroundTask extends BackgroundExecutor.Task {
        LoadAccountBackgroundTask(FunctionSettingActivity_ activity, String id, String serial) {
            super(id, serial);
        }

        @Override
        public void execute() {
            FunctionSettingActivity_.super.fetchAccountInfo();
        }
    }
}
