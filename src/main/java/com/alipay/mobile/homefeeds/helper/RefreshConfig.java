package com.alipay.mobile.homefeeds.helper;

import android.text.TextUtils;

import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home list's refresh settings, from the "HOME_CARD_CONFIG" config (a JSON object of string
 * values). It is also the config's listener, so a pushed change is taken in at once.
 */
public final class RefreshConfig implements SocialConfigManager.SyncReceiverListener {
    /** Every value of the config, by key (e.g. "hc_reject_alert"). */
    public final Map<String, String> configMap = new ConcurrentHashMap<String, String>();
    /** The pull-down style: true for the mini style ("OPT_HOMECARD_REFRESH_TYPE" is "mini"). */
    public boolean miniStyle = false;

    @Override
    public void onReceive(String key, String value) {
        if (TextUtils.equals(key, "HOME_CARD_CONFIG")) {
            parseConfig(value);
        }
    }

    public void parseConfig(String configData) {
        if (TextUtils.isEmpty(configData)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(configData);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                configMap.put(key, json.optString(key));
            }
            for (String oldKey : configMap.keySet()) {
                if (!json.has(oldKey)) {
                    configMap.remove(oldKey);
                }
            }
        } catch (Exception e) {
            SocialLogger.error("hf_pl", e);
        }
    }

    /** Seconds away from home after which coming back refreshes the list (default 300). */
    public long getRefreshDuration() {
        return getLong("hc_refresh_duration", 300L);
    }

    /** How old a cached location may be for a relocation refresh, in ms (default 10 minutes). */
    public long getRelocTime() {
        return getLong("hc_reloc_time", 600000L);
    }

    /** Whether the cards' location is taken from the cache only (default false). */
    public boolean isLbsCacheOnly() {
        return TextUtils.equals("1", configMap.get("hc_lbs_cache_only"));
    }

    /** Seconds that a post waits for the wealth tab's start (default 5). */
    public int getWaitAppSeconds() {
        return (int) getLong("hc_wait_app", 5L);
    }

    /** Ms between two saves of the list's picture on leaving the app (default 5 minutes). */
    public long getSaveImageInterval() {
        return getLong("hc_save_image_interval", 300000L);
    }

    /** Ms from leaving the app to saving the list's picture (default 500). */
    public long getSaveImageDelay() {
        return getLong("hc_save_image_delay", 500L);
    }

    /** At most this many cards go into the list's picture (default 10). */
    public int getSaveImageLimit() {
        return (int) getLong("hc_save_image_limit", 10L);
    }

    private long getLong(String key, long defaultValue) {
        String value = configMap.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
