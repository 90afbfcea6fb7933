/*
 * Caches platform services by interface name in a lazily created, process-wide instance, so
 * repeated lookups skip the application context. getExtService and findService share the cache and
 * the same steps: create the map on first use, return a cached non-null entry, and otherwise ask
 * the MicroApplicationContext and store what it returns. close empties the cache and drops the
 * instance, after which getInstance builds a new one.
 */
package com.alipay.phone.scancode.support;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务查找池，用于缓存服务对象，避免直接使用AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(name)查找性能比较差
 */
public class ServicePool {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and reset to null by close.
     */
    private static ServicePool instance = null;
    private MicroApplicationContext microApplicationContext;
    /**
     * Keyed by the interface name passed to the lookups; null until open runs.
     */
    Map<String, Object> serviceCache;

    private ServicePool() {
    }

    public static ServicePool getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], ServicePool.class);
        if(result.isSupported) {
            return (ServicePool)result.result;
        }

        if(instance == null) {
            instance = new ServicePool();
        }

        return instance;
    }

    public final ExternalService getExtService(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, "getExtService(java.lang.String)", new Class[]{String.class}, ExternalService.class);
        if(result.isSupported) {
            return (ExternalService) result.result;
        }

        if (this.serviceCache == null) {
            this.open();
        }

        // A null entry, whether absent or stored from a failed lookup, sends the call back to the
        // context, so a missing service is looked up again on every call.
        ExternalService service = (ExternalService) this.serviceCache.get(name);
        if (service == null) {
            if (this.microApplicationContext == null) {
                // The context is fetched once and kept for the life of this instance.
                this.microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            }

            service = (ExternalService) this.microApplicationContext.findServiceByInterface(name);
            if (this.serviceCache != null) {
                try {
                    this.serviceCache.put(name, service);
                } catch (Exception e) {
                    Logger.e("ServicePool", "getExtService()" + name + "error: " + e.getMessage());
                }
            }
        }

        return service;
    }

    /**
     * Same lookup as getExtService but without the cast, returning a plain Object that callers
     * cast to the type they need.
     */
    public final Object findService(String serviceName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{serviceName}, this, changeQuickRedirect, false, "findService(java.lang.String)", new Class[]{String.class}, Object.class);
        if(result.isSupported) {
            return result.result;
        }

        if(this.serviceCache == null) {
            this.open();
        }

        // find cache service
        Object service = this.serviceCache.get(serviceName);
        if(service == null) {
            // find not cache service
            if(this.microApplicationContext == null) {
                this.microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
            }

            service = this.microApplicationContext.findServiceByInterface(serviceName);
            if(this.serviceCache != null) {
                try {
                    this.serviceCache.put(serviceName, service);
                } catch (Exception e) {
                    Logger.e("ServicePool", "findService()" + serviceName, e);
                }
            }
        }

        return service;
    }

    public final void close() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "close()", new Class[0], Void.TYPE);
        if(result.isSupported) {
            return;
        }

        if(this.serviceCache != null) {
            this.serviceCache.clear();
        }

        // A caller still holding the old instance keeps an empty cache, while getInstance returns
        // a new pool.
        instance = null;
    }

    public final void open() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "open()", new Class[0], Void.TYPE);
        if(result.isSupported) {
            return;
        }

        // Replaces any existing map, discarding the cached services.
        this.serviceCache = new HashMap();
    }
}
