/*
 * Chains several storages into one. Reads walk them in the order they were added and stop at the
 * first non-null value, while set and remove go to every storage. A value found by a read is also
 * copied into the ReferenceStorage member, if one was added, unless that storage already holds the
 * same object. For example, with a ReferenceStorage added before a BuildInDataStorage, the first
 * read of 'lmacshare19' misses the reference map and takes the built-in default. That default is
 * then stored in the map, so the next read is answered there.
 */
package com.alipay.mobile.blessingcard.data;

import com.alibaba.fastjson.TypeReference;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 联合数据存储
 */
public class ComposeDataStorage extends BaseDataStorage {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until the first addDataStorage call; reads and writes iterate it directly, so at least
     * one storage must be added first.
     */
    private List<BaseDataStorage> storages;
    /**
     * Holds the last ReferenceStorage added, which also stays in storages as an ordinary member.
     */
    private ReferenceStorage referenceStorage;

    private void syncToReference(String key, Object model) {
        if (PatchProxy.proxy(new Object[]{key, model}, this, patchRedirect, false, "syncToReference(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The comparison is by identity, so a value that came from the reference storage itself is
        // not written back.
        if (referenceStorage != null && referenceStorage.get(key) != model) {
            referenceStorage.set(key, model);
        }
    }

    @Override
    public final <T> T getByReference(String name, TypeReference<T> typeReference) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, typeReference}, this, patchRedirect, false, "get(java.lang.String,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, TypeReference.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        T result = null;
        for (BaseDataStorage storage : this.storages) {
            result = storage.getByReference(name, typeReference);
            // A null from one storage means not found, so a stored null cannot hide a later
            // storage's value. If every storage returns null, null is returned.
            if (result != null) {
                syncToReference(name, result);
                return result;
            }
        }
        return result;
    }

    @Override
    public final <T> T getByClass(String name, Class<T> type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{name, type}, this, patchRedirect, false, "get(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        T result = null;
        for (BaseDataStorage storage : this.storages) {
            result = storage.getByClass(name, type);
            if (result != null) {
                syncToReference(name, result);
                return result;
            }
        }
        return result;
    }

    @Override
    public final void set(String name, Object model) {
        if (PatchProxy.proxy(new Object[]{name, model}, this, patchRedirect, false, "set(java.lang.String,java.lang.Object)", new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        for (BaseDataStorage storage : this.storages) {
            storage.set(name, model);
        }
    }

    @Override
    public final void remove(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, patchRedirect, false, "remove(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        for (BaseDataStorage storage : this.storages) {
            storage.remove(name);
        }
    }

    public final void addDataStorage(BaseDataStorage storage) {
        if (PatchProxy.proxy(new Object[]{storage}, this, patchRedirect, false, "addDataStorage(com.alipay.mobile.blessingcard.data.BaseDataStorage)", new Class[]{BaseDataStorage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.storages == null) {
            this.storages = new ArrayList();
        }
        if (storage instanceof ReferenceStorage) {
            this.referenceStorage = (ReferenceStorage) storage;
        }
        this.storages.add(storage);
    }
}
