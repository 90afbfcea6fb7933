/*
 * Routes a scan result whose codeType is arcode to a native route: route3 builds a one-entry
 * RouteInfo list holding a startApp URI with the code as arcodeId. It returns null for any other
 * input.
 */
package com.alipay.phone.scancode.callback;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scan.biz.RouteInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ARCodeRoutePlugin implements RoutePlugin {

    @Override
    public final List<RouteInfo> route3(String action, Map<String, String> data, String rawData) {
        List<RouteInfo> result = null;
        
        // The type match ignores case, so ARCODE also matches. Null data or any other codeType
        // falls through and returns null.
        if (data != null && "arcode".equalsIgnoreCase(data.get("codeType"))) {
            try {
                //构造AR入口
                String uri = "alipays://platformapi/startApp?appId=10000007&selectedTab=ar&showOthers=YES&appClearTop=false&arcodeId="
                        + data.get("code");
                result = buildRouteInfos("native", uri);
                return result;
            } catch (Exception e) {
                Logger.w("ARCodeRoutePlugin", "route code exceptoin");
            }
        }
        
        return result;
    }

    private static List<RouteInfo> buildRouteInfos(String method, String uri) {
        List<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
        RouteInfo info = new RouteInfo();
        info.setMethod(method);
        info.setUri(uri);
        routeInfos.add(info);
        return routeInfos;
    }
}
