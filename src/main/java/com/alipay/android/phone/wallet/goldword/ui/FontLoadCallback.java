/*
 * Reacts to the end of font loading. Whether the font loaded or failed, it builds the activity's
 * backup words from its pending unicode and posts the FontInitDone event. A failure also logs
 * GW_Load_TTF_Failed first.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import com.alipay.android.phone.wallet.goldword.font.BackupWords;
import com.alipay.android.phone.wallet.goldword.font.FontManager;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.mobile.beehive.eventbus.EventBusManager;

/**
 * 字体加载响应回调
 *
 */
final class FontLoadCallback implements FontManager.FontLoadListener {
    final MainActivity activity;

    FontLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReady() {
        activity.backupWords = BackupWords.fromOuterUnicode(activity.pendingUnicode);
        EventBusManager.getInstance().postByName("FontInitDone");
    }

    @Override
    public final void onError() {
        MtLogger.logEvent("GW_Load_TTF_Failed");
        // The failure path repeats the success steps, so anything listening for FontInitDone
        // receives it either way.
        activity.backupWords = BackupWords.fromOuterUnicode(activity.pendingUnicode);
        EventBusManager.getInstance().postByName("FontInitDone");
    }
}
