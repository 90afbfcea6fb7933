/*
 * Records one AMap location attempt. Callers fill the public fields, and toPerformanceRecord
 * copies them into a PerformanceRecord of type "AP_LOCATION_PERFORMANCE", turning booleans into
 * "T"/"F", numbers into text and sourceType codes into labels. The location is written either as
 * plain latitude and longitude or as one encrypted string, depending on a CacheConfig switch.
 */
package com.alipay.mobilelbs.biz.core.model;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.encrypt.Wrapper;
import com.alipay.mobilelbs.biz.core.report.PerformanceLog;
import com.alipay.mobilelbs.biz.core.report.PerformanceRecord;
import com.alipay.mobilelbs.biz.util.CacheConfig;
import com.amap.api.location.AMapLocation;

/**
 * 高德定位日志
 */
public final class LocationRecord {
    
    public String bizId = "";
    /**
     * 本次定位是否成功
     */
    public String locationFlag = "F";

    public String protocolVersion = "1";

    public String source = "lbs";
    /**
     * 是否发生了定位请求
     */
    public String rpcFlag = "F";
    /**
     * 定位是否使用了定位缓存
     */
    public String cacheHitFlag = "F";

    public String regeoHitFlag = "F";
    /**
     * 是否发生了逆地址请求
     */
    public String regeoRpcFlag = "F";

    public String extraFlag = "";

    public int errorCode = 0;

    public String resultDetail = "";

    public String adCode = "";

    public String requestId = "";

    public String netFlag = "F";
    /**
     * 网络状态
     */
    public String qosFlag = "F";
    /**
     * GPS开关
     */
    public boolean gpsEnabled = false;
    /**
     * 本次定位请求的开始时间
     */
    public long startTime = 0L;
    /**
     * 本次定位返回的时间
     */
    public long endTime = 0L;
    
    /**
     * The other flags default to "F", but sceneFlag defaults to "T".
     */
    public String sceneFlag = "T";
    
    public long cacheTime = 0L;
    
    public long overTime = 0L;
    
    /**
     * toPerformanceRecord decodes this as a sum: 1 is location cache, 2 location RPC, 16 regeo
     * cache and 32 regeo RPC, so 18 = 2 + 16 becomes "location_rpc_regeo_cache". Any other value,
     * including 0, is written as its number.
     */
    public int sourceType = 0;
    
    /**
     * When this is null, latitude, longitude, accuracy, time and encrypted location are all
     * written empty.
     */
    public LBSLocation lbsLocation;
    
    public AMapLocation amapLocation;
    
    public String extraInfo = "";

    /**
     * 重试次数
     */
    public int retryCount = 0;

    /**
     * 定位结果
     */
    public boolean successFlag = true;
    /**
     * 业务场景码
     */
    public int sceneCode = -1;

    /**
     * networkState and wifiFlag default to "F", networkType and cellFlag to empty, and all four
     * are copied as is into the record.
     */
    public String networkState = "F";
    
    public String networkType = "";
    
    public String wifiFlag = "F";

    public String cellFlag = "";
    /**
     * 转换为性能监控的log
     */
    public final PerformanceLog toPerformanceRecord() {
        // Every field is copied as text except amapLocation, retryCount and sceneCode, which are
        // passed without conversion.
        PerformanceRecord record = new PerformanceRecord("AP_LOCATION_PERFORMANCE");
        record.bizId = bizId;
        record.locationFlag = locationFlag;
        
        // 定位结果
        if (lbsLocation == null) {
            record.latitude = "";
            record.longitude = "";
            record.accuracy = "";
            record.locationTime = "";
            record.encryptedLocation = "";
        } else {
            record.accuracy = String.valueOf(lbsLocation.getAccuracy());
            record.locationTime = String.valueOf(lbsLocation.getLocationtime());
            // 开关为1时直接记录明文经纬度，否则加密，加密失败时退回明文
            boolean flag = CacheConfig.getPlainLocationSwitch() == 1;
            String string = null;
            // When the switch is not 1, "longitude_latitude" is encrypted; e.g. longitude 120.5
            // and latitude 30.25 give the input "120.5_30.25". An empty result falls back to plain
            // text, so exactly one of encryptedLocation and the plain pair ends up non-empty.
            if (!flag) {
                String encrypted = lbsLocation.getLongitude() + "_" + lbsLocation.getLatitude();
                string = Wrapper.miscEncrypt(encrypted);
                if (TextUtils.isEmpty(string)) {
                    flag = true;
                } else {
                    record.latitude = "";
                    record.longitude = "";
                    record.encryptedLocation = string;
                }
            }
            
            // This branch runs when the switch is 1 or encryption gave nothing; encryptedLocation
            // is then cleared.
            if (flag) {
                string = "";
                record.encryptedLocation = string;
                record.latitude = String.valueOf(lbsLocation.getLatitude());
                record.longitude = String.valueOf(lbsLocation.getLongitude());
            }
        }

        record.adCode = adCode;
        record.startTime = String.valueOf(startTime);
        record.netFlag = netFlag;
        record.source = source;
        record.rpcFlag = rpcFlag;
        record.regeoRpcFlag = regeoRpcFlag;
        record.cacheHitFlag = cacheHitFlag;
        record.regeoHitFlag = regeoHitFlag;
        record.protocolVersion = protocolVersion;
        record.extraFlag = extraFlag;
        record.errorCode = String.valueOf(errorCode);
        record.resultDetail = resultDetail;
        record.endTime = String.valueOf(endTime);
        record.qosFlag = qosFlag;
        record.gpsEnabled = gpsEnabled ? "T" : "F";
        record.amapLocation = amapLocation;
        
        record.sceneFlag = sceneFlag;
        record.overTime = String.valueOf(overTime);
        record.cacheTime = String.valueOf(cacheTime);
        record.requestId = requestId;
        switch (sourceType) {
            // Unlisted codes such as 3 fall through to default and appear as "3".
            case 1:
                record.sourceType = "location_cache";
                break;
            case 2:
                record.sourceType = "location_rpc";
                break;
            case 16:
                record.sourceType = "regeo_cache";
                break;
            case 17:
                record.sourceType = "location_cache_regeo_cache";
                break;
            case 18:
                record.sourceType = "location_rpc_regeo_cache";
                break;
            case 32:
                record.sourceType = "regeo_rpc";
                break;
            case 33:
                record.sourceType = "location_cache_regeo_rpc";
                break;
            case 34:
                record.sourceType = "location_rpc_regeo_rpc";
                break;
            default:
                record.sourceType = String.valueOf(sourceType);
                break;
        }
        
        record.extraInfo = extraInfo;
        record.retryCount = retryCount; // 重试次数
        record.sceneCode = sceneCode; // 场景码
        // successFlag defaults to true, so an untouched record reports "T" here while locationFlag
        // still reports "F".
        record.successFlag = successFlag ? "T" : "F"; // 是否成功
        
        // 补充网络信息
        record.networkState = networkState;
        record.networkType = networkType;
        record.wifiFlag = wifiFlag;
        record.cellFlag = cellFlag;
        
        return record;
    }

}
