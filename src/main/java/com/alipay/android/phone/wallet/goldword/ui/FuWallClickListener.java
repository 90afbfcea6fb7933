/*
 * On a click, records a tracking event, then builds a wallet link from a configurable template and
 * opens it through the schema handler.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.graphics.Color;
import android.view.View;

import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.beehive.util.JumpUtil;

/**
 * 点击查看钱包事件响应器.
 *
 */
final class FuWallClickListener implements View.OnClickListener {
    final MainActivity activity;

    FuWallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpmTracker.click(activity, "a365.b3908.c9273.d16527", "LuckyMoney");
        // A configured template replaces the built-in default. Only its {backgroundColor} and
        // {source} placeholders are filled in.
        final String openWalletTemplate = ConfigManager.getConfig(
                "GoldWord_FuWallUrlTemplate",
                "alipays://platformapi/startapp?appId=66666831&backgroundColor={backgroundColor}&url=%2Fwww%2Fgold%2Findex.htm%3Fsource%3D{source}");
        // Color.parseColor turns the color string into its signed int form, so "#FFFFFF" becomes
        // -1. An unparsable string throws IllegalArgumentException.
        String openWalletUrl = openWalletTemplate
                .replace("{backgroundColor}", String.valueOf(Color.parseColor(activity.template.resultBackgroundColor)))
                .replace("{source}", "create");
        JumpUtil.processSchema(openWalletUrl);
    }
}
