/*
 * Keeps carrier configuration received as a JSON string, fetches a carrier token ahead of time
 * through the unified authentication service, and publishes the result as a shared
 * CarrierInfoModel. configCarrier parses the config. When it is switched on for a known carrier,
 * fetchCarrierInfo runs on the async executor, stores the token, phone and capture time in this
 * singleton, builds a new model and calls the registered listeners on that worker thread. In every
 * other case the existing model is cleared and a tracking event reports the outcome. Callers read
 * the latest model through getModel.
 */
package com.ali.user.mobile.register;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.android.security.smarttest.model.CarrierInfoModel;
import com.alipay.mobile.android.unifyauthentication.UnifyAuthenticationFactory;
import com.alipay.mobile.android.unifyauthentication.UnifyAuthenticationService;
import com.alipay.mobile.common.task.AsyncTaskExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarrierInfoHelper {

    public static final String SPM_BIZ_TYPE = "registerLogin";
    /**
     * Carrier codes. The config's carrierType is matched against them ignoring case, and the
     * constant itself is what reaches getToken.
     */
    public static final String CARRIER_TYPE_CM = "CM";
    public static final String CARRIER_TYPE_CT = "CT";
    public static final String CARRIER_TYPE_CU = "CU";
    private static CarrierInfoHelper instance;
    /**
     * Copy-on-write, so listeners can be added or removed while a fetch thread is iterating and
     * calling them.
     */
    private List<FetchCarrierInfoResultListener> listeners;

    /**
     * Last successful token, its capture time in epoch milliseconds, and the matching phone. They
     * are overwritten only when a fetch returns both a non-empty token and a non-empty phone.
     */
    private String carrierToken;
    private long carrierTokenTime;
    private String securityPhone;

    private String openFlag;
    private String carrierType;
    /**
     * Timeouts stay as raw strings here and are parsed to int only when a fetch runs.
     */
    private String taskTimeout;
    private String connTimeout;
    private String readTimeout;
    private String memo;
    private String copyRight;
    /**
     * Read from the nested "extRes" object; if that object is absent, the previous value is kept.
     */
    private String appSecret;

    public static interface FetchCarrierInfoResultListener {

        public void onResult(CarrierInfoModel model);
    }

    /**
     * Created lazily, at most once, under the class lock. Every caller shares its fields and
     * listener list.
     */
    public static CarrierInfoHelper getInstance() {
        if (instance == null) {
            synchronized (CarrierInfoHelper.class) {
                if (instance == null) {
                    instance = new CarrierInfoHelper();
                }
            }
        }
        return instance;
    }

    private CarrierInfoHelper() {
        listeners = new CopyOnWriteArrayList<FetchCarrierInfoResultListener>();
    }

    /**
     * With asyncMode true, parsing runs on a new thread and this returns at once. With false it
     * runs on the caller's thread. The token fetch itself is always handed to the executor.
     */
    public void configCarrier(final String carrierJsonStr, boolean asyncMode) {
        if (asyncMode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LauncherApplicationAgent.getInstance();
                    parseConfig(carrierJsonStr);
                }
            }).start();
        } else {
            parseConfig(carrierJsonStr);
        }
    }

    /**
     * Tracks a non-fetch outcome. "carrierError" means openFlag is null or empty, for example when
     * the config could not be parsed. "carrierFalse" means the config was read but not switched
     * on, or named an unknown carrier.
     */
    private void reportCarrierResult() {
        Map<String, String> paramMap = new HashMap<String, String>();
        String bizType = "carrierFalse";
        if (TextUtils.isEmpty(openFlag)) {
            bizType = "carrierError";
        }
        paramMap.put("type", bizType);
        paramMap.put("carrierType", carrierType);
        SpmTracker.click(this, "a85.b6391.c16840.d30033", SPM_BIZ_TYPE, paramMap);

    }

    /**
     * Every field is overwritten from the new config, so a key missing from it becomes null
     * instead of keeping the previous value.
     */
    private void parseConfig(String carrierJsonStr) {
        JSONObject jo = null;
        try {
            jo = JSON.parseObject(carrierJsonStr);
            openFlag = jo.getString("open");
            carrierType = jo.getString("carrierType");
            taskTimeout = jo.getString("carrierTaskTimeout");
            connTimeout = jo.getString("connectionTimeout");
            readTimeout = jo.getString("readTimeout");
            memo = jo.getString("memo");
            copyRight = jo.getString("copyRight");
            JSONObject extResJo = jo.getJSONObject("extRes");
            if (extResJo != null) {
                appSecret = extResJo.getString("carrierAppSecret");
            }
        } catch (Throwable e) {
            // Parse failures are logged and swallowed. Fields assigned before the failure hold
            // their new values and the rest keep the old ones, so the branch below decides on
            // whatever openFlag now holds.
            AliUserLog.w("CarrierInfoHelper", "parse server carrier json error", e);
        }
        // Only "T" in any case switches fetching on. For example, open "t" with carrierType "cu"
        // calls fetchCarrierInfo("CU"), while open "F" clears the model and reports
        // "carrierFalse".
        if ("T".equalsIgnoreCase(openFlag)) {
            // 预加载Token
            if (CARRIER_TYPE_CM.equalsIgnoreCase(carrierType)) {
                fetchCarrierInfo(CARRIER_TYPE_CM);
            } else if (CARRIER_TYPE_CT.equalsIgnoreCase(carrierType)) {
                fetchCarrierInfo(CARRIER_TYPE_CT);
            } else if (CARRIER_TYPE_CU.equalsIgnoreCase(carrierType)) {
                fetchCarrierInfo(CARRIER_TYPE_CU);
            } else {
                clearModel();
                reportCarrierResult();
            }
        } else {
            clearModel();
            reportCarrierResult();
        }
    }

    /**
     * Records a fetch attempt, then does the token request on the async executor so the caller is
     * not blocked. The application context is captured up front for the worker.
     */
    private void fetchCarrierInfo(String type) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("carrierType", type);
        SpmTracker.click(this, "a85.b6391.c16840.d30032", SPM_BIZ_TYPE, paramMap);
        final Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        final String carrierType = type;
        AsyncTaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // Zero is the fallback passed to the service for any timeout that cannot be
                // parsed.
                int taskTimeOut = 0;
                int connTimeOut = 0;
                int readTimeOut = 0;
                try {
                    // The three values are parsed in order inside one try. For example,
                    // taskTimeout "abc" with connTimeout "3000" leaves all three at 0, because
                    // parsing stops at the first failure.
                    try {
                        taskTimeOut = Integer.valueOf(taskTimeout);
                        connTimeOut = Integer.valueOf(connTimeout);
                        readTimeOut = Integer.valueOf(readTimeout);
                    } catch (Throwable e) {
                        AliUserLog.w("CarrierInfoHelper", "trans timeout int error", e);
                    }
                    Bundle parameters = new Bundle();
                    parameters.putInt("taskTimeOut", taskTimeOut);
                    parameters.putInt("connTimeOut", connTimeOut);
                    parameters.putInt("readTimeOut", readTimeOut);
                    parameters.putString("appSecret", appSecret);
                    UnifyAuthenticationService authenticationService = UnifyAuthenticationFactory
                        .getUnifyAuthenticationService();
                    // With no service available, or an empty or null-parsing result, the run ends
                    // without touching stored values or calling listeners.
                    if (authenticationService != null) {
                        //同步预埋
                        String resultJson = null;
                        // An exact match is enough here, because the type was already normalised
                        // to a constant. Any other value leaves resultJson null, and the run
                        // returns below.
                        if (CARRIER_TYPE_CM.equals(carrierType)) {
                            resultJson = authenticationService.getToken(context, CARRIER_TYPE_CM, parameters);
                        } else if (CARRIER_TYPE_CT.equals(carrierType)) {
                            resultJson = authenticationService.getToken(context, CARRIER_TYPE_CT, parameters);
                        } else if (CARRIER_TYPE_CU.equals(carrierType)) {
                            resultJson = authenticationService.getToken(context, CARRIER_TYPE_CU, parameters);
                        }
                        AliUserLog.d("CarrierInfoHelper", "carrier_cm sdk fetchCarrierInfo, empty:" + TextUtils.isEmpty(resultJson));
                        if (TextUtils.isEmpty(resultJson)) {
                            return;
                        }
                        JSONObject jo = JSON.parseObject(resultJson);
                        if (jo != null) {
                            String token = jo.getString("token");
                            String securityPhone = jo.getString("securityPhone");
                            // Tracking parameters are copied straight from the service reply, so
                            // missing keys are sent as null values.
                            Map<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("resultCode", jo.getString("resultCode"));
                            paramMap.put("carrierType", jo.getString("carrierType"));
                            paramMap.put("traceId", jo.getString("traceId"));
                            paramMap.put("elapseTime", jo.getString("elapseTime"));
                            paramMap.put("securityPhone", jo.getString("securityPhone"));
                            // A reply without both token and phone is tracked as a failure and
                            // keeps the earlier token, time and phone.
                            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(securityPhone)) {
                                carrierToken = token;
                                carrierTokenTime = System.currentTimeMillis();
                                CarrierInfoHelper.this.securityPhone = securityPhone;
                                SpmTracker.click(this, "a85.b6391.c16841.d30035", SPM_BIZ_TYPE,
                                    paramMap);
                            } else {
                                SpmTracker.click(this, "a85.b6391.c16841.d30036", SPM_BIZ_TYPE,
                                    paramMap);
                            }
                            final CarrierInfoModel model = new CarrierInfoModel();
                            model.carrierToken = carrierToken;
                            model.carrierTokenTime = carrierTokenTime;
                            model.securityPhone = CarrierInfoHelper.this.securityPhone;
                            model.carrierType = CarrierInfoHelper.this.carrierType;
                            model.memoStr = CarrierInfoHelper.this.memo;
                            model.copyRight = CarrierInfoHelper.this.copyRight;
                            CarrierInfoHelper.this.model = model;
                            // Listeners run on this executor thread. An exception from one is
                            // caught by the outer handler, and the listeners after it are not
                            // called.
                            for (FetchCarrierInfoResultListener listener : listeners) {
                                listener.onResult(model);
                            }
                        }
                    }
                } catch (Throwable e3) {
                    AliUserLog.w("CarrierInfoHelper", "fetchCarrierInfo  error", e3);
                }
            }
        }, "fetchCarrierInfo thread");
    }

    /**
     * reportCarrierResult runs on the caller's thread right after the clear is scheduled, so in
     * async mode it can be tracked before the model has been cleared.
     */
    public void clearCarrierInfo(boolean asyncMode) {
        if (asyncMode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LauncherApplicationAgent.getInstance();
                    clearModel();
                }
            }).start();
        } else {
            clearModel();
        }
        reportCarrierResult();
    }

    /**
     * Empties the current model through clearInfo but keeps the object, so getModel keeps
     * returning that same instance. Does nothing before the first published fetch.
     */
    public void clearModel() {
        if (model != null) {
            model.clearInfo();
        }
    }

    /**
     * Null until a fetch has published a model; after that it is replaced only by the next
     * published fetch.
     */
    public CarrierInfoModel getModel() {
        return model;
    }

    private CarrierInfoModel model;

    public void addFetchCarrierInfoResultListener(FetchCarrierInfoResultListener listener) {
        listeners.add(listener);
    }

    /**
     * Removing an unregistered listener is a no-op.
     */
    public void removeFetchCarrierInfoResultListener(FetchCarrierInfoResultListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
