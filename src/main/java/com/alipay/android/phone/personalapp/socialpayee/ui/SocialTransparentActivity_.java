/*
 * Moves both queries onto BackgroundExecutor tasks and sets the transparent layout. Each query
 * override queues a task that calls the base implementation. Any Throwable from that call,
 * including the RpcException the base methods rethrow, is handed to the default uncaught exception
 * handler. onCreate lets the base class start its query first and only then sets the layout, so
 * the query is queued before the content view exists.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialTransparentActivity_
    extends SocialTransparentActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public final void queryByBatchNo(final String batchNo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public final void execute() {
                try {
                    // The super call reaches the base query directly; calling queryByBatchNo here
                    // would only queue another task.
                    SocialTransparentActivity_.super.queryByBatchNo(batchNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        })
        ;
    }

    public final void queryByTransferNo(final String transferNo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public final void execute() {
                try {
                    SocialTransparentActivity_.super.queryByTransferNo(transferNo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        })
        ;
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while the base onCreate runs, then restored; this class
        // registers no listener on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.social_transparent);
    }

    /**
     * All three overloads notify after setting content, matching the pattern in
     * SocialQRCodeActivity_, though nothing here listens.
     */
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

}
