/*
 * Looks up framework services by interface from the micro-application context and builds RPC
 * proxies on top of the RpcService found that way. getRpcProxy goes through getRpcService, which
 * goes through getSystemService, so every lookup here shares the same null warning.
 */
package com.alipay.android.phone.arenvelope.widget;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;

public class ServiceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static <T> T getSystemService(Class<T> tClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tClass}, null, changeQuickRedirect, true, "getSystemService(java.lang.Class)", new Class[]{Class.class}, Object.class);
        if(result.isSupported){
            return (T) result.result;
        }
        // The service is keyed by the interface's class name and cast unchecked. A null result is
        // logged by warnNull and still returned, so callers must check for null.
        Object service = AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(tClass.getName());
        warnNull("getSystemService", service);
        return ((T) service);
    }

    public static RpcService getRpcService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getRpcService()", new Class[0], RpcService.class);
        if(result.isSupported){
            return (RpcService) result.result;
        }
        return getSystemService(RpcService.class);
    }

    public static <T> T getRpcProxy(Class<T> t) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{t}, null, changeQuickRedirect, true, "getRpcProxy(java.lang.Class)", new Class[]{Class.class}, Object.class);
        if(result.isSupported){
            return (T) result.result;
        }
        return getRpcService().getRpcProxy(t);
    }

    /**
     * 如果返回的服务是空则写打印日志
     */
    private static void warnNull(String tag, Object service) {
        if(PatchProxy.proxy(new Object[]{tag,service}, null, changeQuickRedirect, true, "warnNull(java.lang.String,java.lang.Object)", new Class[]{String.class,Object.class}, Void.TYPE).isSupported){
            return;
        }
        // Only a null service triggers the warning, and the tag names the calling method in the
        // message.
        if (service == null){
            LoggerFactory.getTraceLogger().warn("Ar ServiceFactory", tag + " return null!");
        }
    }

}
