package com.alipay.mobile.chatsdk.util;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.service.PinyinSearchService;

/**
 * An account name in pinyin, for sorting and searching the account lists: each character by its
 * first reading from the pinyin service (its library loaded by the caller), a character without
 * one as it is (upper case).
 */
public class PinyinUtils {

    public static String name2Pinyin(PinyinSearchService pinyinService, String name) {
        if (TextUtils.isEmpty(name) || pinyinService == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String upper = name.toUpperCase();
        for (int i = 0; i < upper.length(); i++) {
            char c = upper.charAt(i);
            String[] readings = pinyinService.getPinyinStringArray(c);
            if (readings == null || readings.length == 0 || TextUtils.isEmpty(readings[0])) {
                builder.append(c);
            } else {
                builder.append(readings[0]);
            }
        }
        return builder.toString();
    }
}
