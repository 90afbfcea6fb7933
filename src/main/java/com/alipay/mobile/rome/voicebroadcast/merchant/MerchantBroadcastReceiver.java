/*
 * Receives the merchant voice message broadcast and saves the kbOperationId extra through
 * LorreZoOperationStore. Broadcasts with another action, no extras or no id are logged and
 * dropped, a null intent is ignored, and any exception is caught and logged so onReceive never
 * throws.
 */
package com.alipay.mobile.rome.voicebroadcast.merchant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Description: 接收商户语音消息广播并保存 kbOperationId。
 */
public class MerchantBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                if (!"com.eg.android.AlipayGphone.push.action.MERCHANT_VOICE_MSG".equals(intent.getAction())) {
                    LoggerFactory.getTraceLogger().info("MerchantBroadcastReceiver", "unsupported action: " + intent.getAction());
                    return;
                }

                Bundle bundle = intent.getExtras();
                if (null == bundle) {
                    LoggerFactory.getTraceLogger().error("MerchantBroadcastReceiver", "Can't extract param because bundle is null!");
                    return;
                }

                // Only a missing key (null) is rejected; an empty string is still saved.
                String operationId = bundle.getString("kbOperationId", null);
                if (null == operationId) {
                    LoggerFactory.getTraceLogger().error("MerchantBroadcastReceiver", "Can't extract param because operationId is null!");
                    return;
                }
                // A new store is created on each broadcast; the boolean reflects whether the
                // commit succeeded.
                if (LorreZoOperationStore.create().saveOperationId(operationId)) {
                    LoggerFactory.getTraceLogger().info("MerchantBroadcastReceiver", "Update kbOperationId successfully!");
                } else {
                    LoggerFactory.getTraceLogger().error("MerchantBroadcastReceiver", "Update kbOperationId occurs error!");
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("MerchantBroadcastReceiver", "onHandleIntent", e);
        }
    }
}
