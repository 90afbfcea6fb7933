/*
 * Inflates fund_auto_transfer_flow_result_view into the view and binds its @ViewById fields, using
 * the AndroidAnnotations HasViews and OnViewChangedNotifier classes. Each constructor registers
 * this view with its own notifier; onFinishInflate inflates the layout once and notifies it, which
 * runs onViewChanged to look up the seven child views by id. Create it through a build method, or
 * let the framework inflate it from XML, so onFinishInflate runs before any show method is used.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferFlowResultView_ extends
		FundAutoTransferFlowResultView implements HasViews,
		OnViewChangedListener {

	/**
	 * Guards onFinishInflate so the layout is added once, even when both build and the framework
	 * call it.
	 */
	private boolean inflated = false;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();


	public FundAutoTransferFlowResultView_(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerViewListener();
	}

	public FundAutoTransferFlowResultView_(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		registerViewListener();
	}

	public FundAutoTransferFlowResultView_(Context context) {
		super(context);
		registerViewListener();
	}

	private void registerViewListener() {
		// replaceNotifier returns the notifier it displaces; swapping ours in, registering and
		// then restoring the old one ties the registration to this view's notifier alone.
		OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(localNotifier);
	}

	public static FundAutoTransferFlowResultView build(Context context,
			AttributeSet attrs, int defStyle) {
		// A view built in code gets no framework onFinishInflate, so build calls it to inflate and
		// bind the views.
		FundAutoTransferFlowResultView_ instance = new FundAutoTransferFlowResultView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	public static FundAutoTransferFlowResultView build(Context context,
			AttributeSet attrs) {
		FundAutoTransferFlowResultView_ instance = new FundAutoTransferFlowResultView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static FundAutoTransferFlowResultView build(Context context) {
		FundAutoTransferFlowResultView_ instance = new FundAutoTransferFlowResultView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@  Override
	public final  void onFinishInflate() {
		if (!this.inflated) {
			this.inflated = true;
			inflate(getContext(), R.layout.fund_auto_transfer_flow_result_view, this);
			this.viewChangedNotifier.notifyViewChanged(this);
		}
		// The superclass hook runs on every call, repeated ones included.
		super.onFinishInflate();
	}

	@Override
	public final  void onViewChanged(HasViews hasViews) {
		this.flowTwo = ((ImageView) hasViews.findViewById(R.id.flowTwo));
		this.flowLine = ((ImageView) hasViews.findViewById(R.id.flowLine));
		this.flowTwoTip = ((TextView) hasViews.findViewById(R.id.flowTwoTip));
		this.flowOneTip = ((TextView) hasViews.findViewById(R.id.flowOneTip));
		this.flowOneTitle = ((TextView) hasViews.findViewById(R.id.flowOneTitle));
		this.flowTwoTitle = ((TextView) hasViews.findViewById(R.id.flowTwoTitle));
		this.flowOne = ((ImageView) hasViews.findViewById(R.id.flowOne));
	}
}
