/*
 * Keeps two maps: interface instances keyed by Class and arbitrary objects keyed by string.
 * queryInterface tries an exact class match first, then falls back to scanning the registered
 * instances and caches any match under the requested type, so later lookups hit directly.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.adapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 管理按类型注册的接口实例以及按key保存的额外业务数据.
 */
public class DynamicInterfaceManager {
    /**
     * 按class索引的接口实例.
     */
    private Map<Class<?>, Object> interfacesByType = new HashMap<>();
    /**
     * 外部存储的业务数据.
     */
    private Map<String, Object> extraBizDataMap = new HashMap<>();

    // 用于外部保存一些临时数据.
    public void addExtraBizData(String key, Object data) {
        // An existing key is overwritten, and null data is stored as a value.
        extraBizDataMap.put(key, data);
    }

    // 注册接口实例, 为null时忽略.
    public <T> void addInterface(Class<T> clazz, T obj) {
        if (null != obj) {
            interfacesByType.put(clazz, obj);
        }
    }

    //　获取用于外部临时交互的自定义对象.
    public Object getExtraBizData(String key) {
        return extraBizDataMap.get(key);
    }

    /**
     * 通过接口类型查询已注册的实例.
     *
     * 没有直接注册时会遍历所有实例, 找到第一个可赋值给该类型的实例并缓存到该类型下.
     */
    @SuppressWarnings("unchecked")
    public <T> T queryInterface(Class<T> interfaceClass) {
        Object obj = interfacesByType.get(interfaceClass);
        if (obj == null) {
            // HashMap iteration order is unspecified, so when several instances match, which one
            // is chosen does not follow registration order.
            for (Object serviceContainer : interfacesByType.values()) {
                if (interfaceClass.isAssignableFrom(serviceContainer.getClass())) {
                    obj = serviceContainer;
                    // Once cached here, later queries for this type return this instance even if
                    // another match is registered afterwards.
                    interfacesByType.put(interfaceClass, serviceContainer);
                    break;
                }
            }
        }
        // Returns null when nothing matches.
        return (T) obj;
    }
}
