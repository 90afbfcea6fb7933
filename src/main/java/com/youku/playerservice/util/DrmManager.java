/*
 * Holds a process-wide random key and key index used for DRM encryption. encryptWithRandomKey
 * makes a fresh six-digit key with SecureRandom and stores it in the static randomKey, so
 * getRandomKey later returns the same key. It then encrypts through the SecurityGuardManager
 * static data encryption component. getKeyIndex reads the index from the KEY_INDEX shared
 * preferences only once and serves later calls from latestKeyIndex.
 */
package com.youku.playerservice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;

import java.security.SecureRandom;
import java.util.Random;

public class DrmManager {
    public static final String TAG = DrmManager.class.getSimpleName();

    public static String randomKey = "123456";
    public static String latestKeyIndex = "";

    public static String getRandomKey() {
        return randomKey;
    }

    public static String getKeyIndex(Context context) {
        String index = "";
        if (!TextUtils.isEmpty(latestKeyIndex)) {
            new StringBuilder("getKeyIndex latestKeyIndex:").append(latestKeyIndex);
            index = latestKeyIndex;
        } else {
            //从本地获取上一次的KeyIndex
            SharedPreferences sp = context.getSharedPreferences("KEY_INDEX", Context.MODE_PRIVATE);
            // Falls back to a built-in default index when none is stored; the result is cached
            // next, so preferences are not read again in this process.
            index = sp.getString("key_index", "23570660");
            new StringBuilder("get latestKeyIndex:").append(latestKeyIndex);
            latestKeyIndex = index;
        }
        return index;
    }

    public static String encryptWithRandomKey(Context context, String key, String content) {
        final StringBuilder sb = new StringBuilder();
        final Random r = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            sb.append(r.nextInt(10));
        }
        randomKey = sb.toString();
        // Mind the argument order: the generated key goes in as encryptByWsg's key, the caller's
        // key becomes its clear argument, and content becomes KeyID.
        return encryptByWsg(context, randomKey, key, content);
    }

    private static String encryptByWsg(Context context, String key, String clear, String KeyID) {
        String ret = "";

        try {
            //使用随机密钥加密
            String encrypted = SecurityGuardManager.getInstance(context).getStaticDataEncryptComp().staticSafeEncrypt(16, clear, key, KeyID);
            return encrypted;
        } catch (Exception e) {
            new StringBuilder("encryptRSAByWsg fail:").append(e.getMessage());
            e.printStackTrace();
        }

        return ret;
    }
}
