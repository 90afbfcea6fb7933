/*
 * Holds pay callbacks and progress markers in two maps keyed by string, reached through a lazily
 * created shared instance.
 */
package com.alipay.mobile.phonecashier.service;

import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps pay callbacks and in-progress keys by string key.
 */
public class PhoneCashierPayAssist {

    private static volatile PhoneCashierPayAssist instance;

    public static PhoneCashierPayAssist getInstance() {
        if (instance == null) {
            instance = new PhoneCashierPayAssist();
        }
        return instance;
    }

    /**
     * These are plain HashMaps with no locking. Each key maps to at most one callback, and putting
     * a key again replaces the earlier callback.
     */
    private Map<String, PhoneCashierCallback> callbacks  = new HashMap<>();
    private Map<String, Boolean>              progressKeys        = new HashMap<>();

    public final void putCallback(String key, PhoneCashierCallback callback) {
        callbacks.put(key, callback);
    }

    public final PhoneCashierCallback getCallback(String key) {
        PhoneCashierCallback callback = null;
        // Returns null both for an unknown key and for a key stored with a null callback.
        if (callbacks.containsKey(key)) {
            callback = callbacks.get(key);
        }
        return callback;
    }

    public final PhoneCashierCallback removeCallback(String key) {
        PhoneCashierCallback callback = null;
        if (callbacks.containsKey(key)) {
            callback = callbacks.remove(key);
        }
        return callback;
    }

    public final void addProgressKey(String key) {
        // Only the key's presence matters; the stored value is always true.
        progressKeys.put(key, true);
    }

    public final boolean isProgressKeysEmpty() {
        return progressKeys.size() == 0;
    }

    /**
     * Returns the live map, so changes made through it show up in isProgressKeysEmpty and the
     * other methods.
     */
    public final Map<String, Boolean> getProgressKeys() {
        return progressKeys;
    }

    public final void removeProgressKey(String key) {
        if (progressKeys.containsKey(key)) {
            progressKeys.remove(key);
        }
    }

}
