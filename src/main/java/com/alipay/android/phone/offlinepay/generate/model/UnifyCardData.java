/*
 * Wraps one stored card record made of two parts: the raw card JSON text in cardData and an
 * optional behavior record holding generation counters and check timestamps. parse builds an
 * instance from stored JSON, and serializeJson writes the same two keys back. Every getter
 * re-parses cardData through getJSONCardData on each call, so nothing is cached, and malformed
 * text yields empty objects and default values instead of exceptions. Offline-data getters read
 * one level deeper, in the nested offlineDataInfo object. The counter methods change the behavior
 * record, creating it on first use.
 */
package com.alipay.android.phone.offlinepay.generate.model;

import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.log.LogUtils;
import com.alipay.android.phone.offlinepay.rpc.res.OfflineDataInfo;

import org.json.JSONObject;

public class UnifyCardData {
    static final String TAG = "offlinecode.unify";
    /**
     * Raw JSON text, kept unparsed; each getter parses it again, so a setCardData call is seen by
     * the next read.
     */
    public String cardData;

    public UnifyBehaviorRecord behaviorRecord;

    /**
     * Returns null for null or empty input, and also when the outer text is not valid JSON,
     * because the instance is created only after parsing succeeds inside the try. A missing
     * cardData key gives an empty string, which isIllegal then reports.
     */
    public static UnifyCardData parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        UnifyCardData cardData = null;
        try {
            JSONObject json = new JSONObject(data);
            String cardDataStr = json.optString("cardData", "");

            String behaviorStr = json.optString("behaviorRecord", "");
            UnifyBehaviorRecord behaviorRecode =
                null;
            // The record stays null when the key is absent or empty; getBehaviorRecord later puts
            // a fresh record in its place.
            if (!TextUtils.isEmpty(behaviorStr)) {
                behaviorRecode =
                    UnifyBehaviorRecord.parse(behaviorStr);
            }

            cardData = new UnifyCardData();
            cardData.cardData = cardDataStr;
            cardData.behaviorRecord = behaviorRecode;

        } catch (Throwable throwable) {

            LogUtils.error(TAG, throwable);
        }

