/*
 * Prefetch handler that first asks the location service for one low-accuracy fix with address. It
 * then sends a fixed operation type whose request data carries the page url, client type, app
 * version and the location. Timeout, location cache window and an extra cache rule come from the
 * h5_preRPCRequest config, read in the constructor. startPreRPCRequestAsync builds the location
 * request. The listener's update callback, or its error-result callback with no location, builds
 * params via generateRpcRequestParam and hands them to doPreRpcRequest in the base class; the
 * integer-code failure callback only logs, so no RPC goes out on that path.
 */
package com.alipay.mobile.nebulabiz.prerpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationErrorResult;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationNewListener;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面预请求时先定位再发起RPC的处理类
 */
public class H5PreRPCRedEnvelopeHandler extends H5PreRPCBaseHandler {

    private static final String TAG = "H5PreRPCRedEnvelopeHandler";
    /**
     * Operation type sent by every request from this handler.
     */
    private static final String OPERATION_TYPE = "alipay.promoprod.camp.snsBizTrigger";

    // 当前页面url
    private String mUrl;
    /**
     * Location timeout in seconds, multiplied by 1000 for the request; it falls back to 2 when the
     * configured value is zero or negative.
     */
    private int mLbsTimeout = 2;
    /**
     * Location cache window in seconds, also scaled by 1000; it stays 30 unless the config gives a
     * positive value.
     */
    private int mLbsCacheTime = 30;
    /**
     * True only when the config's enablelbscacherule equals yes, ignoring case; the request then
     * gets the extra request rule.
     */
    private boolean mEnableLbsCacheRule = false;

