/*
 * Base for a data manager that reads and writes keyed values through one BaseDataStorage and tells
 * registered IDataReceiver objects about changes. Each method first offers the call to PatchProxy
 * and returns the patched result when isSupported is true. Otherwise get, set and remove pass
 * straight to storage, which must be assigned before any of them is used. Writing and notifying
 * are separate: set stores a value without telling anyone, and notifyChanged sends a one-entry map
 * to receivers without storing it, so a caller that wants both must call both.
 */
package com.alipay.mobile.blessingcard.data;

import com.alibaba.fastjson.TypeReference;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据管理器
 */
public abstract class BaseDataManager {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class, so it is shared by all
     * instances.
     */
    public static ChangeQuickRedirect patchRedirect;
    /** 观察者列表 */
    private List<WeakReference<IDataReceiver>> receivers;
    /** 数据存储实现 */
    BaseDataStorage storage;

    /**
     * 获取数据源名称
     * @return 数据源名称
     */
    public abstract String getSourceName();

    /**
     * 通知观察者数据变化
     * @param models 数据
     */
    private void notifyReceivers(Map<String, Object> models) {
        if (PatchProxy.proxy(new Object[]{models}, this, patchRedirect, false, "notifyDataChanged(java.util.Map)", new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is sent when no receiver was ever registered (the list is still null) or when
        // all of them were unregistered.
        if (receivers == null || receivers.size() <= 0) {
            return;
        }
        // Receivers are held weakly, so one that was garbage-collected is skipped, but its cleared
        // reference stays in the list. Each live receiver gets the same map plus getSourceName()
        // as the extra argument, and a receiver registered twice is called twice.
        for (WeakReference<IDataReceiver> weakRef : receivers) {
            if (weakRef != null && weakRef.get() != null) {
                weakRef.get().onDataChanged(models, getSourceName());
            }
        }
    }

    /**
     * 获取数据
     * @param name 数据key
     * @param typeReference 泛型
     * @param <T> 泛型
     * @return 数据
     */
    public <T> T getByReference(String name, TypeReference<T> typeReference) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, typeReference}, this, patchRedirect, false, "get(java.lang.String,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return storage.getByReference(name, typeReference);
    }

    /**
     * 获取数据
     * @param name 数据key
     * @param type 类型
     * @param <T> 泛型
     * @return 数据
     */
    public <T> T getByClass(String name, Class<T> type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, type}, this, patchRedirect, false, "get(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return storage.getByClass(name, type);
    }

    /**
     * 注册观察者
     * @param receiver 观察者
     */
    public final synchronized void register(IDataReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{receiver}, this, patchRedirect, false, "register(com.alipay.mobile.blessingcard.data.IDataReceiver)", new Class[]{IDataReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is created on the first registration and stays null until then.
        if (receivers == null) {
            receivers = new ArrayList<>();
        }
        // There is no duplicate check, so the same receiver added twice gets two entries. The
        // reference is weak, so registering does not keep the receiver alive and the caller must
        // hold it.
        receivers.add(new WeakReference(receiver));
    }

    /**
     * 解注册观察者
     * @param receiver 观察者
     */
    public final synchronized void unregister(IDataReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{receiver}, this, patchRedirect, false, "unregister(com.alipay.mobile.blessingcard.data.IDataReceiver)", new Class[]{IDataReceiver.class}, Void.TYPE).isSupported) {
            return;
        }
        if (receivers != null && receivers.size() > 0) {
            Iterator<WeakReference<IDataReceiver>> iterator = receivers.iterator();
            while (iterator.hasNext()) {
                WeakReference<IDataReceiver> receiverRef = iterator.next();
                // The match is by identity and every matching entry is removed, so one call undoes
                // repeated registrations. Entries whose referent was collected do not match and
                // remain.
                if (receiverRef != null && receiverRef.get() == receiver) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 设置数据
     * @param key 数据key
     * @param value 数据value
     */
    public void set(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "set(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        storage.set(key, value);
    }

    /**
     * 移除数据
     * @param key 数据key
     */
    public final void remove(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        storage.remove(key);
    }

    /**
     * 通知观察者数据变化
     * @param key 数据key
     * @param value 数据value
     */
    public final void notifyChanged(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, patchRedirect, false, "notifyDataChanged(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh map is built per call, so no map is shared between notifications; a null value
        // is passed through as is.
        Map<String, Object> changed = new HashMap<>();
        changed.put(key, value);
        notifyReceivers(changed);
    }

    /**
     * 获取字符串数据
     * @param key key
     * @return data
     */
    public final String getString(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "getString(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The String cast happens at this call site, so a stored value of another type throws
        // ClassCastException here. An example is BuildInDataStorage's model for 'wufuDetail19'.
        // That exception, like any from the storage, is logged and turned into null.
        try {
            return getByClass(key, String.class);
        } catch (Exception e) {
            LogCatUtil.warn("BlessingCard", e);
            return null;
        }
    }
}
