package com.alipay.android.phone.offlinepay.rpc.res;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.offlinepay.log.LogUtils;

/**
 * The offline part of a virtual card's data (its "offlineDataInfo" JSON): how codes are made
 * (auth mode, cert type, or a script), the offline data and key they are made from, a ready code,
 * the card's config numbers and when the data expires.
 */
public class OfflineDataInfo {
    /** "ONLINE" or an offline mode. */
    public String authMode;
    /** The code protocol's cert, e.g. "ALIPAY_OFFLINE_CERT_V1". */
    public String certType;
    public String offlineData;
    public String privateKey;
    public String qrcode;
    public boolean useScript;
    public String scriptName;
    public String scriptType;
    public String scriptMac;
    /** Config numbers by key (e.g. "QR_MG_TIM"). */
    public JSONObject config;
    public long expireTime;

    /** The info the JSON holds, or null when it is no JSON. */
    public static OfflineDataInfo parse(String json) {
        try {
            return JSON.parseObject(json, OfflineDataInfo.class);
        } catch (Throwable throwable) {
            LogUtils.error("offlinecode.unify", throwable);
            return null;
        }
    }
}
