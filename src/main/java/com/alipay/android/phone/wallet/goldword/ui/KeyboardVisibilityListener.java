/*
 * Global-layout listener that detects the soft keyboard closing from the window's visible height,
 * and then resets the editing UI. Each layout pass compares the visible frame height with the last
 * one and stores the new height for the next pass.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * keyboard visibility listener.
 */
final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MainActivity activity;
	/** visible frame */
	private final Rect visibleFrame;
	/** activity root view */
	final View view;
	/** last height */
	private int lastHeight;

	KeyboardVisibilityListener(MainActivity activity, View activityRootView) {
		this.activity = activity;
		this.view = activityRootView;
		this.visibleFrame = new Rect();
	}

	@Override
	public final void onGlobalLayout() {
		this.view.getWindowVisibleDisplayFrame(this.visibleFrame);

		int currentHeight = this.visibleFrame.height();
		// The first pass only records a height, since lastHeight starts at 0.
		if (this.lastHeight != 0) {
			// Fires when the height grew by more than 150 px. From 1200 to 1400 it fires; from
			// 1200 to 1300 it does not. The first clause always holds when the second does.
			if (this.lastHeight <= currentHeight + 150 && this.lastHeight + 150 < currentHeight) {
				this.activity.goldWord.onSoftKeyboardHide();
				this.activity.paddingView.setVisibility(View.GONE);
				this.activity.scrollView.fullScroll(View.FOCUS_UP);
			}
		}
		this.lastHeight = currentHeight;
	}
}
