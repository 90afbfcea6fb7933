/*
 * Inflates fund_auto_transfer_list_item into the entry, binds its eight @ViewById fields and then
 * calls init, using the AndroidAnnotations notifier classes. Construct it with build, which calls
 * onFinishInflate, so the views and click listeners exist before any setter is used; each build
 * overload matches one constructor.
 */
package com.alipay.mobile.fund.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundAutoTransferItem_ extends FundAutoTransferItem implements
		HasViews, OnViewChangedListener {
	/**
	 * Stops a second onFinishInflate call from adding the layout again and rebinding the fields.
	 */
	private boolean inflated = false;
	private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

	public FundAutoTransferItem_(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		registerViewListener();
	}

	public FundAutoTransferItem_(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerViewListener();
	}

	public FundAutoTransferItem_(Context context) {
		super(context);
		registerViewListener();
	}

	private void registerViewListener() {
		// The displaced notifier is restored after registering, so only this entry's notifier
		// holds the registration.
		OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(localNotifier);
	}

	public static FundAutoTransferItem build(Context context,
			AttributeSet attrs, int defStyle) {
		FundAutoTransferItem_ instance = new FundAutoTransferItem_(context,
				attrs, defStyle);
		// Called here because a view made in code gets no framework onFinishInflate.
		instance.onFinishInflate();
		return instance;
	}

	public static FundAutoTransferItem build(Context context,
			AttributeSet attrs) {
		FundAutoTransferItem_ instance = new FundAutoTransferItem_(context,
				attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static FundAutoTransferItem build(Context context) {
		FundAutoTransferItem_ instance = new FundAutoTransferItem_(context);
		instance.onFinishInflate();
		return instance;
	}

	@  Override
	public final  void onFinishInflate() {
		if (!this.inflated) {
			this.inflated = true;
			inflate(getContext(), R.layout.fund_auto_transfer_list_item, this);
			this.viewChangedNotifier.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	@Override
	public final  void onViewChanged(HasViews hasViews) {
		this.tableRightText = ((TextView) hasViews.findViewById(R.id.tableRightText));
		this.bizItemList = ((LinearLayout) hasViews.findViewById(R.id.bizItemList));
		// titleView is kept as a plain View, so it needs no cast.
		this.titleView = hasViews.findViewById(R.id.titleView);
		this.tableIconView = ((ImageView) hasViews.findViewById(R.id.tableIconView));
		this.operateBtnLayout = ((FrameLayout) hasViews.findViewById(R.id.operateBtnLayout));
		this.delete = ((Button) hasViews.findViewById(R.id.delete));
		this.tableLeftText = ((TextView) hasViews.findViewById(R.id.tableLeftText));
		this.edit = ((Button) hasViews.findViewById(R.id.edit));
		// init comes last because it sets click listeners on delete, edit and titleView, which
		// must already be bound.
		init();
	}
}
