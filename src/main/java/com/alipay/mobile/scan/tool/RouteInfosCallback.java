/*
 * Receives the string a routing call produces once its route resolves.
 */
package com.alipay.mobile.scan.tool;

public interface RouteInfosCallback {
    void returnRouteInfos2(String str);
}
