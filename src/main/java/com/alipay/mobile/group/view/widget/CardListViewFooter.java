/*
 * Load-more footer that shows exactly one of loading, load-more button, no-more text or failure
 * text, and hides the others. The annotated view fields are filled by the CardListViewFooter_
 * subclass after inflation, so the show methods work only on that subclass and only once inflation
 * is done. startLoading maps to the loading state, and loadingFinished maps to the button state
 * whatever hasMore is.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.load.AbsLoadMoreView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.GroupResources;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

@EView
public class CardListViewFooter extends AbsLoadMoreView{

	@ViewById(resName="list_more_loading")
	protected APLinearLayout loadingView;

	@ViewById(resName="list_more_default")
	protected APRelativeLayout defaultView;

	@ViewById(resName="list_end_has_no_more")
	protected APRelativeLayout noMoreView;

	@ViewById(resName="failed_msg")
	protected APTextView failedText;

	@ViewById(resName="view_end_text_view")
	protected APTextView endText;
	
	public CardListViewFooter(Context context) {
		super(context);
	}

	public CardListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CardListViewFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns the failure text view for the caller to fill or attach a listener to.
	 */
	public final APTextView showFailed() {
		loadingView.setVisibility(View.GONE);
		defaultView.setVisibility(View.GONE);
		noMoreView.setVisibility(View.GONE);
		failedText.setVisibility(View.VISIBLE);
		return failedText;
	}

	/**
	 * The end text depends on whether the user joined the group.
	 */
	public final void showNoMore(boolean isMyGroup) {
		loadingView.setVisibility(View.GONE);
		defaultView.setVisibility(View.GONE);
		failedText.setVisibility(View.GONE);
		endText.setText(getContext().getString(isMyGroup ? GroupResources.StringRes2.home_list_footer_no_more_joined_sts : GroupResources.StringRes2.home_list_footer_no_more_unjoined_sts));
		noMoreView.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides showing the spinner, it disables loadingView.
	 */
	public final void showLoading(){
		loadingView.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
		noMoreView.setVisibility(View.GONE);
		defaultView.setVisibility(View.GONE);
		failedText.setVisibility(View.GONE);
	}

	public final void showLoadMoreButton(){
		loadingView.setEnabled(false);
		defaultView.setVisibility(View.VISIBLE);
		noMoreView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		failedText.setVisibility(View.GONE);
	}

	@Override
	public void loadingFinished(boolean hasMore) {
		showLoadMoreButton();			
	}

	@Override
	public void startLoading() {
		showLoading();
	}

}
