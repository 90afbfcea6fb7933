/*
 * A list footer that switches between loading, "more", end-of-list and spacer states by changing
 * which of its five child views are shown. The child views are bound by resource name through the
 * @ViewById fields. Every show* method sets the visibility of all five children, so the result
 * does not depend on the state before the call, and the calls may come in any order. The spacer
 * view is shown only by showLoadingWithEmpty, showEmpty and showEndHasMoreWithEmpty. Its height is
 * set on its own through setEmptyViewHeight. The fields are filled only once the layout has
 * inflated, so none of these methods work on an instance that has not finished inflating.
 */
package com.alipay.mobile.friendfeeds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APView;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

@EView
public class FriendFeedsCardListViewFooter extends APRelativeLayout {

	public FriendFeedsCardListViewFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FriendFeedsCardListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendFeedsCardListViewFooter(Context context) {
		super(context);
	}

	@ViewById(resName = "list_end_has_no_more")
	protected APRelativeLayout endHasNoMoreView;

	@ViewById(resName = "list_end_has_more")
	protected APRelativeLayout endHasMoreView;

	@ViewById(resName = "list_more_default")
	protected APRelativeLayout moreDefaultView;

	@ViewById(resName = "list_more_loading")
	protected APLinearLayout loadingView;

	/**
	 * Spacer shown under the footer content in the *WithEmpty states and in showEmpty; its height
	 * comes from setEmptyViewHeight.
	 */
	@ViewById(resName = "footer_empty_view")
	protected APView emptyView;

	/**
	 * Reuses the spacer's current layout params, changes only the height in pixels, and sets them
	 * back so the view is laid out again. Visibility is not touched, so the new height only shows
	 * once showEmpty or a *WithEmpty method makes the spacer visible.
	 */
	public void setEmptyViewHeight(int deltaHeight) {
		ViewGroup.LayoutParams params = emptyView.getLayoutParams();
		params.height = deltaHeight;
		emptyView.setLayoutParams(params);

	}

	public final void showEndHasNoMore() {
		loadingView.setVisibility(View.GONE);
		moreDefaultView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		endHasNoMoreView.setVisibility(View.VISIBLE);
		endHasMoreView.setVisibility(View.GONE);
	}

	public final void showLoading() {
		// Disables the loading row. None of the methods here enable it again, so it stays disabled
		// in every later state.
		loadingView.setEnabled(false);

		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		endHasNoMoreView.setVisibility(View.GONE);
		moreDefaultView.setVisibility(View.GONE);
		endHasMoreView.setVisibility(View.GONE);
	}

	public final void showLoadingWithEmpty() {
		loadingView.setEnabled(false);

		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);

		endHasNoMoreView.setVisibility(View.GONE);
		moreDefaultView.setVisibility(View.GONE);
		endHasMoreView.setVisibility(View.GONE);
	}

	public final void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);

		loadingView.setVisibility(View.GONE);
		endHasNoMoreView.setVisibility(View.GONE);
		moreDefaultView.setVisibility(View.GONE);
		endHasMoreView.setVisibility(View.GONE);

	}

	public final void showMoreDefault() {
		moreDefaultView.setVisibility(View.VISIBLE);

		endHasNoMoreView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		endHasMoreView.setVisibility(View.GONE);
	}

	public final void showEndHasMore() {
		endHasMoreView.setVisibility(View.VISIBLE);

		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		moreDefaultView.setVisibility(View.GONE);
		endHasNoMoreView.setVisibility(View.GONE);

	}

	/**
	 * Same as showEndHasMore except that the spacer stays visible along with the end row.
	 */
	public final void showEndHasMoreWithEmpty() {
		endHasMoreView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.VISIBLE);

		loadingView.setVisibility(View.GONE);
		moreDefaultView.setVisibility(View.GONE);
		endHasNoMoreView.setVisibility(View.GONE);

	}
}
