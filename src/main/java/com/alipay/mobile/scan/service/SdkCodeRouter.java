/*
 * Builds a route request from a scanned code value and its scene, then sends it and returns the
 * server's RouteRes, which may be null. The send is synchronous, so callers run it off the main
 * thread, as the export service does through its executor. routeRouteRes hands a result on to
 * CodeHandler.
 */
package com.alipay.mobile.scan.service;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.biz.RouteRequest;
import com.alipay.mobilecodec.service.pai.res.RouteRes;
import com.alipay.phone.scancode.support.LastLocationFinder;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码能力在非钱包宿主中使用时，route过程
 */
public class SdkCodeRouter {
    public static final String TAG = "SdkCodeRouter";

    /**
     * 非钱包宿主route结果都不进入正常流程处理
     *
     * @param type                          扫码类型
     * @param sceneChannelId                scene id
     * @param scene                         场景
     */
    public static RouteRes requestCodec(final String type, String sceneChannelId, String scene, final String codeValue) {
        Logger.d(TAG, "requestCodec(type : " + type
                + ", sourceId : " + sceneChannelId
                + ", product : " + scene
                + ", codeValue : " + codeValue +")");
        RouteRequest request = new RouteRequest(AlipayApplication.getInstance().getMicroApplicationContext());
        String location = LastLocationFinder.getLastLocation();
        Map<String, Object> addInfos = new HashMap<String, Object>();
        addInfos.put("code", codeValue);
        // The scene values are packed into a JSON-shaped string, so scene "pay" and channel "c1"
        // give {"scene":"pay", "sceneChannelId":"c1"}.
        addInfos.put("extra", "{\"scene\":\"" + scene + "\", \"sceneChannelId\":\"" + sceneChannelId + "\"}");
        Logger.d(TAG, "Code, Start to request router server");
        // The type, extra info and last known location are sent, and the other arguments are null
        // or false.
        RouteRes routeRes = request.send(type, null, addInfos, null, location, null, false, false);
        // A null result is only logged and returned as is. The export service then passes it to
        // the host's callback unchanged.
        if (routeRes == null) {
            Logger.w(TAG, "The Remote Route Result is null");
        }
        return routeRes;
    }

    public static void routeRouteRes(RouteRes routeRes){
        CodeHandler.routeRouteRes(routeRes);
    }
}
