/*
 * Keeps the chat background list as a single string in an app-private SharedPreferences file,
 * reached through one lazily created instance.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public class ImagesStoreConfig {
    static final String 		TAG 	    = ImagesStoreConfig.class.getSimpleName();
    SharedPreferences			preferences = null;

    // -------------------------------------------------
    // single tone
    // -------------------------------------------------
    private ImagesStoreConfig() {
        super();
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the "CHAT_BG_STORE" file.
        preferences = AlipayApplication.getInstance().getApplicationContext()
            .getSharedPreferences("CHAT_BG_STORE", 0);
    }

    public static ImagesStoreConfig getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * The holder idiom creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class SingleTonHolder {
        private static final ImagesStoreConfig instance = new ImagesStoreConfig();// 单例，创建一个实例
    }


    public final String getImagesData() {
        LoggerFactory.getTraceLogger().debug(TAG, "getImagesData");
        String imagesData = null;
        if (preferences != null) {
            // Returns null when nothing has been stored yet.
            imagesData = preferences.getString("IMAGES_DATA", null);
        }
        return imagesData;
    }

    /** Stores the background list (JSON) that getImagesData gives back. */
    public final void storeImagesData(String imagesData) {
        LoggerFactory.getTraceLogger().debug(TAG, "storeImagesData");
        if (preferences != null) {
            // apply() updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            preferences.edit().putString("IMAGES_DATA", imagesData).apply();
        }
    }
}
