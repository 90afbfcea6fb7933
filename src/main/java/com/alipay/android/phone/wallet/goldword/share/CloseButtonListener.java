/*
 * Click handler for the title bar's close button, which SharePageActivity attaches only when back
 * is not enabled. It logs a click, reopens the detail page on top and finishes the share page.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.detail.view.DetailActivity;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class CloseButtonListener implements View.OnClickListener {
	final SharePageActivity activity;

    CloseButtonListener(SharePageActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onClick(View v) {
        SpmTracker.click(activity, "a365.b3910.c9279.d16551", "LuckyMoney");
        Intent backIntent = new Intent();
        // Every extra the share page was started with is copied first, so the detail page gets the
        // same crowd data; the three extras added after override any keys with the same names.
        backIntent.putExtras(activity.getIntent().getExtras());
        backIntent.putExtra("target", "detail");
        backIntent.putExtra("skipRpc", false);
        backIntent.putExtra("lastPage", "share");
        Misc.startActivityOnTopApp(DetailActivity.class, backIntent);
        activity.finish();
    }
}
