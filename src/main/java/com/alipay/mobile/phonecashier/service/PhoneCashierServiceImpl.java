package com.alipay.mobile.phonecashier.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.msp.core.MspEngine;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierExCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

import java.util.Map;

/**
 * Stand-in for the phone cashier: the cashier's pay server can't be had, so nothing is ever paid
 * here. Each boot answers on the main thread that the payment failed (result code 4000, "not paid");
 * only a test's own call of {@link #setNextResult} gives another answer, once. A settings order
 * (biz_type "setting") is no payment: the cashier engine opens the settings page for it, and the
 * boot is answered as any other.
 */
public class PhoneCashierServiceImpl extends PhoneCashierServcie {
    private static final String TAG = "PhoneCashierServiceImpl";
    /** The cashier's result code of a payment that failed. */
    public static final int RESULT_NOT_PAID = 4000;
    /** The cashier's result code of a payment that was made. */
    public static final int RESULT_PAID = 9000;

    private static PhoneCashierPaymentResult nextResult;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** For tests only: the answer of the next boot instead of "not paid". */
    public static synchronized void setNextResult(PhoneCashierPaymentResult result) {
        nextResult = result;
    }

    /** A settings order opens the cashier engine's settings page. */
    private static void startSettingsIfAsked(String orderInfo) {
        if (OrderInfoUtil.isSettingsRequest(orderInfo)) {
            MspEngine.startSettings(orderInfo, LauncherApplicationAgent.getInstance().getApplicationContext());
        }
    }

    private static synchronized PhoneCashierPaymentResult takeResult() {
        PhoneCashierPaymentResult result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new PhoneCashierPaymentResult();
            result.setResultCode(RESULT_NOT_PAID);
            result.setMemo("not paid: no cashier server");
            result.setResult("");
        }
        return result;
    }

    @Override
    public void boot(String orderInfo, PhoneCashierCallback callback) {
        startSettingsIfAsked(orderInfo);
        answer(callback);
    }

    @Override
    public void boot(String orderInfo, PhoneCashierCallback callback, Map<String, String> extInfo) {
        startSettingsIfAsked(orderInfo);
        answer(callback);
    }

    @Override
    public void boot(String orderInfo, final PhoneCashierExCallback callback) {
        startSettingsIfAsked(orderInfo);
        final PhoneCashierPaymentResult result = takeResult();
        LoggerFactory.getTraceLogger().info(TAG, "boot: " + result.getResultCode());
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPayResult(result);
                }
            });
        }
    }

    @Override
    public void boot(PhoneCashierOrder order, PhoneCashierCallback callback) {
        answer(callback);
    }

    private void answer(final PhoneCashierCallback callback) {
        final PhoneCashierPaymentResult result = takeResult();
        LoggerFactory.getTraceLogger().info(TAG, "boot: " + result.getResultCode());
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.getResultCode() == RESULT_PAID) {
                    callback.onPaySuccess(result);
                } else {
                    callback.onPayFailed(result);
                }
            }
        });
    }

    @Override
    public void preload() {
    }

    @Override
    public void exit() {
    }

    @Override
    public void createLiveConnection() {
    }

    /** No payment is made, so no progress is ever told. */
    @Override
    public void setNeedPayProgress(boolean needPayProgress) {
    }

    /** No cashier screen is ever shown. */
    @Override
    public Activity getMspActivity(int bizId) {
        return null;
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
