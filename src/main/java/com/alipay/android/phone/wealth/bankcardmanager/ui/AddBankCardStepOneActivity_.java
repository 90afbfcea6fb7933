/*
 * Subclass of AddBankCardStepOneActivity that binds its view fields from the layout and moves the
 * progress, toast and alert-dialog calls onto the UI thread. onCreate installs this instance's
 * view-change notifier around super.onCreate, so the parent's setContentView call triggers
 * onViewChanged, which fills the fields and then runs initView. The deferred tasks reach the
 * parent's behavior through the static callSuper helpers and the private super-calling methods.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBankCardStepOneActivity_ extends AddBankCardStepOneActivity implements HasViews, OnViewChangedListener{
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	// 供 UI 线程任务调用父类实现
	static void callSuperStartProgress(AddBankCardStepOneActivity_ activity) {
		// Going through superStartProgress rather than startProgress matters: the override here
		// would only post another task instead of running the parent body.
		activity.superStartProgress();
	}

	static void callSuperToast(AddBankCardStepOneActivity_ activity, String message) {
		activity.superToast(message);
	}

	static void callSuperAlertDialog(AddBankCardStepOneActivity_ activity, InputElementResult result) {
		activity.superAlertDialog(result);
	}
	
	@Override
	public final void onCreate(Bundle bundle) {
		// Swapping in this activity's notifier before registering makes it the listener that
		// setContentView inside super.onCreate notifies. Restoring the previous notifier
		// afterwards leaves other activities' notifiers as they were.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public final void onViewChanged(HasViews hasViews){
		this.noticeImage = (ImageView) hasViews.findViewById(R.id.arrow);
		this.titleBar = (APTitleBar) hasViews.findViewById(R.id.action_bar);
		this.securityTip = (TextView) hasViews.findViewById(R.id.security_tip);
		this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
		this.noticeText = (TextView) hasViews.findViewById(R.id.tip);
		this.nextContainer = (RelativeLayout) hasViews.findViewById(R.id.nextContainer);
		this.nextButton = (TextView) hasViews.findViewById(R.id.next);
		this.cardNoInput = (APButtonInputBox) hasViews.findViewById(R.id.cardNoEditText);
		this.infoText = (APTextView) hasViews.findViewById(R.id.bankcard_step1_info);
		this.ownerNameInput = (APButtonInputBox) hasViews.findViewById(R.id.bankcard_step1_owner_name);
		this.noticeContainer = (FrameLayout) hasViews.findViewById(R.id.topTipLayout);
		this.touchMask = hasViews.findViewById(R.id.fakeView);
		// initView runs only after every field above is assigned, and it runs again on each later
		// setContentView call.
		initView();
	}
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload notifies after the parent has set the content, so the
		// fields are rebound to whichever layout is current.
		viewChangedNotifier.notifyViewChanged(this);
	}
	
	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		viewChangedNotifier.notifyViewChanged(this);
	}
	
	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewChangedNotifier.notifyViewChanged(this);
	}
	
	@Override
	public final void alertDialog(final InputElementResult result) {
		// Shown on the UI thread after a 50 ms delay; toast uses the same delay, while
		// startProgress is posted with none.
		UiThreadExecutor.runTask("", new StepOneInputElementRunnable( this, result), 50L);
	}
	
	@Override
	public final void startProgress() {
		UiThreadExecutor.runTask("", new StartProgressTask(this), 0L);
	}
	
	@Override
	public final void toast(final String message) {
		UiThreadExecutor.runTask("", new StepOneMessageRunnable(this, message), 50L);
	}

	private void superStartProgress() {
		super.startProgress();
	}

	private void superToast(String message) {
		super.toast(message);
	}

	private void superAlertDialog(InputElementResult result) {
		super.alertDialog(result);
	}

}