        return cardData;
    }

    public String getAuthMode() {
        String authMode = "";
        JSONObject jsonOfflineDataInfo = getJSONOfflineDataInfo();
        authMode = jsonOfflineDataInfo.optString("authMode", "");

        return authMode;
    }

    public String getCertType() {
        String certType = "";
        JSONObject jsonOfflineDataInfo = getJSONOfflineDataInfo();
        certType = jsonOfflineDataInfo.optString("certType", "");

        return certType;
    }

    public String getStyleConfig(final String key) {
        String value = "";
        JSONObject jsonCardData = getJSONCardData();
        JSONObject jsonStyleConfig = jsonCardData.optJSONObject("styleConfig");
        if (jsonStyleConfig == null) {
            return value;
        }

        value = jsonStyleConfig.optString(key, "");
        return value;
    }

    /**
     * Returns -1 when offlineDataInfo or config is missing, or the key is absent or not
     * convertible to int. For example, {"offlineDataInfo":{"config":{"QR_MG_TIM":5}}} gives 5 for
     * QR_MG_TIM. The proxy treats any value of zero or less as no limit.
     */
    public int getCardConfig(final String key) {
        int configValue = -1;

        JSONObject jsonOfflineDataInfo = getJSONOfflineDataInfo();
        JSONObject jsonConfig = jsonOfflineDataInfo.optJSONObject("config");
        if (jsonConfig == null) {
            return configValue;
        }
        configValue = jsonConfig.optInt(key, -1);
        return configValue;
    }

    /**
     * Defaults to -1 when absent. The proxy compares this value with the current time in seconds,
     * so a missing value always counts as expired there.
     */
    public long getExpireTime() {
        long expireTime = -1;
        JSONObject jsonOfflineDataInfo = getJSONOfflineDataInfo();
        expireTime = jsonOfflineDataInfo.optLong("expireTime", -1);

        return expireTime;
    }

    /**
     * Joins type and number, so cardType "A" and cardNo "12" give "A_12"; both empty give "".
     */
    public String getIdentify() {
        String id = UnifyCardIdentify.getIdentify(this.getCardType(), this.getCardNo());

        return id;
    }

    public String getCardType() {
        String cardType = "";

        JSONObject jsonCardData = getJSONCardData();
        cardType = jsonCardData.optString("cardType", "");

        return cardType;
    }

    public String getCardNo() {
        String cardNo = "";

        JSONObject jsonCardData = getJSONCardData();
        cardNo = jsonCardData.optString("cardNo", "");

        return cardNo;
    }

    public String getCardTitle() {
        String cardTitle = "";

        JSONObject jsonCardData = getJSONCardData();
        cardTitle = jsonCardData.optString("cardTitle", "");

        return cardTitle;
    }

    public boolean isFirstTime() {
        boolean isFirstTime = false;

        JSONObject jsonCardData = getJSONCardData();
        isFirstTime = jsonCardData.optBoolean("isFirstTime", false);

        return isFirstTime;
    }

    public boolean needOpenOnsitePay() {
        boolean enableOnsitePay = false;

        JSONObject jsonCardData = getJSONCardData();
        enableOnsitePay = jsonCardData.optBoolean("enableOnsitePay", false);

        return enableOnsitePay;
    }

    public long getTimestamp() {
        long timestamp = 0L;

        JSONObject jsonCardData = getJSONCardData();
        timestamp = jsonCardData.optLong("timestamp", 0L);

        return timestamp;
    }

    /**
     * The lazily created record is stored in the field, so a later serializeJson includes it even
     * if parse found none.
     */
    public UnifyBehaviorRecord getBehaviorRecord() {
        if (behaviorRecord == null) {
            behaviorRecord = new  UnifyBehaviorRecord();
        }

        return behaviorRecord;
    }

    /**
     * Returns an empty object, not null, when cardData is null or not valid JSON, so callers can
     * chain opt calls without null checks. Edits to the returned object are not written back to
     * cardData.
     */
    public JSONObject getJSONCardData() {
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(cardData);
        } catch (Throwable throwable) {
            LogUtils.error(TAG, throwable);
        }

        return json;
    }

    /**
     * Also falls back to an empty object, so the offline getters return their defaults when the
     * key is missing.
     */
    public JSONObject getJSONOfflineDataInfo() {
        JSONObject json = getJSONCardData();
        json = json.optJSONObject("offlineDataInfo");
        if (json == null) {
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Converts the nested object to text and parses it again into the response model.
     */
    public OfflineDataInfo getOfflineData() {
        OfflineDataInfo data = OfflineDataInfo.parse(this.getJSONOfflineDataInfo().toString());
        return data;
    }

    /**
     * Both counters rise together on each generation; the proxy resets each one separately when
     * its own 12-hour window ends.
     */
    public void incGenerateTimes() {
        getBehaviorRecord().generateMgTimes++;
        getBehaviorRecord().generateOgTimes++;
    }

    /**
     * Stamping the check time starts a new window at this moment, as well as clearing the count.
     */
    public void resetMgTimes() {
        getBehaviorRecord().generateMgTimes = 0;
        getBehaviorRecord().checkMgTime = System.currentTimeMillis();
    }

    public void resetOgTimes() {
        getBehaviorRecord().generateOgTimes = 0;
        getBehaviorRecord().checkOgTime = System.currentTimeMillis();
    }

    public void refreshUpdateTime() {
        getBehaviorRecord().modifyTime = System.currentTimeMillis();
    }

    /**
     * The behavior record is omitted while null. In org.json, putting a null value removes the
     * key, so a null cardData is left out of the output.
     */
    public String serializeJson() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("cardData", cardData);

            if (behaviorRecord != null) {
                jsonData.put("behaviorRecord", behaviorRecord.serializeJson());
            }

        } catch (Throwable throwable) {
            LogUtils.error("serialize card data error", throwable);
        }

        return jsonData.toString();
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    /**
     * Only null or empty text counts as illegal; the text is not checked for being valid JSON
     * here.
     */
    public boolean isIllegal() {
        boolean isIllegal = false;

        if (TextUtils.isEmpty(cardData)) {
            isIllegal = true;
        }

        return isIllegal;
    }
}
