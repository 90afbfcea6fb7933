/*
 * Click handler that hides the word-wall tips. It uses INVISIBLE, so the tips keep their layout
 * space.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.view.View;

final class HideViewClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.wordWallTips.setVisibility(View.INVISIBLE);
    }
}