    public H5PreRPCRedEnvelopeHandler(String url, String requestId, Bundle params) {
        super(requestId, params);
        mUrl = url;
        // Without a config provider, all three location settings keep their defaults.
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String config = configProvider.getConfig("h5_preRPCRequest");
            JSONObject preRPCConfig = H5Utils.parseObject(config);
            // A missing lbstimeout reads as empty, so the timeout stays 2; for example, lbstimeout
            // 5 with lbscachetime 0 gives a 5000 ms timeout and, since 0 is not positive, a 30000
            // ms cache window.
            String timeOut = H5Utils.getString(preRPCConfig, "lbstimeout", "");
            int lbsCacheTime = H5Utils.getInt(preRPCConfig, "lbscachetime", 30);
            mEnableLbsCacheRule = "yes".equalsIgnoreCase(H5Utils.getString(preRPCConfig,
                    "enablelbscacherule"));
            if (!TextUtils.isEmpty(timeOut)) {
                mLbsTimeout = H5Utils.parseInt(timeOut);
            }
            if (lbsCacheTime > 0) {
                mLbsCacheTime = lbsCacheTime;
            }
            // This runs after parsing, so lbstimeout 0 or -3 ends up as 2 seconds.
            if (mLbsTimeout <= 0) {
                mLbsTimeout = 2;
            }
        }
    }

    @Override
    public void startPreRPCRequestAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startPreRPCRequestAsync()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startPreRpcRequestWithLocationInfo();
    }


    /**
     * Returns null, because this handler builds its parameters in generateRpcRequestParam from the
     * location callback rather than here.
     */
    @Override
    public JSONObject handleRPCParams(Bundle params) {
        return null;
    }

    /**
     * lbsInfo holds LAT and LONG when a location exists, plus CITY_NAME and CITY_CODE when a
     * reverse-geocode result is present; with a null location, lbsInfo is an empty object.
     * requestData is the string form of a one-element array such as
     * [{"ctype":"Android","refer":url,"lbsInfo":{...},"version":...}], so it is never empty and
     * passes doPreRpcRequest's checks.
     */
    private JSONObject generateRpcRequestParam(LBSLocation location) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, "generateRpcRequestParam(com.alipay.mobile.common.lbs.LBSLocation)", new Class[]{LBSLocation.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject lbsInfoJo = new JSONObject();
        // lbs定位成功LBSLocation不为null
        if (location != null) {
            lbsInfoJo.put("LAT", location.getLatitude());
            lbsInfoJo.put("LONG", location.getLongitude());
            ReGeocodeResult reGeoCodeResult = location.getReGeocodeResult();
            if (reGeoCodeResult != null) {
                //城市名
                String cityName = reGeoCodeResult.getCity();
                // The province name is used when the city name is empty.
                if (TextUtils.isEmpty(cityName)) {
                    cityName = reGeoCodeResult.getProvince();
                }
                lbsInfoJo.put("CITY_NAME", cityName);
                //城市编码取adcode
                lbsInfoJo.put("CITY_CODE", reGeoCodeResult.getCityAdcode());
            }
        }

        JSONArray preRpc = new JSONArray();
        JSONObject data1Obj = new JSONObject();
        data1Obj.put("ctype", "Android");
        data1Obj.put("refer", mUrl);
        data1Obj.put("lbsInfo", lbsInfoJo);
        data1Obj.put("version", H5Utils.getVersion());
        preRpc.add(data1Obj);
        JSONObject params = new JSONObject();
        params.put("operationType", OPERATION_TYPE);
        params.put("requestData", preRpc.toJSONString());
        return params;
    }

    /**
     * A new listener is made for each location request; its success and error-result callbacks
     * call back into doPreRpcRequest on this handler.
     */
    private OnLBSLocationNewListener initOnLBSLocationListener() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initOnLBSLocationListener()", new Class[0], OnLBSLocationNewListener.class);
        if (result.isSupported) {
            return (OnLBSLocationNewListener) result.result;
        }
        return new OnLBSLocationNewListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationUpdate(LBSLocation location) {
                if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, "onLocationUpdate(com.alipay.mobile.common.lbs.LBSLocation)", new Class[]{LBSLocation.class}, Void.TYPE).isSupported) {
                    return;
                }
                doPreRpcRequest(generateRpcRequestParam(location));
            }

            // Only logs: unlike the error-result overload, this path sends no RPC, so the provider
            // gets no response for this request id.
            @Override
            public void onLocationFailed(int locationErrorCode) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(locationErrorCode)}, this, changeQuickRedirect, false, "onLocationFailed(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                H5Log.w(TAG, "onLocationFailed : " + locationErrorCode);
            }

            // On an error result the RPC is still sent, with an empty lbsInfo.
            @Override
            public void onLocationFailed(LBSLocationErrorResult errorResult) {
                if (PatchProxy.proxy(new Object[]{errorResult}, this, changeQuickRedirect, false, "onLocationFailed(com.alipay.mobile.common.lbs.LBSLocationErrorResult)", new Class[]{LBSLocationErrorResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                H5Log.w(TAG, "onLocationFailed : " + errorResult);
                doPreRpcRequest(generateRpcRequestParam(null));
            }
        };
    }

    /**
     * Asks for a single fix with address and without speed, using the configured timeout and cache
     * window in milliseconds. The reply arrives through the listener, so this returns before any
     * RPC is queued.
     */
    private void startPreRpcRequestWithLocationInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startPreRpcRequestWithLocationInfo()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LBSLocationRequest lbsRequest = new LBSLocationRequest();
        lbsRequest.setIsHighAccuracy(false);
        lbsRequest.setNeedAddress(true);
        lbsRequest.setOnceLocation(true);
        lbsRequest.setTimeOut(mLbsTimeout * 1000);
        lbsRequest.setCacheTimeInterval(mLbsCacheTime * 1000);
        lbsRequest.setBizType("offline_for_new");
        lbsRequest.setNeedSpeed(false);
        // The extra request rule is set only when the config enables it.
        if (mEnableLbsCacheRule) {
            lbsRequest.setRequestRule(18);
        }
        // Extra info marks the request as coming from H5 and carries the page url and the request
        // source.
        Map<String, Object> extraInfo = new HashMap();
        extraInfo.put("ISH5", "T");
        extraInfo.put("pageUrl", mUrl);
        extraInfo.put("requestSource", "getCurrentLocation");
        lbsRequest.setExtraInfo(extraInfo);
        lbsRequest.setReGeoLevel(5);
        LBSLocationManagerService mLBSLocationManagerService = (LBSLocationManagerService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(LBSLocationManagerService.class.getName());
        OnLBSLocationNewListener onLBSLocationNewListener = initOnLBSLocationListener();
        mLBSLocationManagerService.locationWithRequest(lbsRequest, onLBSLocationNewListener);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
