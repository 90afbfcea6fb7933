/*
 * Clickable span for the protocol text. A click records a tracking event and opens the stored
 * protocol URL, or a built-in default when none is stored. The span is drawn in a fixed color
 * without an underline.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.util.JumpUtil;

/**
 * jump to protocol page.
 */
final class FengdieLinkSpan extends ClickableSpan {
    final MainActivity activity;

    FengdieLinkSpan(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        String url;
        SpmTracker.click(this.activity, "a365.b3908.c9268.d16534", "LuckyMoney");
        // An empty or null stored URL falls back to the built-in address.
        if (!TextUtils.isEmpty(SharedPreferencesMgr.getProtocolJumpUrl())) {
            url = SharedPreferencesMgr.getProtocolJumpUrl();
        } else {
            url = "https://protocol.example/index.html";
        }
        JumpUtil.processSchema(url);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#F8C487"));
    }
}
