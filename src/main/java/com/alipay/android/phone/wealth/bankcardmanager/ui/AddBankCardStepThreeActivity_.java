/*
 * Subclass of AddBankCardStepThreeActivity that binds the view fields and routes the annotated
 * methods onto threads. retrySendSms goes to BackgroundExecutor, while scheduleTimer,
 * setSmsIntoInputBox, signExpressCardSuccess and both progress methods are posted to the UI thread
 * with no delay. onCreate swaps in this instance's notifier around super.onCreate, so the parent's
 * setContentView binds the fields before the parent touches actionBar. Each task reaches the
 * parent body through a static callSuper helper and a private super method.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddBankCardStepThreeActivity_ extends AddBankCardStepThreeActivity implements HasViews, OnViewChangedListener{
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	// 供 UI 线程与后台任务调用父类实现
	static void callSuperStartProgress(AddBankCardStepThreeActivity_ activity) {
		// Calling startProgress here would only post yet another task, so the helpers go through
		// the private super methods to run the parent bodies.
		activity.superStartProgress();
	}

	static void callSuperSignExpressCardSuccess(AddBankCardStepThreeActivity_ activity, String appExtInfo) {
		activity.superSignExpressCardSuccess(appExtInfo);
	}

	static void callSuperScheduleTimer(AddBankCardStepThreeActivity_ activity) {
		activity.superScheduleTimer();
	}

	static void callSuperSetSmsIntoInputBox(AddBankCardStepThreeActivity_ activity, String checkCode) {
		activity.superSetSmsIntoInputBox(checkCode);
	}

	static void callSuperStopProgress(AddBankCardStepThreeActivity_ activity) {
		activity.superStopProgress();
	}

	static void callSuperRetrySendSms(AddBankCardStepThreeActivity_ activity) {
		activity.superRetrySendSms();
	}
	
	@Override
	public final void onCreate(Bundle bundle) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		// Registration must come after the swap and before super.onCreate, because the parent
		// calls setContentView there and uses its fields right after.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public final void onViewChanged(HasViews hasViews){
		this.nextButton = (TextView) hasViews.findViewById(R.id.next);
		this.fakeView = hasViews.findViewById(R.id.fakeView);
		this.actionBar = (APTitleBar) hasViews.findViewById(R.id.action_bar);
		this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
		this.topDescription = (TextView) hasViews.findViewById(R.id.topDescription);
		this.smsCheckCodeBox = (APCheckCodeHorizontalView) hasViews.findViewById(R.id.smsCheckCodeBox);
		this.nextContainer = (RelativeLayout) hasViews.findViewById(R.id.nextContainer);
		// Unlike the step-one screen, no init method follows; the parent's onCreate does its own
		// setup once setContentView returns.
		this.smsHelpText = (TextView) hasViews.findViewById(R.id.smsHelpText);
	}
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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
	public final void retrySendSms() {
		 // The resend RPC is handed to BackgroundExecutor instead of running on the caller's
		 // thread; the two empty strings are passed to StepThreeBackgroundTask unchanged.
		 BackgroundExecutor.execute(new StepThreeBackgroundTask(this, "", "" ) );
	}
	
	@Override
	public final void scheduleTimer() {
		UiThreadExecutor.runTask("", new ScheduleTimerTask(this), 0L);
	}
	
	@Override
	public final void setSmsIntoInputBox(final String check_code) {
		UiThreadExecutor.runTask("", new SetSmsIntoInputBoxTask(this, check_code), 0L);
	}
	
	@Override
	public final void signExpressCardSuccess(final String appExtInfo) {
		// Posting keeps the base class's AlertDialog work on the UI thread even when this is
		// called from a worker thread.
		UiThreadExecutor.runTask("", new SignSuccessTask(this, appExtInfo), 0L);
	}
	
	@Override
	public final void startProgress() {
		UiThreadExecutor.runTask("", new StepThreeStartProgressTask(this), 0L);
	}
	
	@Override
	public final void stopProgress() {
		UiThreadExecutor.runTask("", new StopProgressTask(this), 0L);
	}

	private void superStartProgress() {
		super.startProgress();
	}

	private void superSignExpressCardSuccess(String appExtInfo) {
		super.signExpressCardSuccess(appExtInfo);
	}

	private void superScheduleTimer() {
		super.scheduleTimer();
	}

	private void superSetSmsIntoInputBox(String checkCode) {
		super.setSmsIntoInputBox(checkCode);
	}

	private void superStopProgress() {
		super.stopProgress();
	}

	private void superRetrySendSms() {
		super.retrySendSms();
	}

}
