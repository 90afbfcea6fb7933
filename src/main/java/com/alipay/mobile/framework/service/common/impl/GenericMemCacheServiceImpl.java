package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.framework.service.common.GenericMemCacheService;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * GenericMemCacheService on a map.
 */
public class GenericMemCacheServiceImpl extends GenericMemCacheService {

    private static final class Entry {
        final String owner;
        final String group;
        final Object value;

        Entry(String owner, String group, Object value) {
            this.owner = owner;
            this.group = group;
            this.value = value;
        }
    }

    private final Map<String, Entry> mEntries = new ConcurrentHashMap<String, Entry>();

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
        mEntries.clear();
    }

    @Override
    public void put(String owner, String group, String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mEntries.remove(key);
        } else {
            mEntries.put(key, new Entry(owner, group, value));
        }
    }

    @Override
    public Object get(String owner, String key) {
        Entry entry = key == null ? null : mEntries.get(key);
        if (entry == null || (entry.owner != null && !entry.owner.equals(owner))) {
            return null;
        }
        return entry.value;
    }

    @Override
    public Object remove(String key) {
        Entry entry = key == null ? null : mEntries.remove(key);
        return entry == null ? null : entry.value;
    }

    @Override
    public void removeByGroup(String group) {
        for (Iterator<Entry> it = mEntries.values().iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.group == null ? group == null : entry.group.equals(group)) {
                it.remove();
            }
        }
    }
}
