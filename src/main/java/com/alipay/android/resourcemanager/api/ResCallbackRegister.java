/*
 * Keeps a process-wide map from a business name to a callback that receives a cloud ID. A business
 * registers with regist, and a later post with that name forwards the cloud ID to the callback
 * registered last for it; a post for an unknown name is only logged.
 */
package com.alipay.android.resourcemanager.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResCallbackRegister{

    // 业务名与回调映射表
    private static Map<String, ResCallback> callbacks;

    /**
     * Volatile so that the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile ResCallbackRegister instance;

    private ResCallbackRegister() {
        callbacks = new ConcurrentHashMap<String, ResCallback>();
    }

    public static ResCallbackRegister getInstance() {
        if (instance == null) {
            synchronized (ResCallbackRegister.class) {
                if (instance == null) {
                    instance = new ResCallbackRegister();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the callback and calls it on the caller's thread; with no match, nothing is
     * delivered. A null bizName throws, because ConcurrentHashMap rejects null keys.
     */
    public void post(String bizName, String cloudId) {
        ResCallback callback = null;
        if (callbacks != null) {
            callback = callbacks.get(bizName);
        }
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResCallbackRegisterpost business = " + bizName + " " +
                ",callback = " + callback);
        if (callback != null) {
            callback.onReceiveCloudId(cloudId);
        }
    }

    /**
     * A second registration for the same name replaces the first. Both arguments must be non-null,
     * because ConcurrentHashMap rejects null keys and values.
     */
    public void regist(String bizName, ResCallback callback) {
        if (callbacks == null) {
            callbacks = new ConcurrentHashMap<String, ResCallback>();
        }
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "ResCallbackRegister register business = " + bizName + " " +
                ",callback = " + callback);
        callbacks.put(bizName, callback);
    }

    public interface ResCallback{
        void onReceiveCloudId(String cloudId);
    }
}
