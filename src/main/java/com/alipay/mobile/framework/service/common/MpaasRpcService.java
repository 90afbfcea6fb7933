package com.alipay.mobile.framework.service.common;

/**
 * The rpc proxies for modules that run apart from the framework's own services (their own
 * Context, no service lookup of their own).
 */
public interface MpaasRpcService {

    /** A proxy of the facade whose calls go out as background requests. */
    <T> T getBgRpcProxy(Class<T> facade);
}
