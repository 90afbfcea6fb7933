/*
 * Answers A/B experiment queries and records tracking data by checking inputs and passing each
 * call on to the ABTestConfigService singleton. That singleton holds the experiment state; this
 * class keeps only two static registration flags. onCreate hooks the service into RPC traffic: it
 * registers an external event receiver, a beehive lifecycle callback and a mobilegw interceptor,
 * and the last two are guarded by those flags. Lookups by spm id go to the same singleton, and the
 * log lookup first normalizes the id into a spm key.
 */
package com.alipay.android.phone.mobilesdk.abtest.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.ABTestable;
import com.alipay.android.phone.mobilesdk.abtest.handler.ClientExternalEventReceiver;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.android.phone.mobilesdk.abtest.util.SpmUtil;
import com.alipay.android.phone.mobilesdk.darwin.interceptor.DarwinClientBeehiveRpcInterceptor;
import com.alipay.android.phone.mobilesdk.darwin.interceptor.DarwinClientMobilegwRpcInterceptor;
import com.alipay.mobile.beehive.rpc.lifecycle.RpcRunnerLifeCycleManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.ext.RpcCommonInterceptorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of ABTestService.
 */

public class ABTestServiceImpl extends ABTestService {

    private static final String TAG = "darwin_ABTestServiceImpl";
    /**
     * Static, so shared by every instance: once a flag is set, later onCreate calls on any
     * instance skip that registration.
     */
    private static AtomicBoolean isRpcReqInterceptorRegistered = new AtomicBoolean(false);
    private static AtomicBoolean isRpcRespInterceptorRegistered = new AtomicBoolean(false);

    @Override
    public List<ExperimentParam> getExperimentParams(String appName, String scenarioEntrance) {
        LoggerFactory.getTraceLogger().info(TAG, "getExperimentParams app/scenario: " + appName + "/" + scenarioEntrance);

        // Stays null when either argument is empty, so blank input gives callers null rather than
        // an empty list.
        List<ExperimentParam> member = null;
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(scenarioEntrance)) {
            LoggerFactory.getTraceLogger().info(TAG, "getExperimentParams input empty ");
        } else {
            member = ABTestConfigService.getInstance().getExperimentParams(appName, scenarioEntrance);
            LoggerFactory.getTraceLogger().info(TAG, "getExperimentParams app_name=" + appName +
                    "|entrance=" + scenarioEntrance + "|paramList=" + member.toString());
        }
        return member;
    }

    @Override
    public Map<String, String> getExtInfoForSpmID(String spmId) {

        // Always returns a non-null map. It holds the single key "darwinTracker" when the config
        // service has ext info for this spm id, and is empty otherwise.
        Map<String, String> map = new HashMap<String, String>();
        String extInfo = ABTestConfigService.getInstance().getExtInfo(spmId);
        if (!TextUtils.isEmpty(extInfo)) {
            map.put("darwinTracker", extInfo);
        }
        LoggerFactory.getTraceLogger().info(TAG, "getExtInfoForSpmID spm=" + spmId + ",result=" + extInfo);
        return map;
    }

    @Override
    public String getLogForSpmID(String spmID) {
        // Returns "" when SpmUtil cannot derive a spm key from the id. The config service is
        // queried only with a non-empty key, whereas getExtInfoForSpmID passes the raw id straight
        // through.
        String logText = "";
        String spmKey = SpmUtil.generateSpmKey(spmID);
        if (TextUtils.isEmpty(spmKey)) {
            LoggerFactory.getTraceLogger().info(TAG, "getLogForSpmID input spmKey empty");
        } else {
            logText = ABTestConfigService.getInstance().getLogForSpmID(spmKey);
        }
        return logText;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        LoggerFactory.getTraceLogger().info(TAG, "onCreate");
        // register external event receiver
        ClientExternalEventReceiver runnerReceiver = new ClientExternalEventReceiver();
        runnerReceiver.register();

        // register beehive rpc lifecycle callback
        if (!isRpcReqInterceptorRegistered.get()) {
            // The flag is set before the callback is added, so a repeat onCreate does not add a
            // second beehive callback.
            isRpcReqInterceptorRegistered.set(true);
            RpcRunnerLifeCycleManager.getInstance().addLifeCycleCallback(
                    new DarwinClientBeehiveRpcInterceptor());
        }

        // register mobilegw rpc interceptor
        if (!isRpcRespInterceptorRegistered.get()) {
            isRpcRespInterceptorRegistered.set(true);
            RpcCommonInterceptorManager.getInstance().addInterceptor(new DarwinClientMobilegwRpcInterceptor());
        }
    }

    @Override
    protected void onDestroy(Bundle paramBundle) {
        // Only logs; nothing registered in onCreate is undone here.
        LoggerFactory.getTraceLogger().info(TAG, "onDestroy");
    }

    @Override
    public void runExperiment(ABTestable paramABTestable) {
        // Accepts the testable object but only logs; the object is neither stored nor passed on.
        LoggerFactory.getTraceLogger().info(TAG, "runExperiment");
        //do nothing
    }

    @Override
    public void trackDimension(String appName, String scenarioEntrance, String dimensionKey, String dimensionValue) {
        ABTestConfigService.getInstance().trackDimension(appName, scenarioEntrance, dimensionKey, dimensionValue);
    }

    @Override
    public void trackError(String appName, String scenarioEntrance, String errorKey) {
        // The short form records the error with an empty string as its value.
        this.trackError(appName, scenarioEntrance, errorKey, "");
    }

    @Override
    public void trackError(String appName, String scenarioEntrance, String errorKey, String errorValue) {
        ABTestConfigService.getInstance().trackError(appName, scenarioEntrance, errorKey, errorValue);
    }
}
