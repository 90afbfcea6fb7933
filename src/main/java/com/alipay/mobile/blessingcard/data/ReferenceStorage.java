/*
 * In-memory map that keeps values as object references, with every key first passed through
 * CommonUtil.buildCacheKey. The map is created on the first set and dropped again by clear, and
 * each lookup treats a missing map as empty. Both typed getters ignore their type argument and
 * return the stored object with an unchecked cast.
 */
package com.alipay.mobile.blessingcard.data;

import com.alibaba.fastjson.TypeReference;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 引用数据存储
 */
public class ReferenceStorage extends BaseDataStorage {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until the first set, and null again after clear.
     */
    private Map<String, Object> cache;

    @Override
    public final <T> T getByReference(String name, TypeReference<T> typeReference) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, typeReference}, this, patchRedirect, false, "get(java.lang.String,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) get(name);
    }

    @Override
    public final <T> T getByClass(String name, Class<T> type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, type}, this, patchRedirect, false, "get(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) get(name);
    }

    @Override
    public final void set(String name, Object model) {
        if (PatchProxy.proxy(new Object[]{name, model}, this, patchRedirect, false, "set(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.cache == null) {
            this.cache = new HashMap();
        }
        // A null model is stored too, but get cannot tell it from an absent key, so it reads back
        // as null.
        this.cache.put(CommonUtil.buildCacheKey(name), model);
    }

    public final synchronized void clear() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "clear()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Setting the field to null makes the next set create a new map.
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
    }

    @Override
    public final void remove(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.cache != null) {
            this.cache.remove(CommonUtil.buildCacheKey(name));
        }
    }

    public final Object get(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "get(java.lang.String)", new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Applies the same buildCacheKey transform as set and remove, so a name always maps to the
        // same entry.
        return this.cache == null ? null : this.cache.get(CommonUtil.buildCacheKey(name));
    }
}
