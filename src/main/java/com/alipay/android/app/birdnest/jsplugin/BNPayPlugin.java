/*
 * Lets page scripts start two cashier flows. "pay" builds an order string from the script
 * arguments plus the user's extern token and boots the phone cashier service, while "deposit"
 * boots it with a fixed deposit order. Both answer asynchronously: the cashier callback fills a
 * JSON result and posts it back to the event on the main thread through sendNativeResult.
 * executePay looks up the cashier, auth and template services on first use and caches them in
 * fields. deposit looks up its cashier service anew on each call.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.text.TextUtils;

import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.template.Tracker;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BNPayPlugin extends BNJSSimplePlugin {
    private static final String TAG = "BNPayPlugin";
    /**
     * Services cached by executePay after the first lookup; they stay null until a pay action
     * arrives.
     */
    PhoneCashierServcie service;
    AuthService mAuthService;
    DynamicTemplateService mDynamicTemplateService;

    private static final String PAY = "pay";
    private static final String DEPOSIT = "deposit";

    /**
     * Starts a deposit and returns the result object right away. At that point it is empty; it is
     * filled only when a cashier callback fires, and onHandleEvent ignores the returned value.
     */
    private JSONObject deposit(final BNEvent event, JSONObject args) {
        boolean showBizResultPage = true;
        // displayPayResult defaults to true when absent; when present, optBoolean reads it and
        // gives false for a value that is not a boolean.
        if (args.has("displayPayResult")) {
            showBizResultPage = args.optBoolean("displayPayResult");
        }

        PhoneCashierOrder order = new PhoneCashierOrder();
        // Deposit orders carry only the biz type; sub type, order number and partner are left
        // empty.
        order.setBizType("deposit");
        order.setBizSubType("");
        order.setOrderNo("");
        order.setPartnerID("");
        order.setShowBizResultPage(showBizResultPage);

        final JSONObject resultJson = new JSONObject();

        PhoneCashierServcie pcs = (PhoneCashierServcie) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(
                        PhoneCashierServcie.class.getName());
        PhoneCashierCallback cb = new PhoneCashierCallback() {

            // Shared by all three callbacks. It writes the code (as a string), URL and message
            // into resultJson, then posts the JSON text to the page on the main thread. Putting a
            // null URL or message removes that key, so a success reply carries no errorMessage.
            private void sendResult(int resultCode, String callbackUrl, String errorMessage) {
                try {
                    resultJson.put("resultCode", String.valueOf(resultCode));
                    resultJson.put("callbackUrl", callbackUrl);
                    resultJson.put("errorMessage", errorMessage);
                } catch (JSONException e) {
                    FBLogger.e(TAG, e);
                }

                BNUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        event.sendNativeResult(resultJson.toString());
                    }
                });
            }

            @Override
            public void onInstallFailed() {
                // An install failure is reported as code 1000, with both text fields present but
                // empty.
                sendResult(1000, "", "");
            }

            @Override
            public void onPayFailed(final PhoneCashierPaymentResult result) {
                sendResult(result.getResultCode(), null, result.getMemo());
            }

            @Override
            public void onPaySuccess(PhoneCashierPaymentResult result) {
                // Success is always reported as 9000, whatever code the result carries; a null
                // result still produces a reply, just without a callbackUrl.
                sendResult(9000, result != null ? result.getCallBackUrl() : null, null);
            }
        };
        pcs.boot(order, cb);

        return resultJson;
    }

    /**
     * Parses argStr as a JSON object and answers through the event once the cashier calls back or
     * an error occurs.
     */
    public void executePay(final BNEvent event, String argStr) {
        if (service == null) {
            service = (PhoneCashierServcie) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            PhoneCashierServcie.class.getName());
        }
        if (mAuthService == null) {
            mAuthService = (AuthService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(AuthService.class.getName());
        }
        if (mDynamicTemplateService == null) {
            mDynamicTemplateService = (DynamicTemplateService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            DynamicTemplateService.class.getName());
        }

        // Result object shared by the callbacks and the error path below. The reply sent from the
        // catch block therefore holds whatever was written before the failure.
        final com.alipay.android.app.json.JSONObject resultJson = new com.alipay.android.app.json.JSONObject();

        try {
            // The user's extern token is always placed in the order. An empty token is only traced
            // as an exception point under the user's id, and the order is still sent.
            UserInfo userInfo = mAuthService.getUserInfo();
            String externToken = userInfo.getExtern_token();
            if (TextUtils.isEmpty(externToken)) {
                Tracker.exceptionPoint(mDynamicTemplateService.getBirdNestEngine()
                        .getBatchLogTracer(), "birdnest_container_extren_token_empty_error",
                        userInfo.getUserId());
            }
            com.alipay.android.app.json.JSONObject args = new com.alipay.android.app.json.JSONObject(
                    argStr);

            // The value under "suffix" goes at the front of the order string, ahead of
            // extern_token, and is skipped in the loop below.
            String prefix = args.getString("suffix");
            StringBuilder orderInfo = new StringBuilder();
            if (!TextUtils.isEmpty(prefix)) {
                orderInfo.append(prefix);
                orderInfo.append("&");
            }
            orderInfo.append(String.format("extern_token=\"%s\"", externToken));

            // Every other argument is appended as key="value". Because the buffer already holds
            // extern_token, each pair is preceded by "&". For {"suffix":"a=1","tradeNo":"X"} and
            // token T, the order becomes a=1&extern_token="T"&trade_no="X".
            for (Iterator iterator = args.keys(); iterator.hasNext();) {
                String key = String.valueOf(iterator.next());
                if (!TextUtils.equals(key, "suffix")) {
                    if (orderInfo.length() > 0) {
                        orderInfo.append("&");
                    }
                    String value = args.getString(key);
                    // Only tradeNo and bizType are renamed to underscore names; other keys pass
                    // through as given.
                    if (TextUtils.equals(key, "tradeNo")) {
                        key = "trade_no";
                    } else if (TextUtils.equals(key, "bizType")) {
                        key = "biz_type";
                    }
                    orderInfo.append(String.format("%s=\"%s\"", new Object[] { key, value }));
                }
            }
            service.boot(orderInfo.toString(), new PhoneCashierCallback() {
                // An install failure on the pay path sends no reply to the page.
                public void onInstallFailed() {
                }

                // Failure and success write the same three fields from the payment result and post
                // them on the main thread. The two replies differ only in the values the result
                // carries.
                public void onPayFailed(final PhoneCashierPaymentResult result) {
                    try {
                        resultJson.put("status", result.getResultCode());
                        resultJson.put("memo", result.getMemo());
                        resultJson.put("result", result.getOriginalString());
                    } catch (JSONException e) {
                        FBLogger.e(getClass().getName(), e);
                    }

                    BNUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            event.sendNativeResult(resultJson.toJSONString());
                        }
                    });
                }

                public void onPaySuccess(final PhoneCashierPaymentResult result) {
                    try {
                        resultJson.put("status", result.getResultCode());
                        resultJson.put("memo", result.getMemo());
                        resultJson.put("result", result.getOriginalString());
                    } catch (JSONException e) {
                        FBLogger.e(getClass().getName(), e);
                    }

                    BNUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            event.sendNativeResult(resultJson.toJSONString());
                        }
                    });
                }
            });
        } catch (Throwable e) {
            // A failure in the service calls, argument parsing or the boot call is logged and
            // still answers the page, so an error here does not leave the event without a reply.
            FBLogger.e(getClass().getName(), e);
            BNUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    event.sendNativeResult(resultJson.toJSONString());
                }
            });
        }
    }

    @Override
    public boolean onHandleEvent(BNEvent event) {
        // pay is reported handled as soon as it is started. deposit counts as handled only when
        // its args parse as a JSON object; a parse error is logged and returns false.
        if (TextUtils.equals(PAY, event.getAction())) {
            executePay(event, event.getArgs());
            return true;
        } else if (TextUtils.equals(DEPOSIT, event.getAction())) {
            try {
                deposit(event, new JSONObject(event.getArgs()));
                return true;
            } catch (JSONException e) {
                FBLogger.e(TAG, e);
            }
        }
        return false;
    }

    @Override
    public void onPrepare(BNEventFilter filter) {
        // Registers the two actions dispatched in onHandleEvent.
        filter.addAction(PAY);
        filter.addAction(DEPOSIT);
    }

}
