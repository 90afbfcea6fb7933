/*
 * Subclass that makes submitBatch run on a background executor and assigns titleBar each time a
 * content view is set. onCreate installs its own view-change notifier around the parent's onCreate
 * and then restores the earlier one, so views set during creation report to this instance. Each
 * setContentView overload calls the parent first and then notifies, so the lookup runs against the
 * newly set layout.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialPeeBaseActivity_
        extends SocialPeeBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void submitBatch() {
        // The parent method runs on the executor thread; any throwable it raises, including a
        // rethrown RpcException, is passed to the default uncaught exception handler instead of
        // being lost.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SocialPeeBaseActivity_.super.submitBatch();
                }  catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        }

        );
    }

    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier onViewChangedNotifier1 = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier1);
    }

    public final void onViewChanged(HasViews hasviews) {
        // Runs after each setContentView overload; until one of them is called titleBar stays
        // null, and showToast depends on it.
        titleBar = (APTitleBar)hasviews.findViewById(R.id.title_bar);
    }

    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
}
