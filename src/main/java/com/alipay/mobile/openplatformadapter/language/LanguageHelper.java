/*
 * Parses per-app localized names from the raw "language" resource once per product version and
 * stores them as a JSON array in the LanguageCache preferences. getLocalLanguage reads them back
 * as a map keyed by app id. Until initLocalLanguage has stored data, getLocalLanguage returns an
 * empty map.
 */
package com.alipay.mobile.openplatformadapter.language;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.modle.LanguageAppModle;
import com.alipay.mobile.openplatformadapter.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LanguageHelper {

    /**
     * Missing or unparsable JSON leaves the map empty. When two models share an appId, the later
     * one replaces the earlier one.
     */
    public static ConcurrentHashMap<String, LanguageAppModle> getLocalLanguage() {
        long currentTimeMillis = System.currentTimeMillis();
        ConcurrentHashMap<String, LanguageAppModle> hashMap = new ConcurrentHashMap<>();
        try {
            LanguageCache cache = LanguageCache.getInstance();
            List<LanguageAppModle> parseArray = JSON.parseArray(cache.preferences != null ? cache.preferences.getString("key_language_stage", null) : null, LanguageAppModle.class);
            if (parseArray != null) {
                for (LanguageAppModle languageAppModle : parseArray) {
                    // ConcurrentHashMap rejects null keys. A model with a null appId therefore
                    // throws, the exception is caught and logged below, and the entries added so
                    // far are kept.
                    hashMap.put(languageAppModle.appId, languageAppModle);
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("LanguageHelper", e.toString());
        }
        LoggerFactory.getTraceLogger().debug("LanguageHelper", "getLocalLanguage parse time:" + (System.currentTimeMillis() - currentTimeMillis));
        return hashMap;
    }

    public static void initLocalLanguage() {
        long currentTimeMillis = System.currentTimeMillis();
        LanguageCache instance = LanguageCache.getInstance();
        boolean needsInit = false;
        if (instance.preferences != null) {
            // The flag key is prefixed with the product version, so version "10.1" checks
            // "10.1key_language_init". Each new version re-parses the resource once.
            needsInit = !instance.preferences.getBoolean(AppInfo.getInstance().getmProductVersion() + "key_language_init", false);
        }
        if (needsInit) {
            Map<String, LanguageAppModle> hashMap = new HashMap<>();
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext().getResources().openRawResource(R.raw.language), "utf-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    // readLine returns null at end of file, which isEmpty treats as empty. Reading
                    // therefore stops at the end or at the first blank line.
                    if (TextUtils.isEmpty(readLine)) {
                        break;
                    }
                    // each line has four '|'-separated fields: app id, language, unused, name
                    String[] split = readLine.split("\\|");
                    // Lines without exactly four fields are skipped.
                    if (split.length == 4) {
                        // Example: "a|en|x|NameA" then "a|fr|x|NameB" build one model for "a" with
                        // nameMap {en=NameA, fr=NameB}. A repeated language for the same app
                        // overwrites the earlier name.
                        if (hashMap.containsKey(split[0])) {
                            LanguageAppModle languageAppModle = hashMap.get(split[0]);
                            languageAppModle.nameMap.put(split[1], split[3]);
                        } else {
                            LanguageAppModle languageAppModle2 = new LanguageAppModle();
                            languageAppModle2.appId = split[0];
                            Map<String, String> hashMap2 = new HashMap<>();
                            hashMap2.put(split[1], split[3]);
                            languageAppModle2.nameMap = hashMap2;
                            hashMap.put(split[0], languageAppModle2);
                        }
                    }
                }
                inputStreamReader.close();
            } catch (Exception e) {
                LogCatLog.d("LanguageHelper", e.getMessage());
            }
            // Whatever was parsed before any exception is saved, and the flag is then set. A
            // failed read is therefore not retried until the product version changes.
            LanguageCache.getInstance().saveLanguageStage(JSON.toJSONString(new ArrayList<>(hashMap.values())));
            LanguageCache instance2 = LanguageCache.getInstance();
            if (instance2.preferences != null) {
                instance2.preferences.putBoolean(AppInfo.getInstance().getmProductVersion() + "key_language_init", true);
                instance2.preferences.commit();
            }
            LoggerFactory.getTraceLogger().debug("LanguageHelper", "initLocalLanguage parse time:" + (System.currentTimeMillis() - currentTimeMillis));
        }
    }
}
