/*
 * Turns location results and device state into short log strings and records location power use.
 * Wi-Fi SSID, BSSID and RSSI, cell state, network type and QoS level are cached in static fields
 * that updateEnvironmentInfo refreshes at most once per five seconds. The getters only return
 * these cached values, so call updateEnvironmentInfo first for current data. SSID, BSSID,
 * operator, cell-location and neighboring-cell reads go through AliAspectCenter.doAspect: each
 * builds a join point from a descriptor made in the static block and wraps its target in a closure
 * whose run calls the matching extract method.
 */
package com.alipay.mobilelbs.biz.core.log;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.BatteryID;
import com.alipay.mobile.common.logging.api.monitor.BatteryModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationQualityReport;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 日志采集相关工具
 */
public class LbsLogUtil {

    /**
     * Minimum gap between two environment refreshes: 5 seconds, i.e. 5000 ms.
     */
    private static final long updateIntervalMs = TimeUnit.SECONDS.toMillis(5);
    /**
     * Wall-clock time of the last refresh. Starting at 0 lets the first updateEnvironmentInfo call
     * pass the interval check, since the current time is far more than 5000 ms past the epoch.
     */
    private static long lastUpdateTime = 0L;
    
    /**
     * The three Wi-Fi fields stay empty until the first refresh, and they are reset to empty
     * whenever no WifiInfo could be obtained.
     */
    private static String wifiSsid = "";
    private static String wifiBssid = "";
    private static String wifiRssi = "";
    /**
     * Holds "<1 or 0 for a cell location>|<neighboring cell count>" or one of the paired codes
     * from queryCellInfoState; "d|d" means no refresh has run yet.
     */
    private static String cellInfoState = "d|d";
    /**
     * Stays -1 until a QoS level is read; a failed read keeps the previous value.
     */
    private static int qosLevel = -1;

    /**
     * Empty means not yet fetched, so getLbsSdkVersion keeps retrying until a non-empty version is
     * stored.
     */
    private static String sdkVersion = "";
    
    /**
     * After a refresh this is one of "2G", "3G", "wifi", "4G" or "invalid"; it is empty before the
     * first one.
     */
    private static String networkType = "";

    /**
     * 返回定位类型
     */
    public static String describeLocationType(AMapLocation amapLocation) {
        // A null location yields "", and any exception yields "exception", so the result is never
        // null.
        try {
            String type = "";
            if (amapLocation == null) {
                type = "";
            } else {
                type = String.valueOf(amapLocation.getLocationType());
            }
            
            return type;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "exception";
        }
    }

    /**
     * 返回定位质量报告中的GPS状态，无报告时为"-1"
     */
    public static String describeGpsStatus(AMapLocation amapLocation) {
        // A null location gives "", while a location without a quality report gives "-1", which
        // keeps the two cases apart in the log.
        if (amapLocation == null) {
            return "";
        }
        AMapLocationQualityReport qualityReport = amapLocation.getLocationQualityReport();
        return qualityReport == null ? "-1" : String.valueOf(qualityReport.getGPSStatus());
    }
    
    /**
     * Returns "T" while ActivityHelper reports background running, otherwise "F".
     */
    public static String isAppInBackground() {
        return ActivityHelper.isBackgroundRunning() ? "T" : "F";
    }
    
