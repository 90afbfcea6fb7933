/*
 * Makes the protocol name in the consent text tappable. A tap logs a click and asks the presenter
 * to open the protocol page; drawing removes the underline and applies a fixed highlight colour.
 */
package com.alipay.android.phone.wallet.goldword.open.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

final class ProtocolClickableSpan extends ClickableSpan {
    final OpenEnvelopeActivity activity;

    ProtocolClickableSpan(OpenEnvelopeActivity openEnvelopeActivity) {
        this.activity = openEnvelopeActivity;
    }

    public final void onClick(View view) {
        SpmTracker.click(this.activity, "a365.b3911.c9281.d16559", "LuckyMoney", this.activity.getSpmExtParams());
        this.activity.presenter.goProtocol();
    }

    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(this.activity.getResources().getColor(R.color.color_FFF9CC));
    }
}
