/*
 * Clickable span that opens the help page. The URL comes from the GoldWord_HelpUrl config entry,
 * with a built-in default when it is unset.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.mobile.beehive.util.JumpUtil;

final class HelpLinkSpanThird extends ClickableSpan {
    final MainActivity activity;

    HelpLinkSpanThird(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View widget) {
        ConfigManager.getInstance();
        JumpUtil.processSchema(ConfigManager.getConfig("GoldWord_HelpUrl", "alipays://platformapi/startapp?appId=20000691&url=%2Fwww%2Fsrc%2Fxmada.html%3Fscene%3Dapp_gold_newyear"));
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Only the underline is removed, and no color is set here.
        ds.setUnderlineText(false);
    }
}
