/*
 * Keeps the given FullView from taking taps while an animation runs, clearing its clickable flag
 * at the start and restoring it at the end.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ClickableAnimatorListener extends AnimatorListenerAdapter {

	final FullView fullView;

	public ClickableAnimatorListener(FullView fullView) {
		this.fullView = fullView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		fullView.setClickable(true);
	}

	@Override
	public void onAnimationStart(Animator animation) {
		fullView.setClickable(false);
	}

}
