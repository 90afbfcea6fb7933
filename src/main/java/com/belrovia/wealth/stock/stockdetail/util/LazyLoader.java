/*
 * Keeps one lazily created instance that accepts a Handler only if it runs on the main looper; the
 * first accepted handler is stored, and initialized stays true afterwards.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.os.Handler;
import android.os.Looper;

import com.belrovia.wealth.stock.log.Logger;

/**
 * 延迟加载器
 *
 */
public class LazyLoader {
    private static final String TAG = "LazyLoader";

    private static LazyLoader instance = null;

    public boolean initialized = false;

    private Handler handler;

    private LazyLoader() {
    }

    public static LazyLoader getInstance() {
        if (instance == null) {
            instance = new LazyLoader();
        }
        return instance;
    }

    public final boolean init(Handler aHandler) {
        // Once initialized, later calls return true and keep the stored handler, even when
        // aHandler differs or is null.
        if (initialized) {
            Logger.info(TAG, "[stock]", "handler has been initialized");
            return true;
        } else if (aHandler != null) {
            if (aHandler.getLooper() == Looper.getMainLooper()) {
                handler = aHandler;
                initialized = true;
                return true;
            } else {
                Logger.warn(TAG, "[stock]", "handler is not in ui thread");
                initialized = false;
                return false;
            }
        } else {
            Logger.warn(TAG, "[stock]", "handler is null");
            initialized = false;
            return false;
        }
    }
}
