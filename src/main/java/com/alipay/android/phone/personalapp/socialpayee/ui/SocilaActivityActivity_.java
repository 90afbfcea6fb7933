/*
 * Subclass that binds the layout's views into the parent's fields, runs the parent's init once
 * they are set, and moves submitBatch onto a background thread. Each setContentView call notifies
 * this class, which looks up every view by id and calls init again.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocilaActivityActivity_ extends SocilaActivityActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that the setContentView overrides fire.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void submitBatch() {
        // Returns at once; the parent's submitBatch runs on a background executor thread, not the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SocilaActivityActivity_.super.submitBatch();
                } catch (Throwable e) {
                    // Errors go to the default uncaught handler instead of being lost on the
                    // executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so that registering the listener targets it, then
        // the previous one is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged, so views are bound and init runs here.
        setContentView(R.layout.social_form_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields must all be set before init, which uses them at once; titleBar is inherited from
        // the base activity.
        titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_bar));
        keyBoardLayout = ((KeyBoardRelativeLayout) hasViews.findViewById(R.id.keyBoardRelativeLayout));
        amountInput = ((APInputBox) hasViews.findViewById(R.id.activity_amountInput));
        nextButton = ((APButton) hasViews.findViewById(R.id.social_activityNextBtn));
        moneyInput = ((APInputBox) hasViews.findViewById(R.id.activity_moneyInput));
        scrollView = ((APScrollView) hasViews.findViewById(R.id.scollView));
        remarkInput = ((APEditText) hasViews.findViewById(R.id.activity_beizhuInput));
        init();
    }
}
