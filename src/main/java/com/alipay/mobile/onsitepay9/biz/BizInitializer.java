/*
 * Gathers nearby Wi-Fi data and the device location on background threads, and logs them against a
 * payment's trade number. The wifi paths either ask the LBS location service for a scan when
 * FeatureSwitch.useLbsWifiScan() is on, or fall back to collectWifiInfo, which reads WifiManager
 * through AspectJ around-closures routed via AliAspectCenter. Both paths encode each network as
 * "base64Ssid#bssid#level", join entries with "|", and store the result in the shared static
 * fields. The static block must build the join-point static parts that collectWifiInfo uses, and
 * the three package-level static helpers at the end are the calls those closures finally perform.
 */
package com.alipay.mobile.onsitepay9.biz;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.androidannotations.utils.PermissionUtils;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;
import com.alipay.mobile.map.model.LBSWifiInfo;
import com.alipay.mobile.map.model.LBSWifiItemInfo;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Reporter for location
 *
 */
public class BizInitializer {

    /**
     * Last encoded scan list, or null. On the LBS path each entry has three fields;
     * collectWifiInfo adds a fourth "true"/"false" connected flag. Background tasks started by
     * clearWifiCache and reportWifiState overwrite it.
     */
    public static String wifiListStatus;
    /**
     * Encoded "base64Ssid#bssid#level" of the connected network. Only the LBS path sets it, and
     * clearWifiCache resets it to null.
     */
    public static String connectionWifiStatus;

    /**
     * Each static part is built in the static block. collectWifiInfo pairs it with a fresh
     * JoinPoint per call before handing the closure to AliAspectCenter.
     */
    private static final JoinPoint.StaticPart scanResultsCall;
    private static final JoinPoint.StaticPart connectionBssidCall;
    private static final JoinPoint.StaticPart connectionBssidCheckCall;

    /**
     * Fallback cache interval for reportLocation, used when the config value is empty or cannot be
     * parsed as a long.
     */
    private static long defaultLocateInterval = 30 * 1000;// 30S

