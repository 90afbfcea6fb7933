/*
 * Intercepts MTBiz reports in the main process so that configured business/sub-name pairs are
 * tagged for UEO high-availability reporting. getInstance creates the singleton on first use. In
 * the main process, the constructor registers an MTBizReportFilter entity whose callback runs
 * addUeoReportInfo before each report. That method changes the caller's paramMap in place: it adds
 * the UEO markers, and for one scan-code RPC failure it adds the last known location. It returns
 * {"flag":"1"} when the configuration enables the flag, and null otherwise. The ConfigManager is
 * refreshed with updateConfig before each of its fields is read.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo;

import android.content.Context;

import com.alipay.android.phone.mobilesdk.monitor.ueo.highavail.ConfigManager;
import com.alipay.android.phone.mobilesdk.monitor.ueo.highavail.ConfigStructure;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.MTBizReportFilter;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.monitor.util.MonitorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UeoHighAvailOperator {
    private static UeoHighAvailOperator instance;

    private Context             context;
    /**
     * Read only after updateConfig, which runs three times per handled report.
     */
    private ConfigManager       configManager;

    private UeoHighAvailOperator(Context context) {
        this.context = context;
        this.configManager = new ConfigManager();

        // In other processes no filter entity is set, so this operator has no effect there.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            MTBizReportFilter.setEntity(new MTBizReportFilter.Entity() {
                @Override
                public Map<String, String> onBeforeReportForUeo(String bizName, String subName, String errCode, Map<String, String> paramMap, Map<String, String> checkList) {
                    return addUeoReportInfo(bizName, subName, errCode, paramMap);
                }
            });
        }
    }

    /**
     * Creates the instance on demand, unlike the other operators. Only the context from the first
     * call is kept.
     */
    public static synchronized UeoHighAvailOperator getInstance(Context context) {
        if (instance == null) {
            instance = new UeoHighAvailOperator(context);
        }
        return instance;
    }

    private Map<String, String> addUeoReportInfo(String bizName, String subName, String failCode, Map<String, String> paramMap) {
        // A null paramMap returns null with no logging or tagging.
        if (paramMap != null) {
            ConfigManager configManager = this.configManager;
            configManager.updateConfig();
            if (!configManager.disabled) {
                ConfigManager configManager2 = this.configManager;
                configManager2.updateConfig();
                ConfigStructure configStructure = configManager2.structure;
                // Only business/sub-name pairs present in the configuration are tagged.
                // Unconfigured reports pass through unchanged and get null.
                if (configStructure != null && configStructure.findConfig(bizName, subName) != null) {
                    // These markers are written into the caller's map, so they travel with the
                    // report itself.
                    paramMap.put("__UEOReport", "1");
                    paramMap.put("__UEOReportInfo", "");
                    StringBuilder stringBuilder = new StringBuilder("MTBiz");
                    stringBuilder.append(", bizName: ").append(bizName);
                    stringBuilder.append(", subName: ").append(subName);
                    stringBuilder.append(", failCode: ").append(failCode);
                    MonitorUtils.fillBufferWithParams(stringBuilder, paramMap, null);
                    LoggerFactory.getTraceLogger().info("UeoHighAvail", stringBuilder.toString());

                    // Location is added only when the business name is BIZ_SCANCODE, the sub name
                    // is SCAN_RPC_FAIL and the "code" param equals "13".
                    if (bizName != null && subName != null && paramMap != null && "BIZ_SCANCODE".equals(bizName) && "SCAN_RPC_FAIL".equals(subName) && "13".equals(paramMap.get("code"))) {
                        try {
                            // If the service lookup returns null, the following call throws, and
                            // the catch below logs it. The report continues without location.
                            LBSLocationManagerService lBSLocationManagerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
                            LBSLocationRequest        lBSLocationRequest        = new LBSLocationRequest();
                            lBSLocationRequest.setBizType("UEO_HIGH_AVAIL");
                            lBSLocationRequest.setNeedAddress(true);
                            // Accepts a cached location up to 30 days old, which is 2,592,000,000
                            // ms.
                            lBSLocationRequest.setCacheTimeInterval(TimeUnit.DAYS.toMillis(30));
                            LBSLocation lastKnownLocation = lBSLocationManagerService.getLastKnownLocation(lBSLocationRequest);
                            if (lastKnownLocation == null) {
                                LoggerFactory.getTraceLogger().warn("UeoHighAvail", "Failed to add flavor for BIZ_SCANCODE-SCAN_RPC_FAIL, null lbs information");
                            } else {
                                paramMap.put("longitude", Double.toString(lastKnownLocation.getLongitude()));
                                paramMap.put("latitude", Double.toString(lastKnownLocation.getLatitude()));
                                ReGeocodeResult reGeocodeResult = lastKnownLocation.getReGeocodeResult();
                                // With no reverse-geocode result or address, an empty string is
                                // stored, so the key is always present once a location exists.
                                if (reGeocodeResult == null || reGeocodeResult.getFormatAddress() == null) {
                                    paramMap.put("formatAddress", "");
                                } else {
                                    paramMap.put("formatAddress", reGeocodeResult.getFormatAddress());
                                }
                                LoggerFactory.getTraceLogger().debug("UeoHighAvail", "Add flavor for BIZ_SCANCODE-SCAN_RPC_FAIL successful.");
                            }
                        } catch (Throwable e) {
                            LoggerFactory.getTraceLogger().error("UeoHighAvail", e);
                        }
                    }

                    ConfigManager configManager3 = this.configManager;
                    configManager3.updateConfig();
                    // flagEnabled makes the callback return a new map holding flag=1. Otherwise
                    // the configured report still returns null after being tagged.
                    if (configManager3.flagEnabled) {
                        Map<String, String> retMap = new HashMap<>();
                        retMap.put("flag", "1");
                        return retMap;
                    }
                    return null;
                }
            }
        }
        return null;
    }

}
