/*
 * Each restart, and each start that has params, either resumes an existing trade context named by
 * a ==synch== segment in orderSuffix or builds a new pay request for the multi-task helper. toPay
 * first records cert-pay, scheme-pay, H5-origin and source-package data in CashierSceneDictionary,
 * keyed by the order string. It then looks up the callback registered for that string and submits
 * a PhoneCashierPayBean. onCreate must run before a start or restart, because it sets the helper
 * and scene params they use. Stopping is deferred to the next message loop.
 */
package com.alipay.mobile.phonecashier.apps;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.helper.MspSchemePayPhoneCashierCallback;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.pay.CashierSceneDictionary;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.phonecashier.service.IPhoneCashierTaskHelper;
import com.alipay.mobile.phonecashier.service.PhoneCashierMultiTaskHelper;
import com.alipay.mobile.phonecashier.service.PhoneCashierPayAssist;
import com.alipay.mobile.phonecashier.service.PhoneCashierPayBean;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MspPayApp extends ActivityApplication {

    public static final String tag = "MspPayApp";
    /**
     * Static, so a clear request made anywhere applies to the next toPay of any instance, which
     * clears the tasks once and resets the flag.
     */
    public static boolean mNeedClearTask = false;

    private static final String H5_APP_ID = "20000067";
    public static final String MSP_APP_ID = "20000125";

    private static final String SYNCH_FILTER = "==synch==";

    /**
     * True from onRestart until the next onCreate; it is exposed through isOnRestart.
     */
    private boolean mIsOnRestart = false;
    private Bundle mParams;
    private IPhoneCashierTaskHelper mHelper;

    @Override
    protected void onDestroy(Bundle bundle) {
        LogUtil.record(8, "phonecashier#MspPayApp", "MspPayApp.onDestroy", "onDestroy");
        if (mIsFinishMspPayApp) {
            mIsFinishMspPayApp = false;
        }
    }

    public boolean isOnRestart() {
        LogUtil.record(8, "phonecashier#MspPayApp", "MspPayApp.isOnRestart", "isOnRestart"+ mIsOnRestart);
        return mIsOnRestart;
    }

    @Override
    protected void onCreate(Bundle mParams) {
        LogUtil.record(8, "MspPayApp:onCreate", "isOnRestart="+ mIsOnRestart);
        mIsOnRestart = false;
        this.mParams = mParams;
        mHelper = PhoneCashierMultiTaskHelper.getInstance();
        // 获取原始的外部调用app传入的参数
        mOriginFromOuterParams = getSceneParams();
    }

    private Bundle mOriginFromOuterParams;
    /**
     * Created with the object, so it posts to the looper of the thread that constructs the app.
     */
    private Handler mPostHandler = new Handler();

    @Override
    protected void onRestart(Bundle mParams) {

        mIsOnRestart = true;
        //重新获取原始的外部调用app传入的参数
        mOriginFromOuterParams = getSceneParams();
        LogUtil.record(8, "phonecashier#MspPayApp", "MspPayApp.onRestart", "onRestart = true");
        this.mParams = mParams;
        String orderSuffix = this.mParams.getString("orderSuffix");
        // A ==synch== suffix first tries to resume a matching trade context and pays only when
        // none matches. Any other suffix, including null, drops all pending pay tasks and starts a
        // new payment with the raw suffix.
        if (!TextUtils.isEmpty(orderSuffix) && orderSuffix.contains(SYNCH_FILTER)) {
            if (!doParseOrderSuffix(orderSuffix)) {
                toPay(orderSuffix);
            }
        } else {
            mHelper.clearAllPayTasks();
            toPay(orderSuffix);
        }
    }

    /**
     * 1 解析orderSuffix
     * 2 根据orderSuffix查询realOrderSuffix和action
     * 3 发送事件
     */
    @SuppressWarnings("unchecked")
    private boolean doParseOrderSuffix(String orderSuffix) {

        try {
            LogUtil.record(8, "phonecashier#MspPayApp", "MspPayApp.doParseOrderSuffix", "doParseOrderSuffix");

            String realOrderSuffix = null;
            String actionStr = null;

            //解析orderSuffix
            if (orderSuffix.contains(SYNCH_FILTER)) {
                // Takes the text after ==synch== up to the next ==, so
                // x==synch==123&k=v==action==A yields 123&k=v.
                int startIndex = orderSuffix.indexOf(SYNCH_FILTER) + SYNCH_FILTER.length();
                String temp = orderSuffix.substring(startIndex);
                int endIndex = 0;
                if (temp.contains("==")) {
                    endIndex = temp.indexOf("==");
                    realOrderSuffix = temp.substring(0, endIndex);
                } else {
                    realOrderSuffix = temp;
                }
            }

            //匹配orderSuffix
            if (!TextUtils.isEmpty(realOrderSuffix)) {
                // Context map keys are integers. The longest key whose decimal text prefixes the
                // suffix wins, so keys 12 and 123 against 123&k=v select 123, and the suffix
                // becomes that key.
                Set entrySet = MspContextManager.getInstance().getContextMap().entrySet();
                String matchedKey = null;
                for (Iterator iter = entrySet.iterator(); iter.hasNext(); ) {
                    Map.Entry<Integer, MspTradeContext> entry = (Map.Entry<Integer, MspTradeContext>) iter.next();
                    String orderSuffixKey = String.valueOf(entry.getKey());
                    if (realOrderSuffix.startsWith(orderSuffixKey)
                            && (matchedKey == null || orderSuffixKey.length() > matchedKey.length())) {
                        matchedKey = orderSuffixKey;
                    }
                }
                if (matchedKey != null) {
                    realOrderSuffix = matchedKey;
                }
            }

            //根据orderSuffix取出MspTradeContext
            Integer valueOf;
            // Without a match the suffix is cut at the first '&', so the parse sees only the
            // leading number. A null or non-numeric value throws NumberFormatException, which the
            // catch turns into false.
            if (!TextUtils.isEmpty(realOrderSuffix) && realOrderSuffix.contains("&")) {
                realOrderSuffix = realOrderSuffix.substring(0, realOrderSuffix.indexOf("&"));
            }
            valueOf = Integer.parseInt(realOrderSuffix);
            MspTradeContext mspContext = MspContextManager.getInstance().getTradeContext(valueOf);
            if (mspContext != null) {
                //查询action
                if (orderSuffix.contains("==action==")) {
                    // 10 is the length of ==action==. The action text runs to the next == or to
                    // the end, and is URL-decoded as UTF-8.
                    int startIndex = orderSuffix.indexOf("==action==") + 10;
                    String temp = orderSuffix.substring(startIndex);
                    int endIndex = 0;
                    if (temp.contains("==")) {
                        endIndex = temp.indexOf("==");
                        actionStr = temp.substring(0, endIndex);
                    } else {
                        actionStr = temp;
                    }
                    actionStr = URLDecoder.decode(actionStr, "utf-8");
                }
                //判断action发送的相应事件
                if (!TextUtils.isEmpty(actionStr)) { //重发action事件
                    // The decoded action is spliced in raw as the value of an action field, so it
                    // must itself be valid JSON: {"n":1} becomes {"action":{"n":1}}. A parse
                    // failure is caught and returns false.
                    actionStr = "{\"action\":" + actionStr + "}";
                    EventAction eventAction = new EventAction("cashiermain");
                    eventAction.setActionData(JSON.parseObject(actionStr));
                    ActionsCreator.get(mspContext).createEventAction(eventAction);
                    return true;
                } else { //重发续单事件
                    EventAction eventAction = new EventAction("cashiermain");
                    ActionsCreator.get(mspContext).createEventAction(eventAction);
                    return true;
                }
            }
            // Returns true only when a trade context for the parsed number exists and its event
            // was dispatched; false makes the caller start a fresh payment.
            return false;
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        return false;
    }

    @Override
    protected void onStart() {
        String placeOrderConfirm = null;
        LogUtil.record(8, "phonecashier#MspPayApp", "MspPayApp.onStart", "onStart");
        // Without launch params there is nothing to pay, so the cashier app finishes itself by its
        // id.
        if (mParams == null) {
            getMicroApplicationContext().finishApp("", MSP_APP_ID, null);
        } else {

            //重新获取原始的外部调用app传入的参数
            mOriginFromOuterParams = getSceneParams();

            // placeOrderConfirm stays null when both appId and externalOrderSuffix are present, so
            // toPay then works with a null order string unless mqpSchemePay supplies one.
            if (!mParams.containsKey("appId")
                    || !mParams.containsKey("externalOrderSuffix")) {
                placeOrderConfirm = mParams.getString("orderSuffix");
            }

            String orderSuffix = mParams.getString("orderSuffix");
            // Unlike onRestart, this path clears pending tasks only through mNeedClearTask.
            if (!TextUtils.isEmpty(orderSuffix) && orderSuffix.contains(SYNCH_FILTER)) {
                if (!doParseOrderSuffix(orderSuffix)) {
                    toPay(placeOrderConfirm);
                }
            } else {
                toPay(placeOrderConfirm);
            }
        }
    }

    /**
     * place order and pay
     */
    private void toPay(String placeOrderConfirm) {
        // The statistics manager may be null, so each event call below is guarded.
        StatisticManager statisticManager = StatisticManager.getInstance(StatisticManager.getCurrentBizId());
        LogUtil.record(2, "phonecashier#MspPayApp", "MspPayApp.toPay", "toPay");

        // save the cert pay data
        if (mParams.containsKey("certPaySession")) {
            String session = mParams.getString("certPaySession");
            String backUrl = mParams.getString("certPayCallBackUrl");
            String pid = mParams.getString("certPaypid");
            String packageName = mParams.getString("packageName");
            CashierSceneDictionary.getInstance().saveCertPayData(session, backUrl, pid, packageName);
        }

        // save the scheme pay data
        if (mParams.containsKey("schemePaySession")) {
            String session = mParams.getString("schemePaySession");
            String desKey = mParams.getString("desKey");
            String packageName = mParams.getString("packageName");
            CashierSceneDictionary.getInstance().saveSchemePayData(session, desKey, packageName);
        }

        // handle scheme pay from an outer app
        if (mParams.containsKey("mqpSchemePay")) {
            try {
                if (null != statisticManager) {
                    statisticManager.onEvent("schemePay", "enter", "");
                }
                String info = mParams.getString("mqpSchemePay");
                // mqpSchemePay is Base64 (no line wraps) of UTF-8 JSON. Its external_info replaces
                // the order string for every later step, and pkgName and session go to the result
                // callback.
                JSONObject obj = JSON.parseObject(new String(Base64.decode(info, Base64.NO_WRAP), "UTF-8"));
                placeOrderConfirm = obj.getString("external_info");
                String packageName = obj.getString("pkgName");
                String session = obj.getString("session");
                CashierSceneDictionary.MspSchemePayContext mspSchemePayContext = CashierSceneDictionary.getInstance().getMspSchemePayContext(placeOrderConfirm);
                // An earlier scheme-pay context under the same order string is only flagged
                // duplicated; it is then replaced in the dictionary by the new one.
                if (null != mspSchemePayContext) {
                    if (null != statisticManager) {
                        statisticManager.onEvent("schemePay", "duplex", "");
                    }
                    mspSchemePayContext.duplicated = true;
                }
                CashierSceneDictionary.MspSchemePayContext mspSchemePayContext1 = new CashierSceneDictionary.MspSchemePayContext();
                mspSchemePayContext1.bizId = Integer.MAX_VALUE;
                mspSchemePayContext1.startTime = SystemClock.elapsedRealtime();
                CashierSceneDictionary.getInstance().setMspSchemePayContext(placeOrderConfirm, mspSchemePayContext1);
                // Registering the callback under the order string lets the lookup at the end of
                // toPay find it.
                PhoneCashierPayAssist.getInstance().putCallback(placeOrderConfirm, new MspSchemePayPhoneCashierCallback(session, packageName, placeOrderConfirm, mspSchemePayContext1));
            } catch (Throwable throwable) {
                LogUtil.printExceptionStackTrace(throwable);
                // canRestart always returns false, so a malformed scheme payload always destroys
                // the app and no payment is started.
                if (!this.canRestart(null)) {
                    this.destroy(null);
                }
                return;
            }
        }

        // obtain H5 module
        if (getMicroApplicationContext() != null
                && getMicroApplicationContext().findAppById(H5_APP_ID) != null) {
            // The flag is set whenever findAppById returns the H5 app, whatever launched this
            // request.
            CashierSceneDictionary.getInstance().setIsFromWalletH5Pay(placeOrderConfirm, true);
            LogUtil.record(2, "phonecashier#MspPayApp", "MspPayApp.toPay", "has_h5_app");
        }

        // clear pending pay tasks if requested
        if (mNeedClearTask) {
            mHelper.clearAllPayTasks();
            mNeedClearTask = false;
        }

        // source package name
        if (null != mOriginFromOuterParams) {
            // The source package comes from the scene params captured at create, restart or start,
            // not from mParams.
            String sourcePackageName = mOriginFromOuterParams.getString("sourcePackageName");
            if (!TextUtils.isEmpty(sourcePackageName)) {
                CashierSceneDictionary.getInstance().saveOuterPackageName(placeOrderConfirm, sourcePackageName);
            }
        }

        // get callback and pay
        PhoneCashierCallback callback = PhoneCashierPayAssist.getInstance().getCallback(placeOrderConfirm);
        // Callbacks are keyed by the exact order string, so the one found is whatever was put
        // under the same string earlier, such as the scheme-pay callback above.
        PhoneCashierPayBean bean = new PhoneCashierPayBean(callback, placeOrderConfirm);
        mHelper.toPay(bean);
    }

    @Override
    protected void onStop() {
        // Posting defers PostStopRunnable until onStop has returned and the current message has
        // finished.
        LogUtil.record(8, "phonecashier#MspPayApp", "MspPayApp.onStop", "onStop");

        // stop on the next message loop
        mPostHandler.post(new PostStopRunnable(this));
    }

    @Override
    public boolean canRestart(Bundle bundle) {
        return false;
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    boolean mIsFinishMspPayApp = false;
}
