/*
 * Moves each annotated method of the SMS verification screen onto its thread and binds the
 * screen's views. UI-thread methods wrap their arguments in Show*Task runnables posted through
 * UiThreadExecutor, and applyPeerPay wraps them in a SendCodeTask for BackgroundExecutor. Each
 * task calls the matching superX method to reach the parent code. onCreate registers this class
 * with its own notifier; setContentView then notifies it, so onViewChanged binds the three views
 * and calls setupViews.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.SendResultCallback;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PASMSVerificationActivity_ extends PASMSVerificationActivity
		implements HasViews, OnViewChangedListener {

	/**
	 * Holds this activity as its listener; all three setContentView overloads notify it after
	 * setting the layout.
	 */
	private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

	@Override
	public final void handleApplyResult(ApplyPeerPayResp applypeerpayresp, boolean success,
			SendResultCallback callback) {
		// The parameter named success is the parent's flag, passed through unchanged.
		UiThreadExecutor.runTask("", new ShowApplyResultTask(this,
				applypeerpayresp, success, callback), 0L);
	}

	@Override
	public final void showToast(String s) {
		UiThreadExecutor.runTask("", new ShowSmsToastTask(this, s), 0L);
	}

	@Override
	public final void applyPeerPay(boolean flag, SendResultCallback read) {
		// This background hop keeps the RPC in the parent applyPeerPay off the UI thread.
		BackgroundExecutor.execute(new SendCodeTask(this, "", "", flag, read));
	}

	@Override
	public final void showAttestationAlert(String s) {
		UiThreadExecutor.runTask("", new ShowAttestationTask(this, s), 0L);
	}

	@Override
	public final void showPayerConfirmAlert(String s) {
		UiThreadExecutor.runTask("", new ShowPayerConfirmTask(this, s), 0L);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier
				.replaceNotifier(viewNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(bundle);
		// Restoring the previous notifier after super.onCreate leaves this activity's registration
		// on viewNotifier alone.
		OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
		// Setting the layout after super.onCreate means payerReq, riskId and userInfo are already
		// loaded when setupViews runs.
		setContentView(R.layout.pa_sms_verification);
	}

	@Override
	public final void onViewChanged(HasViews hasviews) {
		nextButton = (APButton) hasviews
				.findViewById(R.id.pa_verifySmsNextButton);
		tipView = (APTextView) hasviews.findViewById(R.id.pa_inputSmsCodeTip);
		codeSendBox = (APCheckCodeHorizontalView) hasviews
				.findViewById(R.id.pa_SmsCodeSendBox);
		// setupViews needs all three fields first, since it uses codeSendBox and tipView straight
		// away.
		setupViews();
	}

	@Override
	public final void setContentView(int i) {
		super.setContentView(i);
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		viewNotifier.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view,
			ViewGroup.LayoutParams layoutparams) {
		super.setContentView(view, layoutparams);
		viewNotifier.notifyViewChanged(this);
	}

	// Run the superclass implementations; the overrides above only schedule them
	void superHandleApplyResult(ApplyPeerPayResp applypeerpayresp, boolean success,
			SendResultCallback callback) {
		super.handleApplyResult(applypeerpayresp, success, callback);
	}

	void superShowToast(String s) {
		super.showToast(s);
	}

	void superApplyPeerPay(boolean flag, SendResultCallback callback) {
		super.applyPeerPay(flag, callback);
	}

	void superShowAttestationAlert(String s) {
		super.showAttestationAlert(s);
	}

	void superShowPayerConfirmAlert(String s) {
		super.showPayerConfirmAlert(s);
	}
}
