package com.alipay.mobile.nebulax.integration.mpaas.advice;

import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

/**
 * Stands on the framework's installApp(sourceAppId, targetAppId, params, activity) in the main
 * process (NebulaServiceImpl registers it); H5ApplicationDelegate tells it of a destroyed app. The
 * install itself runs as is.
 */
public class InstallAppPointCutAdvice implements Advice {

    public static void onAppDestroyed(String appId) {
        NXLogger.d("NebulaXInt:InstallAppAdvice", "app destroyed: " + appId);
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionAfter(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public void onExecutionBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public void onCallBefore(String pointCut, Object thisPoint, Object[] args) {
    }

    @Override
    public Pair<Boolean, Object> onCallAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onCallAfter(String pointCut, Object thisPoint, Object[] args) {
    }
}
