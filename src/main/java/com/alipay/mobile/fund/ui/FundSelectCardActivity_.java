/*
 * Sends the parent's threaded methods to the right executors. loadCards and signExpressCard run as
 * background tasks, renderCards is posted to the UI thread at once, and closeActivity is posted
 * after 300 ms. onCreate makes viewChangedNotifier_ current only while the parent onCreate runs.
 * No view fields are bound here, since the parent looks its views up itself.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallback;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

public final class FundSelectCardActivity_ extends FundSelectCardActivity implements org.androidannotations.api.view.HasViews {

    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void loadCards() {
        // Returns before the list is read; the outcome arrives later as a renderCards or
        // closeActivity post.
        BackgroundExecutor.execute(new FundSelectCardActivity_.SelectCardBackgroundTask("", ""));
    }

    @Override
    public void signExpressCard(final Bundle params, final NewExpressCardCallback callback) {
        // Returns at once and the service call happens later on a background thread, so callers
        // must not expect it to have run.
        BackgroundExecutor.execute(new FundSelectCardActivity_.SelectCardExpressTask("", "", params, callback));
    }

    @Override
    public void renderCards() {
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("all")
            public void run() {
                // Because of this post, a renderCards call from the parent's onCreate draws the
                // rows after onCreate returns, not during it.
                FundSelectCardActivity_.super.renderCards();
            }

        }
        , 0);
    }

    @Override
    public void closeActivity() {
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("all")
            public void run() {
                FundSelectCardActivity_.super.closeActivity();
            }

        }
        , 300);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    private class SelectCardBackgroundTask
        extends BackgroundExecutor.Task
    {


        SelectCardBackgroundTask(String id, String serial) {
            super(id, 0, serial);
        }

        public void execute() {
            try {
                FundSelectCardActivity_.super.loadCards();
            } catch (Throwable e) {
                // Any failure, unchecked ones included, goes to the default uncaught-exception
                // handler instead of staying inside the executor.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

    private class SelectCardExpressTask
        extends BackgroundExecutor.Task
    {

        /**
         * Held so the deferred run calls the parent with the same bundle and callback given to
         * signExpressCard.
         */
        private final Bundle params;
        private final NewExpressCardCallback callback;

        SelectCardExpressTask(String id, String serial, Bundle params, NewExpressCardCallback callback) {
            super(id, 0, serial);
            this.params = params;
            this.callback = callback;
        }

        public void execute() {
            try {
                FundSelectCardActivity_.super.signExpressCard(params, callback);
            } catch (Throwable e) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        }

    }

}
