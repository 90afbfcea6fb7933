/*
 * Looks up the A/B test service and the config service from the micro-application context. It then
 * registers a log-context callback that supplies A/B test details for a given spm ID. Either
 * service may be missing: a missing one only logs a warning, and its part of the callback is
 * skipped. The callback merges the service's per-spm ext info with every config A/B test value,
 * joined by '&' under the key "abtestconfig". Log text comes straight from the A/B service.
 */
package com.alipay.mobile.framework;

import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetterV2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FrameworkInitValve {
    public static void initValve() {
        ABTestService abTestService = (ABTestService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ABTestService.class.getName());
        if (abTestService == null)
            LoggerFactory.getTraceLogger().warn("FrameworkInitValve", "ABTestService is null");
        final ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(ConfigService.class.getName());
        if (configService == null)
            LoggerFactory.getTraceLogger().warn("FrameworkInitValve", "ConfigService is null");

        final ABTestService abTestService2 = abTestService;
        LoggerFactory.getLogContext().setAbtestInfoGetter(new AbtestInfoGetterV2() {
            @Override
            public Map<String, String> getExtInfoForSpmID(String spmID) {
                Map<String, String> extInfo = null;
                if (abTestService2 != null) {
                    // abtest
                    try {
                        // A failure here is logged and leaves extInfo null, so the config step
                        // below still runs.
                        extInfo = abTestService2.getExtInfoForSpmID(spmID);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("FrameworkInitValve", t);
                    }
                }
                //配置取abtest
                if (configService != null) {
                    try {
                        Map abtests = configService.getAbtestInfo();
                        StringBuilder valueStr = new StringBuilder();
                        String value = "";
                        // Example: values {"a1","b2"} are appended as "a1&b2&", and the trailing
                        // '&' is deleted to give "a1&b2". A null or empty map leaves value empty,
                        // but the key is still put.
                        if (abtests != null && abtests.size() > 0) {
                            for (String id : (Collection<String>) abtests.values()) {
                                valueStr.append(id).append("&");
                            }
                            valueStr.deleteCharAt(valueStr.length() - 1);
                            value = valueStr.toString();
                        }
                        // A new map is created only when the A/B service returned none. Otherwise
                        // the key is put into the map the service returned.
                        if (extInfo == null) {
                            extInfo = new HashMap<String, String>(1);
                        }
                        extInfo.put("abtestconfig", value);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("FrameworkInitValve", t);
                    }
                }
                // Null when the A/B service is missing or returned null and the config service is
                // missing.
                return extInfo;
            }

            @Override
            public String getLogForSpmID(String spmID) {
                if (abTestService2 != null) {
                    // No config fallback applies here; without the A/B service the log text is
                    // null.
                    return abTestService2.getLogForSpmID(spmID);
                }
                return null;
            }
        });
        LoggerFactory.getTraceLogger().info("FrameworkInitValve","darwin ABTestService info getter registered");
    }
}
