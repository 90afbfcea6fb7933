/*
 * Before an app-start method executes, decides whether the start may be instant and records that
 * in the caller's Bundle under INSTANT_STARTAPP. It runs the same need-auth, color-map and
 * strategy checks on GestureDataCenter as CallGestureAdvice, but never blocks or starts a gesture
 * itself. The other hooks do nothing or return null.
 */
package com.alipay.mobile.security.gesture.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

final class StartAppGestureAdvice implements Advice {
    final GestureServiceImpl gestureService;

	StartAppGestureAdvice(GestureServiceImpl service) {
        gestureService = service;
	}

    @Override
    public void onCallBefore(String arg0, Object arg1, Object[] arg2) {

    }

    @Override
    public void onCallAfter(String arg0, Object arg1, Object[] arg2) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String pointcut, Object arg1, Object[] arg2) {

        return null;
    }

    @Override
    public void onExecutionBefore(String arg0, Object arg1, Object[] params) {
        try {
            if (params != null && params.length >= 3 ) {
                String targetAppIdString = (String) params[1];
                LoggerFactory.getTraceLogger().info("GestureServiceImpl","startapp onExecutionBefore, targetAppId=" + targetAppIdString);
                // Only targets named by the remote list are handled. The value all matches every
                // target; otherwise a plain substring test is used, so an id contained in a longer
                // listed id also matches. An empty or missing list leaves the bundle untouched.
                String checkGestureAppList = this.gestureService.getConfigValue("CONFIG_START_APP_JUDGE_GESTURE_LIST");
                if (!TextUtils.isEmpty(checkGestureAppList) && 
                        ("all".equals(checkGestureAppList) || checkGestureAppList.contains(targetAppIdString))) {
                    boolean isNeedValidate = false;
                    Bundle bundle = (Bundle) params[2];
                    String strategyAppId = targetAppIdString;
                    // For target id 20000001 with a bundle, the strategy uses the bundle's
                    // actionType.
                    if ("20000001".equals(targetAppIdString) && bundle != null) {
                        strategyAppId = bundle.getString("actionType");
                    }
                    LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "sourceAppId: " + params[0] + " targetAppId: " + params[1]);
                        //如果目标app不需要手势
                    if (!GestureDataCenter.getInstance().isNeedAuthGesture()) {
                        LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "is not need auth gesture");
                    } else if (GestureDataCenter.getInstance().isInColorMap((String) params[1])) {
                        LoggerFactory.getTraceLogger().info("GestureServiceImpl", "in colormap");
                    } else if (GestureDataCenter.getInstance().gestureStrategyApp(gestureService.isCanPassGesture(),strategyAppId,bundle)) {
                        isNeedValidate = true;
                    }
                    LoggerFactory.getTraceLogger().info("GestureServiceImpl","startapp onExecutionBefore, isNeedValidate="+isNeedValidate);
                    // The flag is the inverse of isNeedValidate: false when a gesture is required,
                    // true otherwise. A null bundle makes putBoolean throw, which the catch logs,
                    // so no flag is set.
                    if (isNeedValidate) {
                        bundle.putBoolean("INSTANT_STARTAPP",
                                false);
                    } else {
                        bundle.putBoolean("INSTANT_STARTAPP",
                                true);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a wrong argument type in params, is logged and swallowed so
            // the hook itself never throws.
            LoggerFactory.getTraceLogger().error("GestureServiceImpl", e);
        }
    }

    @Override
    public void onExecutionAfter(String arg0, Object arg1, Object[] arg2) {

    }
    
    @Override
    public Pair<Boolean, Object> onExecutionAround(String arg0, Object arg1, Object[] arg2) {
        
        return null;
    }

}