    /**
     * Returns at once; the caches are cleared and refilled on a background thread, so readers see
     * null until the task finishes. The return value of collectWifiInfo is ignored here, because
     * that method writes wifiListStatus itself.
     */
    public static void clearWifiCache(final Context context) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // With needMoreWifi false, the LBS request limit is 5, and collectWifiInfo
                    // keeps the five strongest networks.
                    boolean needMoreWifi = false;
                    // Cleared first so that an empty scan or a failure leaves null rather than
                    // values from an earlier scan.
                    wifiListStatus = null;
                    connectionWifiStatus = null;
                    if (FeatureSwitch.useLbsWifiScan()) {
                        LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayApplication.getInstance()
                                .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
                        LBSWifiInfo wifiInfo;
                        if (needMoreWifi) {
                            wifiInfo = lbsService.getWifiScanResults("onsitepay", 10);
                        } else {
                            wifiInfo = lbsService.getWifiScanResults("onsitepay",5);
                        }
                        if (wifiInfo != null && wifiInfo.getConnectionWifi() != null) {
                            StringBuilder builder = new StringBuilder();
                            LBSWifiItemInfo lbsWifiItemInfo = wifiInfo.getConnectionWifi();
                            // NO_WRAP keeps line breaks out of the "#"-separated record. For
                            // example, SSID "ab", BSSID "00:11:22:33:44:55" and level -60 give
                            // "YWI=#00:11:22:33:44:55#-60". getBytes uses the platform default
                            // charset.
                            builder.append(Base64.encodeToString(lbsWifiItemInfo.getSsid().getBytes(), Base64.DEFAULT | Base64.NO_WRAP)).append("#");
                            builder.append(lbsWifiItemInfo.getBssid()+"#").append(lbsWifiItemInfo.getLevel());
                            connectionWifiStatus = builder.toString();
                        }

                        if (wifiInfo != null && wifiInfo.getScanWifiList() != null && !wifiInfo.getScanWifiList().isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            List<LBSWifiItemInfo> results = wifiInfo.getScanWifiList();
                            int len = results.size();
                            // "|" is appended only between entries, so three networks give "a|b|c"
                            // with no trailing separator.
                            for (int idx = 0; idx < len; idx++) {
                                LBSWifiItemInfo lbsWifiItemInfo = results.get(idx);
                                builder.append(Base64.encodeToString(lbsWifiItemInfo.getSsid().getBytes(), Base64.DEFAULT | Base64.NO_WRAP)).append("#");
                                builder.append(lbsWifiItemInfo.getBssid()+"#").append(lbsWifiItemInfo.getLevel());
                                if (idx < len - 1) {
                                    builder.append("|");
                                }
                            }
                            wifiListStatus = builder.toString();
                        }
                    } else {
                        // Fallback path: checks the permission and reads WifiManager directly. An
                        // empty scan, a missing permission or disabled Wi-Fi all leave
                        // wifiListStatus null.
                        collectWifiInfo(context, needMoreWifi);
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed. A field assigned before the failure
                    // keeps its value; the other stays null.
                    LoggerFactory.getTraceLogger().error("LocationReporter", "init wifi exception! ", e);
                }

            }
        });
    }

    /**
     * Does nothing when pageInfo is null. Otherwise a background task checks the coarse-location
     * permission, reads the cache interval from config and issues one location request. The
     * listener fires later, after this method and the task have returned.
     */
    public static void reportLocation(final Context context, final PaySuccessPageInfo pageInfo) {
        if (pageInfo != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().debug("LocationReporter", "begin report locate and trade number");
                    try {
                        boolean granted = true;
                        // getNeedCheckPermissions returns the permissions still missing, so a
                        // non-empty array means not granted. The task then stops without
                        // requesting a location; an exception during the check stops it too.
                        String[] checkPermissions = PermissionUtils.getNeedCheckPermissions(context, "android.permission.ACCESS_COARSE_LOCATION");
                        if (checkPermissions != null && checkPermissions.length > 0) {
                            granted = false;
                            LoggerFactory.getTraceLogger().debug("LocationReporter", "permission not granted.");
                        }
                        if (!granted) {
                            return;
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("LocationReporter", "check permission exception", e);
                        return;
                    }

                    String intervalCfg = null;
                    // Interval parsing: "60000" gives 60000, "abc" throws NumberFormatException
                    // and falls back to 30000, and "-5" is clamped to 0 by the finally block,
                    // which runs on both paths.
                    long locateInterval = defaultLocateInterval;
                    try {
                        intervalCfg = ConfigUtilBiz.getConfigFromConfigServer("PAY_SUCCESS_LBS_INTERVAL");
                        if (!TextUtils.isEmpty(intervalCfg)) {
                            locateInterval = Long.parseLong(intervalCfg);
                        }
                    } catch (Exception ex) {
                        LoggerFactory.getTraceLogger().debug("LocationReporter", String.valueOf(ex));
                        locateInterval = defaultLocateInterval;
                    } finally {
                        if (locateInterval < 0) {
                            locateInterval = 0;
                        }
                    }
                    LoggerFactory.getTraceLogger().debug("LocationReporter", "get location interval " + locateInterval);

                    LBSLocationManagerService lbsService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());

                    LBSLocationRequest lbsLocationRequest = new LBSLocationRequest();
                    lbsLocationRequest.setBizType("onsitepay");
                    lbsLocationRequest.setNeedAddress(false);
                    lbsLocationRequest.setCacheTimeInterval(locateInterval);
                    OnLBSLocationListener listener = new OnLBSLocationListener() {

                        @Override
                        public void onLocationUpdate(LBSLocation lbsLocation) {
                            // A null location is ignored. Otherwise the behavior log gets
                            // "longitude,latitude,accuracy", each printed with six decimals, e.g.
                            // "120.100000,30.200000,25.000000", with the trade number as a
                            // separate field. The debug line prints latitude first.
                            if (lbsLocation != null) {
                                double longitude = lbsLocation.getLongitude();
                                double latitude = lbsLocation.getLatitude();
                                float accuracy = lbsLocation.getAccuracy();
                                BehaviorLogUtil.logClickWithLevel("UC_FFC_20160322_190330_01", "pay_succ_lbs", String.format("%f,%f,%f", longitude, latitude, accuracy),
                                        pageInfo.tradeNum, null, 1);
                                LoggerFactory.getTraceLogger().debug("LocationReporter", String.format("record at [%f,%f]:%f, make trade %s", latitude, longitude,
                                        accuracy, pageInfo.tradeNum));
                            }
                        }

                        @Override
                        public void onLocationFailed(int errorCode) {
                            // A failure is only logged; no retry is made.
                            LoggerFactory.getTraceLogger().debug("LocationReporter", "update location failed " + errorCode);
                        }

                    };

                    // Asynchronous: the "end" debug line below marks that the request was issued,
                    // not that a location arrived.
                    lbsService.locationWithRequest(lbsLocationRequest, listener);

                    LoggerFactory.getTraceLogger().debug("LocationReporter", "end report locate and trade number");
                }
            });
        }
    }

    /**
     * Returns the encoded list and also stores it in wifiListStatus. Each entry is
     * "base64Ssid#bssid#level#connected". It returns null when the permission is missing, the
     * manager is null, Wi-Fi is off, the scan is empty, or any Throwable is thrown.
     */
    private static String collectWifiInfo(final Context context,boolean needMoreWifi) {
        String results = null;
        try {
            boolean granted = true;
            String[] checkPermissions = PermissionUtils.getNeedCheckPermissions(context, "android.permission.ACCESS_COARSE_LOCATION");
            if (checkPermissions != null && checkPermissions.length > 0) {
                granted = false;
                LoggerFactory.getTraceLogger().debug("LocationReporter", "permission not granted.");
            }
            if (!granted) {
                return null;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("LocationReporter", "check permission exception", e);
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            try {
                // The scan is not read directly. ScanResultsClosure holds the manager in its
                // state, and its run calls getScanResults. AliAspectCenter receives the closure
                // linked to this join point, and whatever it returns is used as the scan list.
                JoinPoint joinPoint = Factory.makeJP(scanResultsCall, null, wifiManager);
                ScanResultsClosure  closure = new ScanResultsClosure(new Object[]{wifiManager, joinPoint});
                List<ScanResult> list = (List<ScanResult>) AliAspectCenter.aspectOf().doAspect(closure.linkClosureAndJoinPoint(16));
                if (list != null && !list.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    int len;
                    // With needMoreWifi true, the first min(size, 10) results are taken in scan
                    // order. Otherwise the list is sorted by signal and the first min(size, 5) are
                    // kept; with 8 results that is the 5 strongest. The sort reorders the returned
                    // list in place.
                    if (needMoreWifi) {
                        len = list.size() > 10 ? 10 : list.size();
                    }else{
                        len = list.size() > 5 ? 5 : list.size();
                        Collections.sort(list, new Comparator<ScanResult>() {
                            @Override
                            public int compare(ScanResult lhs, ScanResult rhs) {
                                // Descending by level: for lhs -40 and rhs -70 the result is -30,
                                // so -40 sorts first. RSSI values are small, so the subtraction
                                // cannot overflow.
                                return rhs.level - lhs.level;
                            }
                        });
                    }

                    // Read once and reused for every entry's connected check.
                    WifiInfo connectInfo = wifiManager.getConnectionInfo();

                    for (int idx = 0; idx < len; idx++) {
                        ScanResult scanResult = list.get(idx);
                        builder.append(Base64.encodeToString(scanResult.SSID.getBytes(), Base64.DEFAULT|Base64.NO_WRAP)).append("#");
                        builder.append(scanResult.BSSID+"#").append(scanResult.level+"#");
                        boolean connectWifi = false;
                        if (connectInfo != null) {
                            // For each entry the connection BSSID is read twice through separate
                            // closures and join points. The first read only tests for emptiness;
                            // the second is compared with the entry's BSSID. An empty BSSID or a
                            // mismatch leaves the flag false.
                            JoinPoint joinPointBssid = Factory.makeJP(connectionBssidCall, null, connectInfo);
                            BssidFetchClosure closureForBssid = new BssidFetchClosure(new Object[]{connectInfo, joinPointBssid});
                            if (!TextUtils.isEmpty((String) AliAspectCenter.aspectOf().doAspect(
                                    closureForBssid.linkClosureAndJoinPoint(16)))) {
                                JoinPoint check  = Factory.makeJP(connectionBssidCheckCall, null, connectInfo);
                                BssidCompareClosure compareClosure = new BssidCompareClosure(new Object[]{connectInfo, check});
                                Object closureObject = AliAspectCenter.aspectOf().doAspect(
                                        compareClosure.linkClosureAndJoinPoint(16));
                                String bssid = (String)closureObject;
                                if (bssid.equals(scanResult.BSSID)) {
                                    connectWifi = true;

                                }
                            }
                        }
                        // Appended as "true" or "false", so records from this path have four
                        // fields against three on the LBS path.
                        builder.append(connectWifi);
                        if (idx < len - 1) {
                            builder.append("|");
                        }
                    }

                    wifiListStatus = builder.toString();
                    results = builder.toString();
                }
            }catch (Throwable e){
                LoggerFactory.getTraceLogger().error("LocationReporter", e);
            }
        }

        return results;
    }

    /**
     * Collects the current wifi state in the background and logs it together with the trade number.
     */
    public static void reportWifiState(final Context context, final PaySuccessPageInfo pageInfo) {
        // Here needMoreWifi is true, so the LBS limit is 10, and collectWifiInfo takes the first
        // ten networks unsorted. Only the scan list becomes the logged record;
        // connectionWifiStatus is updated but not logged.
        if (pageInfo != null) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                    LoggerFactory.getTraceLogger().debug("LocationReporter", "report wifi state start");
                    boolean needMoreWifi = true;
                    String record = null;
                    if (FeatureSwitch.useLbsWifiScan()) {
                        LBSLocationManagerService lbsService = (LBSLocationManagerService) AlipayApplication.getInstance()
                                .getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
                        LBSWifiInfo wifiInfo;
                        if (needMoreWifi) {
                            wifiInfo = lbsService.getWifiScanResults("onsitepay", 10);
                        } else {
                            wifiInfo = lbsService.getWifiScanResults("onsitepay",5);
                        }
                        if (wifiInfo != null && wifiInfo.getConnectionWifi() != null) {
                            StringBuilder builder = new StringBuilder();
                            LBSWifiItemInfo lbsWifiItemInfo = wifiInfo.getConnectionWifi();
                            builder.append(Base64.encodeToString(lbsWifiItemInfo.getSsid().getBytes(), Base64.DEFAULT | Base64.NO_WRAP)).append("#");
                            builder.append(lbsWifiItemInfo.getBssid()+"#").append(lbsWifiItemInfo.getLevel());
                            connectionWifiStatus = builder.toString();
                        }

                        if (wifiInfo != null && wifiInfo.getScanWifiList() != null && !wifiInfo.getScanWifiList().isEmpty()) {
                            StringBuilder builder = new StringBuilder();
                            List<LBSWifiItemInfo> results = wifiInfo.getScanWifiList();
                            int len = results.size();
                            for (int idx = 0; idx < len; idx++) {
                                LBSWifiItemInfo lbsWifiItemInfo = results.get(idx);
                                builder.append(Base64.encodeToString(lbsWifiItemInfo.getSsid().getBytes(), Base64.DEFAULT | Base64.NO_WRAP)).append("#");
                                builder.append(lbsWifiItemInfo.getBssid()+"#").append(lbsWifiItemInfo.getLevel());
                                if (idx < len - 1) {
                                    builder.append("|");
                                }
                            }
                            wifiListStatus = builder.toString();
                            record = builder.toString();
                        }
                    } else {
                        record = collectWifiInfo(context, needMoreWifi);
                    }
                    // A null record (no permission, empty scan, disabled Wi-Fi or a failure in
                    // collectWifiInfo) means no behavior log is written for the trade.
                    if (record != null) {
                        BehaviorLogUtil.logClick("UC_FFC_20160804_171630_01", "pay_succ_wifi", pageInfo.tradeNum, record, null);
                        LoggerFactory.getTraceLogger().debug("LocationReporter", "tradeNum: " + pageInfo.tradeNum + ", wifi status: " + record);
                    }
                    
                    LoggerFactory.getTraceLogger().debug("LocationReporter", "report wifi state end");
                }
            });
        }
    }

    static {
        // Builds the three method-call static parts: one for WifiManager.getScanResults and two
        // for WifiInfo.getBSSID. The two getBSSID parts have the same signature and differ only in
        // the last argument, so the emptiness check and the comparison in collectWifiInfo get
        // distinct join points.
        Factory factory = new Factory("LocationReporter.java", BizInitializer.class);
        scanResultsCall = factory.makeSJP("method-call", factory.makeMethodSig("1",
                "getScanResults", "android.net.wifi.WifiManager", "", "", "", "java.util.List"), 221);
        connectionBssidCall = factory.makeSJP("method-call", factory.makeMethodSig("1", "getBSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 246);
        connectionBssidCheckCall = factory.makeSJP("method-call", factory.makeMethodSig("1", "getBSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 247);
    }

    /**
     * The body BssidCompareClosure runs for the comparison read. It is identical to getBssid,
     * which BssidFetchClosure uses for the emptiness check.
     */
    static final String getConnectionBssid(WifiInfo wifiInfo) {
        return wifiInfo.getBSSID();
    }
    
    static final String getBssid(WifiInfo wifiInfo) {
        return wifiInfo.getBSSID();
    }
    
    /**
     * Raw List returned through ScanResultsClosure; collectWifiInfo casts it to List<ScanResult>.
     */
    static final List getScanResults(WifiManager wifiManager) {
        return wifiManager.getScanResults();
    }
}
