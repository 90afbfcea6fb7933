package com.alipay.android.app.helper;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.pay.CashierSceneDictionary;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;

/**
 * The cashier's answer to an outer app's scheme payment: the result (its status, memo and result
 * string) goes back to the outer app's package with the session it came with. A duplicated
 * request (the same order came in again) gets no answer from here.
 */
public class MspSchemePayPhoneCashierCallback implements PhoneCashierCallback {

    private final String mSession;
    private final String mPackageName;
    private final String mOrderInfo;
    private final CashierSceneDictionary.MspSchemePayContext mContext;

    public MspSchemePayPhoneCashierCallback(String session, String packageName, String orderInfo,
            CashierSceneDictionary.MspSchemePayContext context) {
        mSession = session;
        mPackageName = packageName;
        mOrderInfo = orderInfo;
        mContext = context;
    }

    @Override
    public void onInstallFailed() {
        backToCaller(6001, "", "");
    }

    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        answer(result);
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        answer(result);
    }

    private void answer(PhoneCashierPaymentResult result) {
        if (result == null) {
            backToCaller(6001, "", "");
        } else {
            backToCaller(result.getResultCode(), result.getMemo(), result.getResult());
        }
    }

    private void backToCaller(int resultStatus, String memo, String result) {
        long cost = mContext == null ? 0 : SystemClock.elapsedRealtime() - mContext.startTime;
        LogUtil.record(4, "MspSchemePayPhoneCashierCallback", "resultStatus=" + resultStatus + " cost=" + cost);
        if (mContext != null && mContext.duplicated) {
            return;
        }
        if (TextUtils.isEmpty(mPackageName)) {
            return;
        }
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(mPackageName);
        if (intent == null) {
            LogUtil.record(4, "MspSchemePayPhoneCashierCallback", "no launch page: " + mPackageName);
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("resultStatus", String.valueOf(resultStatus));
        answer.put("memo", memo == null ? "" : memo);
        answer.put("result", result == null ? "" : result);
        intent.putExtra("session", mSession);
        intent.putExtra("external_info", mOrderInfo);
        intent.putExtra("result", answer.toJSONString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
