/*
 * Header banner that inflates R.layout.header_unread into itself from every constructor. It keeps
 * references to the text view and the clickable area so callers can set the unread text and its
 * click handler.
 */
package com.alipay.mobile.friendfeeds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.timelineapp.R;

public class FriendFeedsHeaderUnReadView extends APRelativeLayout {

	public FriendFeedsHeaderUnReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public FriendFeedsHeaderUnReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FriendFeedsHeaderUnReadView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// attachToRoot is true, so the inflated views become children of this view and the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.header_unread, this, true);
		unReadTextView = (APTextView) findViewById(R.id.header_unread_text);
		clickUnReadView = (APRelativeLayout) findViewById(R.id.click_unread);
	}

	protected APTextView unReadTextView;

	protected APRelativeLayout clickUnReadView;

	public void setUnReadText(String text) {
		unReadTextView.setText(text);
	}

	/**
	 * The listener goes on the inner click_unread area, not on this view itself.
	 */
	public void setUnReadViewListener(View.OnClickListener listener) {
		clickUnReadView.setOnClickListener(listener);
	}

}
