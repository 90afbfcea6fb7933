/*
 * Click handler that records a tracking click, clears the stored used words, and then reloads the
 * word list by calling loadWordList(false).
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

/**
 * click listener.
 */
final class ResetClickListener implements View.OnClickListener {
    final MainActivity activity;

    ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SpmTracker.click(this.activity, "a365.b3908.c9264.d16542", "LuckyMoney");
        SharedPreferencesMgr.clearUsedWords();
        this.activity.loadWordList(false);
    }
}
