/*
 * Requests advertisement space info for a list of space codes once per Context and caches the
 * usable results by space code. The helper registers itself as the service callback: onSuccess
 * rebuilds the cache from spaces that have at least one object and notifies the stored listener,
 * while onFail leaves an empty cache. getSpaceInfo reads that cache, and onDestroy removes the
 * Context's instance and resets its state. isWebView is a standalone check of whether a space's
 * first object is web content.
 */
package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantIntentParams;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobilecsa.common.service.rpc.model.merchant.MerchantShopInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MerchantCdpHelper implements AdvertisementService.IAdGetSpaceInfoCallBack {

    /**
     * Null until the first response arrives; readers copy the field into a local first because
     * onDestroy can set it back to null.
     */
    private ConcurrentHashMap<String, SpaceInfo> spaceInfoMap;
    private INotifyAdData notifyCallback;
    /**
     * Prevents repeat requests; it is set even when the service lookup fails, so no retry happens
     * until onDestroy resets it.
     */
    private boolean initStarted = false;

    private static HashMap<Context, MerchantCdpHelper> instances = new HashMap<>();


    private MerchantCdpHelper() {
    }

    public static MerchantCdpHelper getInstance(Context context) {
        synchronized (instances) {
            // A null context is never registered, and get(null) then returns null, so
            // getInstance(null) yields null.
            if (context != null && !instances.containsKey(context)) {
                instances.put(context, new MerchantCdpHelper());
            }
            return instances.get(context);
        }
    }


    public static boolean isWebView(SpaceInfo spaceInfo) {
        // A null multiStyle is no BANNER. Only the first object decides, and URL or HTML
        // content counts as a web view.
        if (spaceInfo != null && spaceInfo.multiStyle != null && TextUtils.equals(spaceInfo.multiStyle.trim(), "BANNER")
                && spaceInfo.spaceObjectList != null
                && !spaceInfo.spaceObjectList.isEmpty()) {
            //以第一条内容的类型判断是否为网页
            SpaceObjectInfo objectInfo = spaceInfo.spaceObjectList.get(0);
            if (TextUtils.equals(objectInfo.contentType, "URL")
                    || TextUtils.equals(objectInfo.contentType, "HTML")) {
                return true;
            }
        }
        return false;
    }

    public static void onDestroy(Context context) {
        synchronized (instances) {
            // The removed instance is emptied and its listener dropped, so a later response on it
            // notifies nobody.
            MerchantCdpHelper instance = instances.remove(context);
            if (instance != null) {
                if (instance.spaceInfoMap != null) {
                    instance.spaceInfoMap.clear();
                    instance.spaceInfoMap = null;
                }
                instance.notifyCallback = null;
                instance.initStarted = false;
            }
        }
    }


    public SpaceInfo getSpaceInfo(String spaceCode) {
        // Null when nothing is cached yet or the code was not among the usable spaces.
        ConcurrentHashMap<String, SpaceInfo> map = spaceInfoMap;
        return map != null ? map.get(spaceCode) : null;
    }

    @Override
    public void onFail(List<String> fails) {
        // A failed request leaves an empty cache, so every lookup returns null and the listener is
        // not called.
        ConcurrentHashMap<String, SpaceInfo> map = spaceInfoMap;
        if (map == null) {
            spaceInfoMap = new ConcurrentHashMap<>();
        } else {
            map.clear();
        }
    }

    @Override
    public void onSuccess(List<SpaceInfo> spaceInfos) {
        ConcurrentHashMap<String, SpaceInfo> map = spaceInfoMap;
        if (map == null) {
            map = new ConcurrentHashMap<>();
            spaceInfoMap = map;
        } else {
            map.clear();
        }

        // Spaces without objects are dropped; if two share a space code, the later one replaces
        // the earlier.
        for (SpaceInfo spaceInfo : spaceInfos) {
            if (spaceInfo != null && spaceInfo.spaceObjectList != null
                    && !spaceInfo.spaceObjectList.isEmpty()) {

                map.put(spaceInfo.spaceCode, spaceInfo);
            }
        }
        INotifyAdData callback = notifyCallback;
        // The listener is told only when at least one usable space was cached.
        if (callback != null && !map.isEmpty()) {
            callback.onCallBackAfterAdRpcSuccessInThread();
        }
    }

    public void startInitAdCode(List<String> adCodes, MerchantShopInfo merchantShopInfo, MerchantIntentParams intentParams, INotifyAdData callData) {
        if (initStarted) {
            return;
        }
        Map<String, String> extMap = new HashMap<>();
        // Extra request parameters: the "adCode" entry carries the shop's cityId, and "from"
        // carries the intent's source.
        extMap.put("shopId", merchantShopInfo.shopId);
        extMap.put("pid", merchantShopInfo.pid);
        extMap.put("adCode", merchantShopInfo.cityId);
        extMap.put("shopCategory", merchantShopInfo.industry);
        extMap.put("from", intentParams.source);

        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation("", false);
        // With no last known location, longitude and latitude are sent as empty strings.
        String lng = location != null ? String.valueOf(location.getLongitude()) : "";
        String lat = location != null ? String.valueOf(location.getLatitude()) : "";
        extMap.put("lng", lng);
        extMap.put("lat", lat);
        // Stored before the request starts so that a response can already find the listener.
        this.notifyCallback = callData;

        AdvertisementService advertisementService = (AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class);
        if (advertisementService != null) {
            advertisementService.batchGetSpaceInfoByCode(adCodes, extMap, true, this);
        }
        initStarted = true;
    }



    /**
     * Called from onSuccess only, once usable space info has been cached.
     */
    public interface INotifyAdData {
        public void onCallBackAfterAdRpcSuccessInThread();
    }
}
