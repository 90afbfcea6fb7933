/*
 * Click handler that, while the gold word is being edited, hides the soft keyboard, ends editing,
 * collapses the padding view and scrolls back to the top. Outside edit mode a click does nothing.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.view.View;

import com.alipay.mobile.beehive.util.KeyBoardUtil;

final class HideKeyboardClickListener implements View.OnClickListener {
	final MainActivity activity;

	HideKeyboardClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (this.activity.goldWord.isInEdit()) {
			KeyBoardUtil.hideKeyBoard(this.activity, this.activity.goldWord);
			this.activity.goldWord.onSoftKeyboardHide();
			this.activity.paddingView.setVisibility(View.GONE);
			this.activity.scrollView.fullScroll(View.FOCUS_UP);
		}
	}
}
