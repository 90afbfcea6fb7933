/*
 * Subclass that runs submitBill on a background executor, assigns the six view fields of
 * SocialPersonalActivity and then calls initViews. onCreate swaps in its own view-change notifier
 * only around the parent's onCreate, restores the earlier one, and then sets the form layout. That
 * setContentView call notifies this instance, which binds the views and starts initViews, so the
 * whole screen setup follows from onCreate.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialPersonalActivity_
    extends SocialPersonalActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void submitBill() {
        // The parent method runs on the executor thread; any throwable, including a rethrown
        // RpcException, is passed to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    SocialPersonalActivity_.super.submitBill();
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
        // The layout is set after the earlier notifier is restored, yet it still reaches
        // onViewChanged because each setContentView override notifies this instance's own notifier
        // directly.
        setContentView(R.layout.social_form_personal);
    }

    public final void onViewChanged(HasViews hasviews) {
        nameTip = (APTextView)hasviews.findViewById(R.id.personal_nameTip);
        remarkInput = (APInputBox)hasviews.findViewById(R.id.personal_beizhuInput);
        titleBar = (APTitleBar)hasviews.findViewById(R.id.title_bar);
        nextButton = (APButton)hasviews.findViewById(R.id.social_personalNextBtn);
        headImage = (APRoundAngleImageView)hasviews.findViewById(R.id.tf_receiverHeadImg);
        moneyInput = (APInputBox)hasviews.findViewById(R.id.personal_moneyInput);
        // initViews runs only after every view field is assigned, so it may use all of them; any
        // later setContentView call would rebind the fields and run initViews again.
        initViews();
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
