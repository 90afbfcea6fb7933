/*
 * Click handler that hides the activity's detail description view, reached through the render
 * runnable, by setting it to GONE so it takes no space.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.view.View;

final class HideDetailDescListener implements View.OnClickListener {
    final RenderDetailRunnable page;

    HideDetailDescListener(RenderDetailRunnable renderer) {
        this.page = renderer;
    }

    @Override
    public final void onClick(View v) {
        this.page.activity.detailDescView.setVisibility(View.GONE);
    }
}
