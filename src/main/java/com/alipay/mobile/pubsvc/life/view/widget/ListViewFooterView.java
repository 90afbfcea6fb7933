/*
 * A list footer that inflates one layout and switches among empty, loading and hidden states by
 * toggling its child views' visibility. One text view serves both the empty and the loading state,
 * so each state method rewrites its text before showing it.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;

public class ListViewFooterView extends APFrameLayout {

	protected TextView textView;
	protected View failView;
	protected View emptyView;
	protected View loadingView;
	protected View endView;

	public ListViewFooterView(Context context) {
		super(context);
		initViews();
	}

	public ListViewFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ListViewFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化所有view
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.cc_msg_list_foot, this, true);
		textView = (TextView) findViewById(R.id.list_more_text);
		failView = findViewById(R.id.list_more_fail);
		emptyView = findViewById(R.id.list_empty);
		loadingView = findViewById(R.id.list_more_loading);
		endView = findViewById(R.id.list_end_has_no_more);
	}

	/**
	 * 显示空状态
	 */
	public final void showEmptyState() {
		textView.setText(getResources().getString(R.string.footer_empty));
		textView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		// Shows the empty text inside failView and disables it, so it can't be tapped in this
		// state.
		failView.setEnabled(false);
	}

	/**
	 * 显示加载状态
	 */
	public final void showLoading() {
		failView.setVisibility(View.GONE);
		loadingView.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		textView.setText(getResources().getString(R.string.footer_loading));
		// The grey color stays on the text view afterward, since no other method here sets a
		// color.
		textView.setTextColor(0xFF8B8B8D);
		textView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 隐藏所有
	 */
	public final void hideAll() {
		// endView is never shown or hidden by this class, so it keeps whatever state the layout
		// gave it.
		emptyView.setVisibility(View.GONE);
		failView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}

	public View getTextViewLayout() {
		return failView;
	}

	/**
	 * Clicks go to loadingView, not to the footer frame, so a listener set here fires only for
	 * taps on that child.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		loadingView.setOnClickListener(onClickListener);
	}

}
