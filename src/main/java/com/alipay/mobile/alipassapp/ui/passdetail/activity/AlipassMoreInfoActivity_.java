/*
 * Generated subclass that binds this screen's views and then runs init. onCreate swaps in its own
 * notifier so that registering itself targets this instance, restores the previous notifier, then
 * sets the layout. Every setContentView variant fires the notifier, which calls onViewChanged to
 * look up the title bar and container by id before init reads the Intent.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 更多信息界面
 *
 */
public final class AlipassMoreInfoActivity_ extends AlipassMoreInfoActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.alipass_more_info);
	}

	@Override
	public final void onViewChanged(HasViews hasViews) {
		titleBar = ((APTitleBar) hasViews.findViewById(R.id.title_bar));
		moreInfoLayout = ((AULinearLayout) hasViews.findViewById(R.id.more_info_layout));

		// init needs both fields, so it runs only after the lookups above.
		init();
	}
	
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}
}
