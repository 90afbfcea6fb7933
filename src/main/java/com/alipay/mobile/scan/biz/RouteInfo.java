/*
 * Describes one routing target as a method name and a URI, and parses a JSON array of such targets
 * into the list that CodeHandler tries in order.
 */
package com.alipay.mobile.scan.biz;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

import java.util.List;

public class RouteInfo {
    private static final String TAG = "RouteInfo";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 路由方式：native-原生方式，mspay-收银台，web/webview-h5方式
    private String method;
    private String uri; // 跳转地址

    /**
     * Returns whatever JSON.parseArray yields after logging it; the list keeps the array order,
     * which is the order CodeHandler tries the routes in, and an element has a null method or uri
     * when that key is missing.
     */
    public static List<RouteInfo> createListFromJson(String arrayJson) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arrayJson}, null, changeQuickRedirect, true, "createListFromJson(java.lang.String)", new Class[]{String.class}, List.class);
    	if (proxyResult.isSupported) {
			return (List) proxyResult.result;
		}
        List<RouteInfo> routeInfos = JSON.parseArray(arrayJson, RouteInfo.class);
        Logger.d(TAG, "routeInfos " + routeInfos);

        return routeInfos;
    }

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
    	PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
    	if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        // For a route with no uri this gives "method=web, uri=null".
        StringBuilder sb = new StringBuilder();
        sb.append("method=");
        sb.append(method);
        sb.append(", uri=");
        sb.append(uri);

        return sb.toString();
    }
}
