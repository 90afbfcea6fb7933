package com.alipay.mobile.security.bio.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.security.bio.service.BioStoreService;

/** The bio store over the app's shared preferences: one store for the process. */
public class BioStoreServiceImpl implements BioStoreService {

    private static BioStoreServiceImpl sInstance;

    private final SharedPreferences preferences;

    private BioStoreServiceImpl(Context context) {
        preferences = context.getSharedPreferences("bio_store", Context.MODE_PRIVATE);
    }

    public static synchronized BioStoreServiceImpl getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BioStoreServiceImpl(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void store(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
