package com.alipay.mobile.common.androidannotations;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Looks services and RPC proxies up through the application's micro application context.
 */
public final class MicroServiceUtil {

    private static MicroApplicationContext getContext() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    public static final <T> T getExtServiceByInterface(Class<T> interfaceClass) {
        return getContext().getExtServiceByInterface(interfaceClass.getName());
    }

    public static final <T> T getServiceByInterface(Class<T> interfaceClass) {
        return getContext().findServiceByInterface(interfaceClass.getName());
    }

    /**
     * Common services go through findServiceByInterface and external ones through
     * getExtServiceByInterface. Any other MicroService type yields null.
     */
    public static final <T extends MicroService> T getMicroService(Class<T> interfaceClass) {
        MicroApplicationContext context = getContext();
        if (CommonService.class.isAssignableFrom(interfaceClass)) {
            return context.findServiceByInterface(interfaceClass.getName());
        } else if (ExternalService.class.isAssignableFrom(interfaceClass)) {
            return context.getExtServiceByInterface(interfaceClass.getName());
        }
        return null;
    }

    public static final <T> T getRpcProxy(Class<T> facade) {
        RpcService rpcService = getServiceByInterface(RpcService.class);
        return rpcService.getRpcProxy(facade);
    }

    public static final <T> T getBgRpcProxy(Class<T> facade) {
        RpcService rpcService = getServiceByInterface(RpcService.class);
        return rpcService.getBgRpcProxy(facade);
    }
}
