/*
 * A startup task that, off the calling thread, registers card data sync and a local broadcast
 * receiver for the reset action. When that broadcast arrives, the receiver deletes the stored card
 * of the given type and then sends a refresh event for that card type.
 */
package com.alipay.android.phone.offlinepay.pipeline;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.android.phone.offlinepay.gencode.sync.OfflinepaySyncCardDataRegister;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardData;
import com.alipay.android.phone.offlinepay.generate.model.UnifyCardIdentify;
import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.storage.UnifyCardDataStorage;
import com.alipay.android.phone.offlinepay.util.BroadcastUtil;
import com.alipay.android.phone.offlinepay.util.CommonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public class OfflinepayInit implements Runnable {
    public static final String ACTION_RESET_NATIVE_BUS_CODE_STATUS = "NEBULANOTIFY_resetNativeBusCodeStatus";
    public static final String TAG = "offlinecode.nfc";


    @Override
    public void run() {
        LogUtils.info(TAG, "OfflinepayInit::run() ...");

        // Built on the calling thread but registered in the background task below, so broadcasts
        // sent before that task runs are not received.
        final BroadcastReceiver closeGencodeSwitchBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String cardType = intent.getStringExtra("cardType");
                    // Stays an empty string when no card is stored, so the refresh event is still
                    // sent, with an empty card number.
                    String cardNo = new String();
                    LogUtils.info(TAG, "receive NEBULANOTIFY_resetNativeBusCodeStatus notify! cardType:" + cardType);
                    // The lookup uses only the card type with a null card number; the delete then
                    // needs the stored card number to build the full identify.
                    UnifyCardData unifyCardData = new UnifyCardDataStorage().getCardData(context, new UnifyCardIdentify(cardType, null));
                    if (unifyCardData != null) {
                        cardNo = unifyCardData.getCardNo();
                        UnifyCardIdentify cardIdentify = new UnifyCardIdentify(cardType, unifyCardData.getCardNo());
                        new UnifyCardDataStorage().deleteCardData(context, cardIdentify);
                    }
                    BroadcastUtil.sendRefreshOfflinecodeEvent(context, cardType, cardNo);//通知大码更新码图

                } catch (Throwable e) {
                    // Any failure in lookup, delete or refresh is logged and swallowed, so one bad
                    // broadcast does not throw out of onReceive.
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        };

        CommonUtils.runBackground((new Runnable() { // 在异步线程中执行
            @Override
            public void run() {
                OfflinepaySyncCardDataRegister.registSync();
                IntentFilter intentFilter = new IntentFilter();
                Application context = AlipayApplication.getInstance().getApplicationContext();
                intentFilter.addAction(ACTION_RESET_NATIVE_BUS_CODE_STATUS);
                LocalBroadcastManager.getInstance(context).registerReceiver(closeGencodeSwitchBroadcastReceiver, intentFilter);
            }
        }));
    }
}
