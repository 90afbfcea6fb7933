package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.mobile.beehive.util.JumpUtil;

/**
 * The link at the end of the send form's notes: opens the rules page.
 */
final class AgreementClickListener extends ClickableSpan {
    final MainActivity activity;

    AgreementClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        JumpUtil.processSchema(ConfigManager.getConfig("GoldWord_HelpUrl", "alipays://platformapi/startapp?appId=20000691&url=%2Fwww%2Fsrc%2Fxmada.html%3Fscene%3Dapp_gold_newyear"));
    }

    /** Keeps the span's colour and draws no underline. */
    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
