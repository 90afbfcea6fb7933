/*
 * Handles the language-change broadcast that FortuneHomeBroadcastReceiver registers, clearing
 * AppStageProcessor's cache and then calling FortuneDataProcessor.fetchData with argument 5.
 */
package com.alipay.android.widget.fh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.widget.fh.service.AppStageProcessor;
import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;

/**
 *  语言切换广播接收者
 */
public class LanguageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored; the cache is cleared before the fetch is
        // requested.
        if (intent != null && "com.alipay.mobile.language.CHANGE".equals(intent.getAction())) {
            FortuneDebugLogger.debug("FortuneHomeBroadcastReceiver", "after receive language change");
            AppStageProcessor.getInstance().clearCache();
            FortuneDataProcessor.getInstance().fetchData(5);
        }
    }
}
