package com.alipay.mobile.nebulax.integration.mpaas.advice;

import android.util.Pair;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands on the framework's installApp(sourceAppId, targetAppId, params, activity) in the main
 * process (NebulaServiceImpl registers it): keeps the ids of the apps installed through it until
 * they are destroyed (H5ApplicationDelegate calls onAppDestroyed). The install itself runs as is.
 */
public class InstallAppPointCutAdvice implements Advice {

    private static final Set<String> installedApps = Collections.synchronizedSet(new HashSet<String>());

    public static void onAppDestroyed(String appId) {
        if (appId != null && installedApps.remove(appId)) {
            NXLogger.d("NebulaXInt:InstallAppAdvice", "app destroyed: " + appId);
        }
    }

    private static String targetAppId(Object[] args) {
        return args != null && args.length > 1 && args[1] instanceof String ? (String) args[1] : null;
    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisPoint, Object[] args) {
        return null;
    }

    @Override
    public void onExecutionAfter(String pointCut, Object thisPoint, Object[] args) {
        String appId = targetAppId(args);
        if (appId != null) {
            installedApps.add(appId);
        }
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
