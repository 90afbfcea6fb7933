/*
 * Hides the FullView's button row and makes the next tap on its code image collapse the overlay
 * through the shared collapseListener.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    final FullView fullView;

    public ResetClickListener(FullView fullView) {
        this.fullView = fullView;
    }

	public final void onClick(View v) {
		fullView.buttonLayout.setVisibility(View.GONE);
		fullView.codeView.setOnClickListener(fullView.collapseListener);
	}

}
