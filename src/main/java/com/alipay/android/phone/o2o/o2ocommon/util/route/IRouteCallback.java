package com.alipay.android.phone.o2o.o2ocommon.util.route;

/**
 * Receives the messages of the classes it subscribed to through RouteManager.
 */
public interface IRouteCallback<T> {

    void onRouteMessage(T routeMsg);
}