    /**
     * 按#拆分定位详情，取其后各段的前4个字符以_拼接
     */
    public static String describeLocationDetail(AMapLocation amapLocation) {
        String returnInfo = "";
        if (amapLocation == null) {
            return returnInfo;
        }
        
        try {
            // A null detail or a null location yields ""; a throw anywhere below yields
            // "exception".
            String markSignal = amapLocation.getLocationDetail();
            if (markSignal == null) {
                return returnInfo;
            }
            // String.split drops trailing empty parts, so "#" gives zero parts and "a#b#" gives
            // two.
            String[] markSignals = markSignal.split("#");
            
            if (markSignals.length == 0) {
                returnInfo = "";
            } else if (markSignals.length == 1) {
                // When there is no "#", the whole string is returned untruncated.
                returnInfo = markSignals[0];
            } else if (markSignals.length == 2) {
                // With exactly two parts, the second is returned whole and is not cut to four
                // characters as in the branch below; e.g. "x#wifiabc" gives "wifiabc".
                returnInfo = markSignals[1];
            } else {
                StringBuilder builder = new StringBuilder();
                // The first part is skipped. Each later non-empty part adds up to its first four
                // characters, joined by "_". Example: "h#wifi12#ab##cell9" splits into h, wifi12,
                // ab, "", cell9 and yields "wifi_ab_cell".
                for (int i = 1; i < markSignals.length; i++) {
                    String str = markSignals[i];
                    // Empty parts come from adjacent "#" and are skipped, so no doubled "_"
                    // appears.
                    if (str.length() == 0) {
                        continue;
                    }
                    
                    if (str.length() < 4) {
                        if (builder.length() > 0) {
                            builder.append("_");
                        }
                        builder.append(str);
                    } else {
                        String substr = str.substring(0, 4);
                        if (builder.length() > 0) {
                            builder.append("_");
                        }
                        builder.append(substr);
                    }
                }
                returnInfo = builder.toString();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            returnInfo = "exception";
        }
        return returnInfo;
    }
    
    /**
     * 获取聚合定位sdk的版本信息
     */
    public static String getLbsSdkVersion() {
        
        // Only a non-empty version counts as cached; the first successful read is reused on every
        // later call.
        if (!TextUtils.isEmpty(sdkVersion)) {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getLBSSdkVersion = " + sdkVersion);
            
            return sdkVersion;
        }
        
        try {
            Application applicationContext = LauncherApplicationAgent.getInstance().getApplicationContext();
            // A client is created only to read its version, and it is destroyed in finally even
            // when getVersion throws.
            AMapLocationClient locationClient = new AMapLocationClient(applicationContext);
            try {
                sdkVersion = locationClient.getVersion();
            } finally {
                locationClient.onDestroy();
            }

            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getLBSSdkVersion = " + sdkVersion);
        } catch (Throwable e) {
            // On failure, sdkVersion keeps its previous value, normally empty, and that value is
            // returned.
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
        }
        
        return sdkVersion;
    }
    
    /**
     * Returns the first three characters of the network operator string, e.g. "12345" gives "123".
     * Failure codes are "-1" for no context, "-2" for no telephony manager, "-3" for a null or
     * empty operator, and "-4" for any exception, including an operator shorter than three
     * characters, where substring throws.
     */
    public static String getMcc() {
        String mcc = "";
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc context == null");
                return "-1";
            }
            
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc telephonyManager == null");
                return "-2";
            }
            // 通过切面调用 getNetworkOperator
            JoinPoint operatorPoint = Factory.makeJP(operatorPart, null, telephonyManager);
            // The closure holds the manager in state slot 0 and the join point in slot 1; its run
            // calls extractOperator.
            String networkOperator = (String) AliAspectCenter.aspectOf().doAspect(
                    new OperatorClosure(new Object[]{telephonyManager, operatorPoint}).linkClosureAndJoinPoint(16));
            if (TextUtils.isEmpty(networkOperator)) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc operator == null");
                return "-3";
            }
            
            mcc = networkOperator.substring(0, 3);
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getMcc mcc=" + mcc);
            
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "-4";
        }
        return mcc;
    }
    
    /**
     * 获取SSID
     */
    public static String getWifiSsid() {
        // Returns the value cached by the last updateEnvironmentInfo call; nothing is queried
        // here.
        return wifiSsid;
    }
    
    /**
     * 获取Bssid
     */
    public static String getWifiBssid() {
        return wifiBssid;
    }
    
    /**
     * 获取wifi信号
     */
    public static String getWifiRssi() {
        return wifiRssi;
    }
    
    /**
     * 获取基站状态
     */
    public static String getCellInfoState() {
        return cellInfoState;
    }
    
    /**
     * Returns the cached QoS level as text, which is "-1" until a level has been read.
     */
    public static String getQosLevel2() {
        return String.valueOf(qosLevel);
        
    }

    public static String getNetworkType() {
        return networkType;
    }
    
    /**
     * Refreshes every cached environment field, but skips the whole refresh when the last one was
     * under five seconds ago.
     */
    public static void updateEnvironmentInfo() {
        
        long currentTimeMillis = System.currentTimeMillis();
        // Using the absolute difference also skips a refresh when the clock has moved back by less
        // than five seconds. Example: last refresh at 10000 ms and now 13000 ms gives a gap of
        // 3000 < 5000, so the method returns.
        if (Math.abs(currentTimeMillis - lastUpdateTime) < updateIntervalMs) {
            // 不足更新间隔
            return;
        }
        
        LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, start");
        // The time is stamped before the slow queries, so a call arriving during this refresh
        // returns early. It is stamped again at the end, so the five seconds count from
        // completion.
        lastUpdateTime = currentTimeMillis;
        
        // SSID Bssid wifi rsssi
        WifiInfo wifiInfo = queryWifiInfo();
        // Null covers a missing context, a missing permission, no WifiManager and a thrown error;
        // in each case all three Wi-Fi fields are cleared.
        if (wifiInfo != null) {
            // 通过切面调用 getSSID / getBSSID
            JoinPoint ssidPoint = Factory.makeJP(wifiSsidPart, null, wifiInfo);
            // SSID and BSSID each go through the aspect center with their own join point and
            // closure; RSSI is read directly.
            wifiSsid = (String) AliAspectCenter.aspectOf().doAspect(
                    new SsidClosure(new Object[]{wifiInfo, ssidPoint}).linkClosureAndJoinPoint(16));
            JoinPoint bssidPoint = Factory.makeJP(wifiBssidPart, null, wifiInfo);
            wifiBssid = (String) AliAspectCenter.aspectOf().doAspect(
                    new BssidClosure(new Object[]{wifiInfo, bssidPoint}).linkClosureAndJoinPoint(16));
            wifiRssi = String.valueOf(wifiInfo.getRssi());
        } else {
            wifiSsid = "";
            wifiBssid = "";
            wifiRssi = "";
        }
        
        // cell info
        cellInfoState = queryCellInfoState();
        
        // network type
        switch (NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext())) {
            // These are codes from NetworkUtils.getNetworkType: 1, 2, 3 and 4 map to labels, and
            // any other code becomes "invalid".
            case 1:
                networkType = "2G";
                break;
            case 2:
                networkType = "3G";
                break;
            case 3:
                networkType = "wifi";
                break;
            case 4:
                networkType = "4G";
                break;
            default:
                networkType = "invalid";
                break;

        }
        try {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, mark amnet");
            // If this throws, the error is logged and qosLevel keeps its previous value; the other
            // fields are already refreshed.
            qosLevel = AlipayQosService.getInstance().getQosLevel();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", "updateEnvironmentInfo, amnet: "+ e);
        }
        
        lastUpdateTime = System.currentTimeMillis();
        
        LoggerFactory.getTraceLogger().info("LBSLogUtil", "updateEnvironmentInfo, cost: " + Math.abs(lastUpdateTime - currentTimeMillis));
        
    }
    
    /**
     * 查询wifi信息
     */
    private static WifiInfo queryWifiInfo() {
        // Every failure path returns null, which updateEnvironmentInfo treats as no Wi-Fi.
        WifiInfo wifiInfo = null;
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getWifiInfo context == null");
                wifiInfo = null;
                return wifiInfo;
            }
            
            // 检查权限
            if (!hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE", "android.permission.INTERNET")) {
                // On API 23 and above, both the network-state and the internet permission must be
                // granted.
                wifiInfo = null;
                return wifiInfo;
            }

            WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifimanager == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getWifiInfo wifiManager == null");
                wifiInfo = null;
                return wifiInfo;
            }
            wifiInfo = wifimanager.getConnectionInfo();
            
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            wifiInfo = null;
        }
        return wifiInfo;
        
    }
    
    /**
     * 查询基站Info
     */
    private static String queryCellInfoState() {
        // The result is "<1 if a cell location exists, else 0>|<neighboring cell count>", or a
        // paired code: "n|n" for no context, "p|p" for a missing permission, "t|t" for no
        // telephony manager and "e|e" for any exception.
        String cellInfo = "";
        
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            if (context == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState context == null");
                cellInfo = "n|n";
                return cellInfo;
            }
            
            // Coarse location is required here in addition to the two permissions the Wi-Fi query
            // checks.
            boolean hasPermissions = hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE",
                    "android.permission.INTERNET",
                    "android.permission.ACCESS_COARSE_LOCATION");
            if (!hasPermissions) {
                cellInfo = "p|p";
                return cellInfo;
            }
            
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager == null) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState telephonyManager == null");
                cellInfo = "t|t";
                return cellInfo;
            }
            // 通过切面调用 getCellLocation / getNeighboringCellInfo
            JoinPoint cellLocationPoint = Factory.makeJP(cellLocationPart, null, telephonyManager);
            // Cell location and neighboring cells are both read through the aspect center, each
            // with its own join point and closure.
            CellLocation cellLocation = (CellLocation) AliAspectCenter.aspectOf().doAspect(
                    new CellLocationClosure(new Object[]{telephonyManager, cellLocationPoint}).linkClosureAndJoinPoint(16));
            
            boolean hasCellLocation = false;
            if (cellLocation != null) {
                hasCellLocation = true;
            } else {
                hasCellLocation = false;
            }
            
            int neighboringCellCount = 0;
            JoinPoint neighborCellPoint = Factory.makeJP(neighborCellPart, null, telephonyManager);
            List neighboringCells = (List) AliAspectCenter.aspectOf().doAspect(
                    new NeighboringCellClosure(new Object[]{telephonyManager, neighborCellPoint}).linkClosureAndJoinPoint(16));
            
            // A null or empty neighbor list counts as zero.
            if (neighboringCells != null && neighboringCells.size() > 0) {
                neighboringCellCount = neighboringCells.size();
            } else {
                neighboringCellCount = 0;
            }
            
            // Example: a cell location and 3 neighbors give "1|3"; no location and a null list
            // give "0|0".
            cellInfo = (hasCellLocation ? 1 : 0) + "|" + neighboringCellCount;

            LoggerFactory.getTraceLogger().info("LBSLogUtil", "getCellInfoState: " + cellInfo);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return "e|e";
        }
        return cellInfo;
    }
    
    /**
     * 定位耗电监控，返回是否允许本次请求
     */
    public static boolean notePowerConsume2(String className, boolean isAdd, boolean isOnce, long overTime,
                                            long cacheTime, String bizType, boolean isGpsAble, boolean speedOpen,
                                            String h5Use, AMapLocationClientOption mode) {
        // A non-empty bizType replaces className as the monitor key. Only add requests ask the
        // monitor whether to accept; a remove is always accepted. An accepted call is recorded as
        // a battery model, while a rejected add returns false and records nothing. Any exception
        // returns true, so a monitor failure never blocks a request.
        try {

            LoggerFactory.getTraceLogger().info("LBSLogUtil", "notePowerConsume, bizType=" + bizType + ",classname=" + className);

            //业务场景优先
            if (!TextUtils.isEmpty(bizType)) {
                className = bizType;
            }
            //拒绝判断.
            boolean isOk = true;
            if (isAdd) {
                isOk = MonitorFactory.getMonitorContext().isPowerConsumeAccept(BatteryID.LOCATION, className);
            }

            if (isOk) {
                // The model is keyed by className, which at this point is bizType when one was
                // given.
                BatteryModel bmodel = BatteryModel.obtain(BatteryID.LOCATION, 0L, className);

                //类型
                bmodel.putParam("from", "LBS");
                //加，删.
                bmodel.putParam("method", (isAdd ? "request" : "remove"));
                //仅此一个，开启
                bmodel.putParam("mode", (isOnce ? "once" : "continius"));
                //超时.
                bmodel.putParam("overTime", String.valueOf(overTime));
                //缓存时间
                bmodel.putParam("cacheTime", String.valueOf(cacheTime));
                //业务类型
                bmodel.putParam("bizType", bizType);
                //是否开启GSP
                bmodel.putParam("gpsEnable", (isGpsAble ? "T" : "F"));
                //是否需要速度.
                bmodel.putParam("needSpeed", (speedOpen ? "T" : "F"));
                // H5
                bmodel.putParam("h5Flag", h5Use);
                //model
                bmodel.putParam("option", String.valueOf(mode));

                MonitorFactory.getMonitorContext().notePowerConsume(bmodel);
            }
            
            return isOk;
            
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("LBSLogUtil", e);
            return true;
        }
    }

    /**
     * Returns false for an empty permission list and true below API 23 without checking. Otherwise
     * it returns false at the first denied permission, or true if all are granted.
     */
    private static boolean hasPermissions(Context context, String ...str) {
        if (str.length == 0) {
            LoggerFactory.getTraceLogger().info("LBSLogUtil", "hasAuthoritiesOnLarger23, str == null");
            return false;
        }
        
        // 6.0以下默认有权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 (API 23) there are no runtime permissions, so install-time grants
            // are assumed.
            return true;
        }
        
        for (String elem : str) {
            if (ContextCompat.checkSelfPermission(context, elem)
                    == PackageManager.PERMISSION_DENIED) {
                LoggerFactory.getTraceLogger().info("LBSLogUtil", "does't has " + elem);
                // 没有权限
                return false;
            }
        }
        
        // 有权限
        return true;
    }
    
    /**
     * Static join-point descriptors, built once in the static block below and reused to make a
     * fresh join point for each aspect call.
     */
    private static final JoinPoint.StaticPart wifiSsidPart;
    private static final JoinPoint.StaticPart wifiBssidPart;
    private static final JoinPoint.StaticPart operatorPart;
    private static final JoinPoint.StaticPart cellLocationPart;
    private static final JoinPoint.StaticPart neighborCellPart;
    
    static {
        // Each descriptor describes a call to one platform method, given by name, declaring type
        // and return type, with no parameters.
        Factory factory = new Factory("LBSLogUtil.java", LbsLogUtil.class);
        wifiSsidPart = factory.makeSJP("method-call",
            factory.makeMethodSig("1", "getSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 57);
        wifiBssidPart = factory.makeSJP("method-call",
            factory.makeMethodSig("1", "getBSSID", "android.net.wifi.WifiInfo", "", "", "", "java.lang.String"), 58);
        operatorPart = factory.makeSJP("method-call",
            factory.makeMethodSig("1", "getNetworkOperator", "android.telephony.TelephonyManager", "", "", "", "java.lang.String"), 116);
        cellLocationPart = factory.makeSJP("method-call",
            factory.makeMethodSig("1", "getCellLocation", "android.telephony.TelephonyManager", "", "", "", "android.telephony.CellLocation"), 177);
        neighborCellPart = factory.makeSJP("method-call",
            factory.makeMethodSig("1", "getNeighboringCellInfo", "android.telephony.TelephonyManager", "", "", "", "java.util.List"), 182);
    }
    
    /**
     * The extract methods make the actual platform calls. They are package-private and are reached
     * from the closures' run methods.
     */
    final static String extractSsid(WifiInfo wifiInfo) {
        return wifiInfo.getSSID();
    }

    final static String extractOperator(TelephonyManager telephonyManager) {
        return telephonyManager.getNetworkOperator();
    }

    final static String extractBssid(WifiInfo wifiInfo) {
        return wifiInfo.getBSSID();
    }

    final static CellLocation extractCellLocation(TelephonyManager telephonyManager) {
        return telephonyManager.getCellLocation();
    }

    final static List extractNeighboringCells(TelephonyManager telephonyManager) {
        return telephonyManager.getNeighboringCellInfo();
    }
}
