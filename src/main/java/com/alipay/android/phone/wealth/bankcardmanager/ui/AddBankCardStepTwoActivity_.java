package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLineGroupView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Step two as it runs: binds the view fields whenever a content view is set, and posts the success
 * dialog and the progress stop to the UI thread.
 */
public class AddBankCardStepTwoActivity_ extends AddBankCardStepTwoActivity implements HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	static void callSuperStopProgress(AddBankCardStepTwoActivity_ activity) {
		activity.superStopProgress();
	}

	static void callSuperSignExpressCardSuccess(AddBankCardStepTwoActivity_ activity, String bankName) {
		activity.superSignExpressCardSuccess(bankName);
	}

	@Override
	public void onCreate(Bundle bundle) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		this.titleBar = (APTitleBar) hasViews.findViewById(R.id.action_bar);
		this.certNoInput = (APInputBox) hasViews.findViewById(R.id.applicantIdEditText);
		this.expiredDateInput = (APButtonInputBox) hasViews.findViewById(R.id.ccDateInfoLayout);
		this.cvv2Input = (APButtonInputBox) hasViews.findViewById(R.id.cvv2EditText);
		this.bankCardInput = (APInputBox) hasViews.findViewById(R.id.bank_card_info);
		this.progressBar = (ProgressBar) hasViews.findViewById(R.id.progressBar);
		this.submitLayout = (RelativeLayout) hasViews.findViewById(R.id.nextContainer);
		this.rootView = hasViews.findViewById(R.id.fakeView);
		this.nextButton = (TextView) hasViews.findViewById(R.id.next);
		this.areaGroup = (APLineGroupView) hasViews.findViewById(R.id.bankcard_step2_area1);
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
	public final void signExpressCardSuccess(String bankName) {
		UiThreadExecutor.runTask("", new StepTwoMessageRunnable(this, bankName), 0L);
	}

	@Override
	public final void stopProgress() {
		UiThreadExecutor.runTask("", new StepTwoFinishRunnable(this), 0L);
	}

	private void superStopProgress() {
		super.stopProgress();
	}

	private void superSignExpressCardSuccess(String bankName) {
		super.signExpressCardSuccess(bankName);
	}
}
