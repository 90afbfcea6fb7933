package com.alipay.mobile.nebulax.resource.biz.receiver;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;

import java.util.Map;

/**
 * Reports the installed apps and their versions (a behaviour log, which the log service uploads).
 */
public class AppInfoUploadUtil {

    public static void uploadAllAppInfo() {
        NXResourceAppManager appManager = NXProxy.get(NXResourceAppManager.class);
        if (appManager == null) {
            return;
        }
        Map<String, String> installed = appManager.getInstalledApp();
        if (installed == null || installed.isEmpty()) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("NebulaX");
        behavor.setSeedID("NebulaXInstalledApps");
        behavor.addExtParam("installedApps", JSON.toJSONString(installed));
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
