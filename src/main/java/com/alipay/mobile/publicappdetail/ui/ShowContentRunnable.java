/*
 * Runnable tied to a JumpTimerTask that shows the activity's to-view button and hides its jumping
 * layout.
 */
package com.alipay.mobile.publicappdetail.ui;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

final class ShowContentRunnable implements Runnable {
	
	final JumpTimerTask owner;

	ShowContentRunnable(JumpTimerTask task) {
		super();
		owner = task;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	@Override
	public final void run() {
		// Both views must already be bound, otherwise run does nothing, so the button is never
		// shown while the layout stays up.
		if (owner.activity.toViewButton!=null && owner.activity.jumpingLayout!=null) {
			owner.activity.toViewButton.setVisibility(View.VISIBLE);
			owner.activity.jumpingLayout.setVisibility(View.GONE);
		}
	}
}
