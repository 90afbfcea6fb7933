/*
 * Subclass that runs queryReceiverInfo on a background executor and posts handleReceiverInfo to
 * the UI thread, dropping the post if the activity is already finishing. onCreate makes its own
 * notifier current only while super.onCreate runs, then sets the layout. No view-change listener
 * is registered, so the notices from each setContentView overload bind nothing here.
 */
package com.alipay.mobile.transferapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TFQueryReceiveInfoActivity_ extends TFQueryReceiveInfoActivity implements HasViews {

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void queryReceiverInfo() {
        // Any Throwable, including an RpcException rethrown by the parent, goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public final void execute() {
                try {
                    TFQueryReceiveInfoActivity_.super.queryReceiverInfo();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    public final void handleReceiverInfo(final QueryReceiverInfoResp paramQueryReceiverInfoResp) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                // Checked when the task runs, so a response arriving after finish or cancel starts
                // no confirm screen.
                if (!TFQueryReceiveInfoActivity_.this.isFinishing())
                    TFQueryReceiveInfoActivity_.super.handleReceiverInfo(paramQueryReceiverInfoResp);
            }
        }, 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, which may already have finished the activity or
        // started the query.
        setContentView(R.layout.tf_query_receive_info);
    }

    @Override
    public final void setContentView(int paramInt) {
        super.setContentView(paramInt);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView) {
        super.setContentView(paramView);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
