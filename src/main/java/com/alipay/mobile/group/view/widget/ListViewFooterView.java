/*
 * Footer for a list, with child views for loading, failure, empty state and message text. @EView
 * has AndroidAnnotations fill the @ViewById fields through ListViewFooterView_ after inflation, so
 * the state methods need inflation to have finished. showLoading leaves only the loading view and
 * the loading message visible. hideAll hides all four views.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.group.GroupResources;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

@EView
public class ListViewFooterView extends APFrameLayout {

	@ViewById(resName = "list_more_loading")
	protected View loadingView;

	@ViewById(resName = "list_more_fail")
	protected View failView;

	@ViewById(resName = "list_empty")
	protected View emptyView;

	@ViewById(resName = "list_more_text")
	protected TextView textView;

	public ListViewFooterView(Context context) {
		super(context);
	}

	public ListViewFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void showLoading() {
		failView.setVisibility(View.GONE);
		// Disabled so taps on the loading view do not fire its click listener while loading is
		// shown.
		loadingView.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		textView.setText(getResources().getString(GroupResources.StringRes.footer_loading));
		textView.setTextColor(getResources().getColor(GroupResources.ColorRes2.remind_message_bottom_text_loading));
		textView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}


	public final void hideAll() {
		emptyView.setVisibility(View.GONE);
		failView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}

	/**
	 * Returns the failure view.
	 */
	public View getTextViewLayout() {
		return failView;
	}

	/**
	 * Routes the listener to the loading view rather than to the footer itself, so showLoading's
	 * disabling of that view also blocks these clicks.
	 */
	@Override
	public void setOnClickListener(final OnClickListener listener) {
		loadingView.setOnClickListener(listener);
	}
}
