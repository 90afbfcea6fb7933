/*
 * Runs an authorization round trip for a caller app on a background task. authAction parses the
 * caller's JSON into an optional login step and a cashier step, runs them one after the other,
 * then launches the caller's activity with both results. The login step opens a scheme and blocks
 * for up to twenty seconds until a local broadcast delivers its result. The cashier step boots
 * PhoneCashierServcie and blocks with no time limit until a callback stores a result. The login
 * wait uses a per-call Bundle as its monitor, and the cashier wait uses the class-wide
 * BUSCODE_AUTH_LOCK.
 */
package com.alipay.android.phone.buscode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.buscode.model.AuthBizData;
import com.alipay.android.phone.wear.common.task.TaskController;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BusCodeAuth {
    static final String TAG = "buscode";
    static final String REQ_PARAMS_AUTHINFO = "authInfo";
    static final String REQ_PARAMS_AUTHLOGININFO = "authLoginInfo";
    static final String RES_PARAMS_AUTHLOGINRESULT = "authLoginResult";
    static final String RES_PARAMS_AUTHRESULT = "authResult";
    /**
     * Only broadcasts with this action, sent through LocalBroadcastManager within this process,
     * reach the login receiver.
     */
    static final String MESSAGE_CALLBACK_RESULT = "com.alipay.mobile.authlogin.CALLBACK_RESULT";
    static final int SEC_AUTH_LOGIN_TIMEOUT = 20;// 等待免登授权界面回调最大等待时间，单位秒

    /**
     * Static, so every instance and every pending cashier call shares one monitor; a callback's
     * notifyAll wakes all waiters, and each waiter rechecks its own bundle.
     */
    static final Object BUSCODE_AUTH_LOCK = new Object();
    /**
     * Replaced on each login step. startAuthLogin copies it to a local before waiting, so it
     * unregisters its own receiver even if another call overwrites this field.
     */
    private BroadcastReceiver mAuthLoginMessageReceiver;

    public void auth(final Context context, final Bundle params) {
        LoggerFactory.getTraceLogger().info(TAG, "BusCodeAuth::auth > start");
        // authAction is handed to TaskController because it blocks on two waits. Any exception,
        // including malformed JSON, is only logged here, and the caller's activity is then never
        // started.
        TaskController.run(new Runnable() {
            @Override
            public void run() {

                try {
                    // 执行授权逻辑
                    authAction(context, params);
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        });
    }

    /**
     * do authentication action
     * 
     * @param context
     * @param params
     * @throws JSONException
     */
    final void authAction(Context context, Bundle params) throws JSONException {
        LoggerFactory.getTraceLogger().info(TAG, "BusCodeAuth::authAction > params ::" + params);
        // Missing keys default to empty strings; an empty insBizData makes the JSONObject
        // constructor throw, which ends the flow before either step runs.
        String insBizData = params.getString("insBizData", "");
        String insPkg = params.getString("insPkg", "");
        String insAction = params.getString("insAction", "");
        String insPassBack = params.getString("insPassBack", "");

        AuthBizData bizData = parseInsBizData(insBizData);

        Bundle authLoginResult = null;
        // The login step runs first and only when required; its result stays null when it is
        // skipped or when authLoginInfo is empty.
        if (bizData.isNeedAuthLogin()) {
            LoggerFactory.getTraceLogger().info(TAG, "BusCodeAuth::authAction > start auth login.");
            authLoginResult = startAuthLogin(context, bizData.authLoginInfo);
        }

        // Runs after login finishes or times out, and does not return until a cashier callback has
        // stored a result.
        String authResult = startBusCodeAuth(bizData.authInfo);

        notifyAuthFinish(context, insPkg, insAction, authLoginResult, authResult, insPassBack);

    }

    final String buildPaymentResult(PhoneCashierPaymentResult result) {
        String resultJsonStr = "";

        // A null result, as sent by onInstallFailed, yields "{}". Otherwise memo, result and
        // resultCode are copied, and if a put fails, the keys already added are still returned.
        if (result == null) {
            // send empty json.
            resultJsonStr = new JSONObject().toString();
        } else {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("memo", result.getMemo());
                resultJson.put("result", result.getResult());
                resultJson.put("resultCode", result.getResultCode());
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().print(TAG, e);
            }

            resultJsonStr = resultJson.toString();
        }

        return resultJsonStr;
    }

    /**
     * 格式化授权登录的参数：将JSON的每个键值对转换为scheme的查询参数，
     * 追加到 alipays://platformapi/startApp?appId=20000267& 之后
     * 
     * @param authLoginParams
     *            授权登录参数
     * @return 格式化后的scheme
     * @throws JSONException
     */
    private String formatAuthLoginScheme(String authLoginParams) throws JSONException {
        JSONObject authLoginParamsJson = new JSONObject(authLoginParams);
        // Worked example: {"a":"1","b":"x y"} becomes this prefix followed by a=1&b=x%20y.
        // Uri.encode escapes each value, but keys are appended as they are, in iterator order.
        String authLoginStartApp = "alipays://platformapi/startApp?appId=20000267&";
        Iterator<String> it = authLoginParamsJson.keys();
        String key;
        String params = "";
        int len = authLoginParamsJson.length();
        int i = 0;
        while (it.hasNext()) {
            key = it.next();
            params += key + "=" + Uri.encode(authLoginParamsJson.optString(key));
            // The counter puts & between pairs but not after the last one; with an empty object,
            // the prefix's own trailing & stays at the end.
            if (i < len - 1) {
                params += "&";
            }
            i++;
        }
        authLoginStartApp += params;
        return authLoginStartApp;
    }

    private void notifyAuthFinish(Context context, String pkg, String action, Bundle authLoginResult, String authResult, String insPassBack) {
        Intent intent = new Intent();
        // The flag is needed because the context may not be an Activity; pkg and action name the
        // target package and class directly.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(pkg, action);
        Bundle intentData = new Bundle();
        intentData.putBoolean("insideFlag", true);
        // authLoginResult may be null when no login was needed; authResult holds the JSON built by
        // buildPaymentResult.
        intentData.putBundle(BusCodeAuth.RES_PARAMS_AUTHLOGINRESULT, authLoginResult);
        intentData.putString(BusCodeAuth.RES_PARAMS_AUTHRESULT, authResult);
        intentData.putString("insPassBack", insPassBack);
        intent.putExtras(intentData);
        LoggerFactory.getTraceLogger().info(TAG, "BusCodeAuth::notifyAuthFinish > notify result :: " + intentData);
        context.startActivity(intent);

    }

    /**
     * 解析入驻运营接口参数（包含 authInfo 和 authLoginInfo 字段的JSON）
     * 
     * @param insBizData
     *            入驻运营接口参数
     * @return 解析后的参数对象AuthBizData
     * @throws JSONException
     */
    private AuthBizData parseInsBizData(String insBizData) throws JSONException {
        JSONObject insBizDataJson = new JSONObject(insBizData);
        AuthBizData authBizData = new AuthBizData();
        // optString yields an empty string for a missing field, which startAuthLogin treats as
        // nothing to do.
        authBizData.authLoginInfo = insBizDataJson.optString(REQ_PARAMS_AUTHLOGININFO);
        authBizData.authInfo = insBizDataJson.optString(REQ_PARAMS_AUTHINFO);

        return authBizData;
    }

    private void registerAuthLoginMessage(Context context, final Bundle bundle) {
        mAuthLoginMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle receiveBundle = intent.getExtras();
                if (receiveBundle != null) {
                    // Extras are copied into the bundle that the waiting thread will return,
                    // before notifyAll wakes that thread.
                    bundle.putAll(receiveBundle);
                }
                // The bundle's monitor must be held to call notifyAll; startAuthLogin waits on
                // this same monitor.
                synchronized (bundle) {
                    bundle.notifyAll();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MESSAGE_CALLBACK_RESULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(mAuthLoginMessageReceiver, intentFilter);
    }

    private Bundle startAuthLogin(Context context, String authLoginInfo) throws JSONException {

        if (TextUtils.isEmpty(authLoginInfo)) {
            return null;
        }

        final Bundle bundle = new Bundle();
        String authLoginStartApp = formatAuthLoginScheme(authLoginInfo);
        // The receiver is registered before the scheme is started, so a reply sent right away is
        // still received.
        registerAuthLoginMessage(context, bundle);
        final BroadcastReceiver receiver = mAuthLoginMessageReceiver;
        startProcessScheme(authLoginStartApp);
        synchronized (bundle) {
            try {
                // Waits at most 20,000 ms (SEC_AUTH_LOGIN_TIMEOUT seconds); on timeout, the bundle
                // is returned with whatever it holds, possibly nothing.
                bundle.wait(SEC_AUTH_LOGIN_TIMEOUT * 1000);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }
        // Unregistering after the wait, whether or not it timed out, stops later broadcasts from
        // writing into a bundle that has already been returned.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        return bundle;
    }

    private String startBusCodeAuth(String authInfo) {

        // The result is kept under the key "result"; the callbacks fill it, and the waiting loop
        // tests for that key.
        final Bundle bundle = new Bundle();
        PhoneCashierCallback callback = new PhoneCashierCallback() {

            @Override
            public void onPaySuccess(PhoneCashierPaymentResult result) {

                LoggerFactory.getTraceLogger().info(TAG, "BusCodeAuth::startBusCodeAuth > onPaySuccess >>> " + result);
                // The result is stored before notifyAll, so the woken thread's loop condition sees
                // it.
                bundle.putString("result", buildPaymentResult(result));
                synchronized (BUSCODE_AUTH_LOCK) {
                    BUSCODE_AUTH_LOCK.notifyAll();
                }
            }

            @Override
            public void onPayFailed(PhoneCashierPaymentResult result) {
                LoggerFactory.getTraceLogger().info(TAG, "BusCodeAuth::startBusCodeAuth > onPayFailed >>> " + result);
                bundle.putString("result", buildPaymentResult(result));
                synchronized (BUSCODE_AUTH_LOCK) {
                    BUSCODE_AUTH_LOCK.notifyAll();
                }
            }

            @Override
            public void onInstallFailed() {
                // An install failure is reported as an empty JSON object rather than null.
                bundle.putString("result", buildPaymentResult(null));
                synchronized (BUSCODE_AUTH_LOCK) {
                    BUSCODE_AUTH_LOCK.notifyAll();
                }
            }

        };

        // The service is looked up through the framework on each call; boot receives the raw
        // authInfo string.
        PhoneCashierServcie phoneCashierServcie = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PhoneCashierServcie.class.getName());

        phoneCashierServcie.boot(authInfo, callback);

        // 等待反馈结果
        synchronized (BUSCODE_AUTH_LOCK) {
            try {
                // The loop guards against wakeups meant for other calls sharing the static lock,
                // and exits only once this call's bundle has a result.
                while (!bundle.containsKey("result")) {
                    BUSCODE_AUTH_LOCK.wait();
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().print(BusCodeAuth.TAG, e);
            }
        }

        // Null only if the wait was interrupted before any callback fired.
        return bundle.getString("result");
    }

    public static void startProcessScheme(String scheme) {
        // Resolves SchemeService from the application context on every call and hands it the
        // parsed URI; it is static, so it needs no instance.
        SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        schemeService.process(Uri.parse(scheme));
    }
}
