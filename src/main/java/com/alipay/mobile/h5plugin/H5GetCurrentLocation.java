/*
 * Handles one H5 getCurrentLocation bridge call: it reads the event's parameters into fields,
 * builds a one-shot LBSLocationRequest, and submits it to the LBS location manager service. The
 * returned listener sends each outcome to a success or failure handler. On success, the handler
 * builds a JSON result whose fields depend on requestType and sends it to the bridge context and
 * the optional LocationListener. On failure, it maps the error to bridge error codes and messages.
 * The fields are shared state: initParam must run before startLocation, because the request is
 * built from them. Both handlers measure duration against the caller-supplied startTime and log
 * trace and optional behaviour events.
 */
package com.alipay.mobile.h5plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.map.model.geocode.PoiItem;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.map.model.geocode.StreetNumber;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5GetCurrentLocation {
    private final static String  TAG = "H5GetCurrentLocation";
    /**
     * Defaults to 30 and may be replaced by the cacheTimeout parameter. startLocation multiplies
     * it by 1000 to get the cache interval in milliseconds.
     */
    private long                 cacheTime;    // in seconds.
    /**
     * Values 1 to 3 pick a reverse-geocode level in startLocation and add more address data to the
     * JSON result. Any other non-zero value falls to level 5 in the switch.
     */
    private int                 requestType;
    private H5Event              h5Event;
    private H5BridgeContext      h5BridgeContext;
    private boolean              needAddress;
    private long                 timeOut;
    private boolean              isHighAccuracy;
    private boolean              isNeedSpeed;
    /**
     * Taken from the bizType parameter, or from the host of the page URL when that parameter is
     * empty.
     */
    private String               bizType;        // the page target host
    /**
     * Subtracted from System.currentTimeMillis() in both handlers, so it must be in epoch
     * milliseconds.
     */
    private long                 startTime;
    private LocationListener     locationListener;
    /**
     * Stays empty unless bizType was missing and initParam read the page's url parameter.
     */
    private String               pageUrl = "";    // the external page url

    /**
     * Sets defaults: 30 s cache, 10000 ms timeout, requestType 0. initParam overwrites them from
     * the event parameters when getCurrentLocation runs.
     */
    public H5GetCurrentLocation(H5Event event, H5BridgeContext bridgeContext, LocationListener aLocationListener, long aStartTime) {
        startTime = aStartTime;
        h5Event = event;
        h5BridgeContext = bridgeContext;
        locationListener = aLocationListener;
        cacheTime = 30;
        requestType = 0;
        timeOut = 10 * 1000L;
        isHighAccuracy = false;
        isNeedSpeed = false;
    }
    
    /**
     * The address blocks are cumulative thresholds on requestType, and each needs a non-null
     * reverse-geocode result. For example, requestType 2 gives coordinates, region fields and
     * streetNumber but no pois. Without a reverse-geocode result, only the five base fields are
     * present.
     */
    private JSONObject getJSONObjectWithLocation(LBSLocation location) {
        JSONObject locationJSOV = new JSONObject();
        locationJSOV.put("latitude", Double.valueOf(location.getLatitude()));
        locationJSOV.put("longitude", Double.valueOf(location.getLongitude()));
        locationJSOV.put("accuracy", Float.valueOf(location.getAccuracy()));
        locationJSOV.put("speed", location.getSpeed());
        locationJSOV.put("bearing", location.getBearing());
        ReGeocodeResult reGeocodeResult = location.getReGeocodeResult();
        if (requestType > 0 && reGeocodeResult != null) {
            locationJSOV.put("country", reGeocodeResult.getCountry());
            locationJSOV.put("countryCode", reGeocodeResult.getCountryCode());
            locationJSOV.put("province", reGeocodeResult.getProvince());
            locationJSOV.put("city", reGeocodeResult.getCity());
            locationJSOV.put("cityAdcode", reGeocodeResult.getCityAdcode());
            locationJSOV.put("district", reGeocodeResult.getDistrict());
            locationJSOV.put("districtAdcode", reGeocodeResult.getDistrictAdcode());
        }
        if (requestType >= 2 && reGeocodeResult != null) {
            StreetNumber streetNum = reGeocodeResult.getStreetNumber();
            JSONObject streetNumObj = new JSONObject();
            H5Log.d(TAG, "getLocation streetNumber " + streetNum.getNumber());
            streetNumObj.put("number", streetNum.getNumber());
            streetNumObj.put("street", streetNum.getStreet());
            locationJSOV.put("streetNumber", streetNumObj);
        }
        // Any requestType of 3 or more reaches this block, including 4 and above. A null POI list
        // still produces an empty "pois" array.
        if (requestType >= 3 && reGeocodeResult != null) {
            List<PoiItem> pois = reGeocodeResult.getPois();
            JSONArray ja = new JSONArray();
            if (pois != null) {
                for (PoiItem poi : pois) {
                    JSONObject poiJsonObj = new JSONObject();
                    poiJsonObj.put("name", poi.getTitle());
                    poiJsonObj.put("address", poi.getSnippet());
                    ja.add(poiJsonObj);
                }
            }
            locationJSOV.put("pois", ja);
        }
        return locationJSOV;
    }

    /**
     * A new listener is built for every request. The int-code failure overload is ignored, so only
     * the LBSLocationErrorResult overload reports failures to the page.
     */
    private OnLBSLocationNewListener initOnLBSLocationListener() {
        return new OnLBSLocationNewListener() {
            @Override
            public void onLocationUpdate(LBSLocation location) {
                onLocationSucceedEvent(location);
            }

            @Override
            public void onLocationFailed(int resultCode) {
                // do nothing
            }

            @Override
            public void onLocationFailed(LBSLocationErrorResult errorResult) {
                onLocationFailedEvent(errorResult);
            }
        };
    }

    /**
     * Every exception is caught and logged. A failure partway through keeps the fields already
     * assigned and leaves the later ones at their defaults.
     */
    private void initParam() {
        try {
            JSONObject param = h5Event.getParam();
            // Seconds become milliseconds in int arithmetic before widening to long. For example,
            // timeout 10 gives 10000 ms, so the product must fit in an int.
            timeOut = H5Utils.getInt(param, "timeout", 10) * 1000;
            cacheTime = H5Utils.getInt(param, "cacheTimeout", 30);
            requestType = H5Utils.getInt(param, "requestType", 0);
            // Only requestType 1, 2 or 3 asks the service for an address. For 4, needAddress is
            // false, yet the switch in startLocation still sets level 5.
            needAddress = requestType > 0 && requestType < 4;
            isHighAccuracy = H5Utils.getBoolean(param, "isHighAccuracy", false);
            isNeedSpeed = H5Utils.getBoolean(param, "isNeedSpeed", false);
            // If bizType is absent, the target is assumed to be an H5Page. A wrong type or a
            // malformed URL throws and ends up in the catch below.
            bizType = H5Utils.getString(h5Event.getParam(), "bizType", null);
            if (TextUtils.isEmpty(bizType)) {
                H5Page h5Page = (H5Page) h5Event.getTarget();
                pageUrl = H5Utils.getString(h5Page.getParams(), "url");
                bizType = new URL(h5Page.getUrl()).getHost();
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "initParam, th=" + t);
        }
    }

    /**
     * Returns false when the event target is not an H5Page, or when the page lacks a true
     * isTinyApp parameter.
     */
    private boolean isTinyApp() {
        H5Page h5Page = null;
        if (h5Event.getTarget() instanceof H5Page) {
            h5Page = (H5Page) h5Event.getTarget();
        }
        boolean isTinyApp;
        if (h5Page == null) {
            LoggerFactory.getTraceLogger().info(TAG, "isTinyApp, h5Page == null");
            isTinyApp = false;
        } else {
            isTinyApp = H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false);
        }
        return isTinyApp;
    }

    /**
     * Maps the service error to a bridge "error" code and localized message. The raw code always
     * goes out as "extError".
     */
    private void onLocationFailedEvent(LBSLocationErrorResult errorResult) {
        LoggerFactory.getTraceLogger().info(TAG, "onLocationFailedEvent");
        long endTime = System.currentTimeMillis();
        // The elapsed time is truncated to int for the locateDuration trace field.
        int timeParam = (int) (endTime - startTime);
        JSONObject resultJsonObject = new JSONObject();
        int errorCode = errorResult.errorCode;
        String errorDetailStr = errorResult.errorDetail;
        // These three raw codes are passed through unchanged as "error", with the
        // authorization-failed message.
        if (errorCode == 47 || 
                errorCode == 48 || 
                errorCode == 49) {
            // 用户关闭定位（包括设置->应用->定位，或者WIFI定位权限）
            H5Log.d(TAG, "no grant location");
            resultJsonObject.put("error", errorCode);
            resultJsonObject.put("errorMessage", AlipayApplication.getInstance().getBundleContext()
                .getResourcesByBundle("android-phone-businesscommon-commonbiz")
                .getString(R.string.get_location_auth_failed));
        } else if (errorCode == 12) {
            // For code 12, only detail strings "1201" and "1206" become error 11 with the
            // authorization message. Any other detail, including null, becomes error 13.
            if ("1201".equals(errorDetailStr)
                    || "1206".equals(errorDetailStr)) {
                resultJsonObject.put("error", 11);
                resultJsonObject.put("errorMessage", AlipayApplication.getInstance().getBundleContext()
                        .getResourcesByBundle("android-phone-businesscommon-commonbiz")
                        .getString(R.string.get_location_auth_failed));
            } else {
                resultJsonObject.put("error", 13);
                resultJsonObject.put("errorMessage", AlipayApplication.getInstance().getBundleContext()
                        .getResourcesByBundle("android-phone-businesscommon-commonbiz")
                        .getString(R.string.get_location_failed));
            }
        } else if (errorCode == 4 || errorCode == -2 || errorCode == 30) {
            // 网络异常
            resultJsonObject.put("error", 12);
            resultJsonObject.put("errorMessage", AlipayApplication.getInstance().getBundleContext()
                    .getResourcesByBundle("android-phone-businesscommon-commonbiz")
                    .getString(R.string.get_location_net_failed));
        } else if (errorCode == -1) {
            // 定位超时
            resultJsonObject.put("error", 14);
            // Unlike the other branches, this message is a literal string rather than a bundle
            // resource.
            resultJsonObject.put("errorMessage", "业务定位超时");
        } else {
            // 其他原因导致失败
            resultJsonObject.put("error", 13);
            resultJsonObject.put("errorMessage", AlipayApplication.getInstance().getBundleContext()
                .getResourcesByBundle("android-phone-businesscommon-commonbiz")
                .getString(R.string.get_location_failed));
        }
        resultJsonObject.put("extError", errorCode);
        // A null bridge context skips the reply, but logging still happens. Unlike the success
        // path, the LocationListener is not notified of failures.
        if (h5BridgeContext != null) {
            h5BridgeContext.sendBridgeResult(resultJsonObject);
        }
        // This object only feeds the trace log below and is never sent to the page.
        JSONObject param = new JSONObject();
        param.put("result", "error");
        param.put("locateDuration", timeParam);
        param.put("errorMessage", resultJsonObject.get("errorMessage"));
        param.put("errorCode", String.valueOf(errorCode));
        param.put("errorType", resultJsonObject.get("error") + "");
        param.put("locateStart", startTime + "");
        param.put("locateEnd", String.valueOf(endTime));
        long costTime = System.currentTimeMillis() - startTime;
        LoggerFactory.getTraceLogger().info(TAG, "onLocationFailedEvent, h5 location failed cost time:" + costTime + "ms");
        LoggerFactory.getTraceLogger().info(TAG, "param:" + param.toJSONString());
        // The behaviour event is recorded only when the config value is exactly the string "true".
        // Its param1 carries the raw error code.
        if ("true".equals(H5Location.configServiceGetConfig("lbs_h5seed_H5_LOCATION_FAILED"))) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("H5_LOCATION_FAILED");
            behavor.setUserCaseID("H5_LOCATION");
            behavor.setBehaviourPro("LBS");
            behavor.setParam1(String.valueOf(errorCode));
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    /**
     * endTime is taken once so that locateDuration and locateEnd in the trace agree.
     */
    private void onLocationSucceedEvent(LBSLocation location) {
        LoggerFactory.getTraceLogger().info(TAG, "onLocationSucceedEvent");
        H5Log.d(TAG, "onLocationUpdate in getCurrentLocation");
        long endTime = System.currentTimeMillis();
        int timeParam = (int) (endTime - startTime);
        // A null location is reported to the page as error 13. The LocationListener and the
        // logging are skipped.
        if(location == null){
            onLocationSucceedWithLocationNull();
        } else {
			long costTime = System.currentTimeMillis() - startTime;
            long jsapiCostTime = System.currentTimeMillis() - endTime;
            LoggerFactory.getTraceLogger().info(TAG, "onLocationSucceedEvent, jsapi cost time:" + jsapiCostTime + "ms");
            LoggerFactory.getTraceLogger().info(TAG, "onLocationSucceedEvent, h5 location success cost time:" + costTime + "ms");
            JSONObject locationJSOV = getJSONObjectWithLocation(location);
            if (h5BridgeContext != null) {
                h5BridgeContext.sendBridgeResult(locationJSOV);
            }
            // The listener receives the same JSON object sent to the bridge, plus requestType, so
            // it can tell which address fields exist.
            if (locationListener != null) {
                locationListener.onLocationResult(locationJSOV, requestType);
            }
            // When the config is enabled, the total elapsed milliseconds are recorded as param1 of
            // an interval behaviour event.
            if ("true".equals(H5Location.configServiceGetConfig("lbs_h5seed_H5_LOCATION_INTERVAL"))) {
                Behavor behavor = new Behavor();
                behavor.setSeedID("H5_LOCATION_INTERVAL");
                behavor.setUserCaseID("H5_LOCATION");
                behavor.setBehaviourPro("LBS");
                behavor.setParam1(String.valueOf(costTime));
                LoggerFactory.getBehavorLogger().event(null, behavor);
            }
            JSONObject param = new JSONObject();
            param.put("result", "success");
            param.put("locateDuration", timeParam);
            param.put("locateStart", startTime + "");
            param.put("locateEnd", endTime + "");
            LoggerFactory.getTraceLogger().info("LBSLocationManagerProxy", "param:" + param.toJSONString());
        }
    }
    
    /**
     * Sends error 13 with the generic failure message. It does nothing if there is no bridge
     * context.
     */
    private void onLocationSucceedWithLocationNull() {
        if (h5BridgeContext != null) {
            JSONObject errorInfo = new JSONObject();
            errorInfo.put("error", 13);
            errorInfo.put("errorMessage", AlipayApplication.getInstance().getBundleContext()
                .getResourcesByBundle("android-phone-businesscommon-commonbiz")
                .getString(R.string.get_location_failed));
            h5BridgeContext.sendBridgeResult(errorInfo);
        }
    }
    
    /**
     * Reads the fields prepared by initParam, so it must run after it.
     */
    private void startLocation() {
        LBSLocationRequest locationRequest = new LBSLocationRequest();
        locationRequest.setIsHighAccuracy(isHighAccuracy);
        locationRequest.setNeedAddress(needAddress);
        // A single fix is requested, so the listener is expected to fire once per call.
        locationRequest.setOnceLocation(true);
        locationRequest.setTimeOut(timeOut);
        // The seconds field is converted to milliseconds. For example, the default 30 gives a
        // 30000 ms cache interval.
        long costTime = cacheTime * 1000;
        locationRequest.setCacheTimeInterval(costTime);
        locationRequest.setBizType(bizType);
        locationRequest.setNeedSpeed(isNeedSpeed);
        // H5: locate by h5 page or tiny app
        // ISH5:T, pageUrl, requestSource, isTinyApp
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("ISH5", "T");
        extraInfo.put("pageUrl", pageUrl);
        extraInfo.put("requestSource", "getCurrentLocation");
        extraInfo.put("isTinyApp", isTinyApp() ? "1" : "0");
        locationRequest.setExtraInfo(extraInfo);
        // For example, requestType 2 maps to level 7 and requestType 0 leaves the request's own
        // default level. Negative values also land in the default case and get level 5.
        switch (requestType) {
            case 0:
                break;
            case 1:
                locationRequest.setReGeoLevel(5);
                break;
            case 2:
                locationRequest.setReGeoLevel(7);
                break;
            case 3:
                locationRequest.setReGeoLevel(8);
                break;
            default:
                locationRequest.setReGeoLevel(5);
                break;
        }
        LoggerFactory.getTraceLogger().error(TAG, "getCurrentLocation regeocodeLevel:" + requestType);
        // The service is looked up through the micro application context each time a location is
        // requested.
        LBSLocationManagerService locationManagerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(LBSLocationManagerService.class.getName());
        locationManagerService.locationWithRequest(locationRequest, initOnLBSLocationListener());
    }

    /**
     * Entry point. Without an event, it only logs and returns, so no bridge reply is ever sent.
     * Otherwise, parameters are loaded before the request is built and submitted.
     */
    public void getCurrentLocation() {
        if (h5Event == null) {
            LoggerFactory.getTraceLogger().error(TAG, "event = null");
            return;
        }
        H5Log.d(TAG, "getLocation");
        initParam();
        startLocation();
    }
}
