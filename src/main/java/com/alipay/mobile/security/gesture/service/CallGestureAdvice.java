/*
 * Wraps a call whose arguments are a source app id, a target app id and a Bundle, and decides
 * whether a gesture check must finish first. onCallAround is the only hook with logic; the others
 * are empty or return null. Off the main thread it consults GestureDataCenter for the need-auth
 * flag, the color map and the per-app strategy. When a check is needed, it runs
 * sycnStartGestureIfNecessary on the GestureServiceImpl given at construction and then reads that
 * service's gesturePassed flag.
 */
package com.alipay.mobile.security.gesture.service;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;

final class CallGestureAdvice implements Advice {
    final GestureServiceImpl gestureService;

	CallGestureAdvice(GestureServiceImpl service) {
        gestureService = service;
	}

    @Override
    public void onCallBefore(String arg0, Object arg1, Object[] arg2) {

    }

    @Override
    public void onCallAfter(String arg0, Object arg1, Object[] arg2) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String arg0, Object arg1, Object[] params) {

    	//在UI线程执行时，跳过手势检查。
        boolean isUIThread = false;
        // On the main thread the method returns null without any check or gesture start.
        if (Looper.getMainLooper() == Looper.myLooper()){
        	isUIThread = true;
        	LoggerFactory.getTraceLogger().info("GestureServiceImpl","dostartapp executed in the main thread, do not check gesture");
        }
        
        if (!isUIThread){
        	try {
                // With a null array or fewer than three entries no skip test runs, and control
                // falls through to the gesture start below.
                if (params != null && params.length >= 3 ) {
                    boolean isNeedValidate = false;
                    LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "sourceAppId: " + params[0] + " targetAppId: " + params[1]);
                    //如果目标app不需要手势
                    if (!GestureDataCenter.getInstance().isNeedAuthGesture()) {
                        LoggerFactory.getTraceLogger().debug("GestureServiceImpl", "is not need auth gesture");
                        return null;
                    }
                    if (GestureDataCenter.getInstance().isInColorMap((String) params[1])) {
                        LoggerFactory.getTraceLogger().info("GestureServiceImpl", "in colormap");
                        return null;
                    }
                    String targetAppId = (String) params[1];
                    Bundle bundle=(Bundle) params[2];
                    String strategyAppId=targetAppId;
                    // For target id 20000001 with a bundle, the strategy is looked up by the
                    // bundle's actionType instead of the app id.
                    if("20000001".equals(targetAppId)&&bundle!=null){
                        strategyAppId= bundle.getString("actionType");
                    }
                    if (GestureDataCenter.getInstance().gestureStrategyApp( gestureService.isCanPassGesture(),strategyAppId,bundle)) {
                        isNeedValidate = true;
                    }
                    if (!isNeedValidate) {
                        return null;
                    }
                }
            } catch (Exception ex) {
                // A failed cast of params is caught here, and execution then continues to the
                // gesture start as if validation were needed.
                LoggerFactory.getTraceLogger().error("StackTrace", ex);
            }
            
    		this.gestureService.sycnStartGestureIfNecessary();
    		
            // sycnStartGestureIfNecessary must run before gesturePassed is read; the pair (true,
            // null) is returned only when the gesture has still not passed.
            return this.gestureService.gesturePassed ? null : new Pair<Boolean, Object>(true, null);
        }
        
        return null;
    }

    @Override
    public void onExecutionBefore(String arg0, Object arg1, Object[] params) {

    	
    }

    @Override
    public void onExecutionAfter(String arg0, Object arg1, Object[] arg2) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String arg0, Object arg1, Object[] arg2) {
        
        return null;
    }
}
