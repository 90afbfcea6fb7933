package com.alipay.mobile.socialtimelinesdk.data;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects from the publish service to the publish page by name (the page's listener under
 * "tpType" ...): the service adds one before it opens the page, the page reads it and removes it
 * when it closes. One instance, held by PublishComponentHolder.
 */
public final class PublishComponentHelper {
    private final ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<String, Object>();

    PublishComponentHelper(byte unused) {
    }

    public static PublishComponentHelper getInstance() {
        return PublishComponentHolder.publishHelper;
    }

    /** Keeps the object under the key, in place of an earlier one; a null object drops the key. */
    public void AddObject(String key, Object object) {
        if (object == null) {
            objects.remove(key);
        } else {
            objects.put(key, object);
        }
    }

    public Object getObject(String key) {
        return objects.get(key);
    }

    public void removeObject(String key) {
        objects.remove(key);
    }
}
