/*
 * Overrides the parent's threaded methods so each call dispatches to an executor. addSMAlipass and
 * queryPreviewData are queued on BackgroundExecutor and run the superclass body there.
 * displayContainer is posted through UiThreadExecutor. onCreate and the three setContentView
 * overloads route view-change notifications through a private OnViewChangedNotifier.
 */
package com.alipay.mobile.alipassapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassPreviewReq;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

// Annotation-generated subclass that moves @Background and @UiThread methods onto their threads
public final class AlipassSMPreviewActivity_ extends AlipassSMPreviewActivity
        implements HasViews {
    /**
     * Made the current notifier for the length of onCreate, and told about every content change by
     * the setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle paramBundle) {
    }

    public final void addSMAlipass() {
        // The superclass body runs on the executor thread. Any Throwable from it goes to the
        // default uncaught-exception handler instead of escaping the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public final void execute() {
                try {
                    AlipassSMPreviewActivity_.super.addSMAlipass();
                    return;
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    public final void displayContainer(final boolean success) {
        UiThreadExecutor.runTask("", new Runnable() {
            public final void run() {
                // The parent's displayContainer is skipped when the activity is already finishing
                // by the time the posted task runs, so a late result does not touch a closing
                // screen.
                if (!AlipassSMPreviewActivity_.this.isFinishing()) {
                    AlipassSMPreviewActivity_.super.displayContainer(success);
                }
            }
        }
                , 0L);
    }

    public final void onCreate(Bundle paramBundle) {
        // Installs this activity's notifier while super.onCreate runs, then restores the previous
        // one. Anything that registers with the current notifier during creation therefore
        // registers with this activity.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        init_(paramBundle);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    }

    public final void queryPreviewData(final PassPreviewReq req) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public final void execute() {
                try {
                    AlipassSMPreviewActivity_.super.queryPreviewData(req);
                    return;
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    /**
     * Each overload sets the content first, then notifies view-change listeners.
     */
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View paramView) {
        super.setContentView(paramView);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }
}
