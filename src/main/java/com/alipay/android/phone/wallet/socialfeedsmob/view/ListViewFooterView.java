/*
 * A list footer that switches among an empty message, a tap-to-load-more row and a loading state
 * by toggling its child views. The fields are annotated for AndroidAnnotations and are filled by
 * the generated ListViewFooterView_ subclass once inflation finishes. Each show method sets all of
 * the views it uses, so callers may switch states in any order.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

@EView
public class ListViewFooterView extends APFrameLayout {

	/**
	 * Null until the generated subclass binds it after inflation, so the show and hide methods
	 * must not be called before then.
	 */
	@ViewById(resName = "list_empty")
	protected View emptyView;

	@ViewById(resName = "list_end_has_no_more")
	protected View noMoreView;

	@ViewById(resName = "list_more_fail")
	protected View failView;

	@ViewById(resName = "list_more_loading")
	protected View loadingView;

	@ViewById(resName = "list_more_text")
	protected TextView moreTextView;

	public ListViewFooterView(Context context) {
		super(context);
	}

	public ListViewFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Puts the empty text into the fail row but disables that row, and hides the spinner and the
	 * separate empty view.
	 */
	public final void showEmpty() {
		moreTextView.setText(this.getResources().getString(ResourceIds.string.footer_empty));
		moreTextView.setVisibility(VISIBLE);
		failView.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		failView.setEnabled(false);
	}

	/**
	 * Enables both the fail row and loadingView, which receives the click listener, so a tap can
	 * request more items.
	 */
	public final void showClickMore() {
		moreTextView.setText(this.getResources().getString(ResourceIds.string.footer_click_more));
		loadingView.setEnabled(true);
		moreTextView.setVisibility(VISIBLE);
		failView.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
		emptyView.setVisibility(GONE);
		failView.setEnabled(true);
	}

	/**
	 * Swaps the fail row for the loading view and disables it, so the listener set on it does not
	 * fire while loading. The loading text color is set only here.
	 */
	public final void showLoading() {
		failView.setVisibility(GONE);
		loadingView.setEnabled(false);
		loadingView.setVisibility(VISIBLE);
		moreTextView.setText(this.getResources().getString(ResourceIds.string.footer_loading));
		moreTextView.setTextColor(this.getResources().getColor(ResourceIds.color.remind_message_bottom_text_loading));
		moreTextView.setVisibility(VISIBLE);
		emptyView.setVisibility(GONE);
	}

	public final void hideAll() {
		emptyView.setVisibility(GONE);
		failView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		moreTextView.setVisibility(GONE);
	}
	
	public View getTextViewLayout() {
		return failView;
	}

	/**
	 * Sends the listener to loadingView rather than to the frame itself, so clicks are handled
	 * only on that child and only while it is enabled.
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		loadingView.setOnClickListener(onClickListener);
	}

}
