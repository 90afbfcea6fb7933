/*
 * Hides an APNotifyView that is still visible. It plays the view's hideAnimation when the top
 * activity has the same class as the view's context. It sets the view GONE at once when the
 * classes differ or no top activity is known. A view that is not VISIBLE is left untouched.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.framework.LauncherApplicationAgent;

final class AnimateOrHideRunnable implements Runnable {
	final APNotifyView view;

	AnimateOrHideRunnable(APNotifyView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if (view.getVisibility() == View.VISIBLE) {
			Activity activity = LauncherApplicationAgent
					.getInstance().getMicroApplicationContext()
					.getTopActivity().get();
			// only animate while the view's own activity is on top
			if (activity == null
					|| !activity.getClass().equals(
							view.getContext().getClass())) {
				view.setVisibility(View.GONE);
			} else {
				view.startAnimation(view.hideAnimation);
			}
		}
	}
}
