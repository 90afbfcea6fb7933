package com.alipay.mobile.security.bio.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.security.bio.security.AESEncrypt;
import com.alipay.mobile.security.bio.security.RSAEncrypt;
import com.alipay.mobile.security.bio.security.RandomHelper;
import com.alipay.mobile.security.bio.service.BioStoreParameter;
import com.alipay.mobile.security.bio.service.BioStoreResult;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.utils.BioLog;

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

    @Override
    public byte[] getRandom() {
        return RandomHelper.random(16);
    }

    /** The content AES-encrypted with the random key, and the key RSA-encrypted with the public key; null on failure. */
    @Override
    public BioStoreResult encryptWithRandom(BioStoreParameter parameter) {
        try {
            BioStoreResult result = new BioStoreResult();
            result.encodeContext = AESEncrypt.encrypt(parameter.content, parameter.random);
            result.encodeSeed = RSAEncrypt.encrypt(RSAEncrypt.loadPublicKeyByStr(parameter.publicKey), parameter.random);
            return result;
        } catch (Exception e) {
            BioLog.e(e.toString());
            return null;
        }
    }
}
