package com.alipay.android.phone.mobilecommon.dynamicrelease;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/** The dynamic release's behaviour logs. */
public class DynamicReleaseBehaveLogger {

    /**
     * Logs whether a bundle was there when a business (bizCode, may be null) asked for it, with
     * its version.
     */
    public static void writeBundleCoverageLog(String bundleName, String version, boolean exist, String bizCode) {
        try {
            Behavor behavor = new Behavor();
            behavor.setSeedID("BundleCoverage");
            behavor.setBehaviourPro("DynamicRelease");
            behavor.setUserCaseID("DynamicRelease");
            behavor.setParam1(bundleName);
            behavor.setParam2(version);
            behavor.setParam3(String.valueOf(exist));
            behavor.addExtParam("bizCode", bizCode);
            LoggerFactory.getBehavorLogger().event(null, behavor);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", t);
        }
    }
}
