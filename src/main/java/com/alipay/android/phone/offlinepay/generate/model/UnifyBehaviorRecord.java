package com.alipay.android.phone.offlinepay.generate.model;

import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.log.LogUtils;

import org.json.JSONObject;

/**
 * What the device has done with a card's offline codes: how many codes it made since each
 * 12-hour check (manual "mg" and offline "og" counts) and when each check was, and when the card
 * data last changed. Kept with the card data as JSON under the field names.
 */
public class UnifyBehaviorRecord {
    static final String TAG = "offlinecode.unify";

    public int generateMgTimes;
    public int generateOgTimes;
    public long checkMgTime;
    public long checkOgTime;
    public long modifyTime;

    /** The record the JSON holds; missing keys stay 0, and text that is no JSON gives an empty record. */
    public static UnifyBehaviorRecord parse(String data) {
        UnifyBehaviorRecord record = new UnifyBehaviorRecord();
        if (TextUtils.isEmpty(data)) {
            return record;
        }
        try {
            JSONObject json = new JSONObject(data);
            record.generateMgTimes = json.optInt("generateMgTimes", 0);
            record.generateOgTimes = json.optInt("generateOgTimes", 0);
            record.checkMgTime = json.optLong("checkMgTime", 0L);
            record.checkOgTime = json.optLong("checkOgTime", 0L);
            record.modifyTime = json.optLong("modifyTime", 0L);
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        }
        return record;
    }

    /** The JSON that {@link #parse} reads back. */
    public String serializeJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("generateMgTimes", generateMgTimes);
            json.put("generateOgTimes", generateOgTimes);
            json.put("checkMgTime", checkMgTime);
            json.put("checkOgTime", checkOgTime);
            json.put("modifyTime", modifyTime);
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        }
        return json.toString();
    }
}
