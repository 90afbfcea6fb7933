package com.alipay.android.phone.wealth.bankcardmanager.model;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;

import org.json.JSONObject;

/**
 * The card bin check's answer (BankCardUtil.fetchCardBinInfo), under the names the card info check
 * uses too: "validated", "cardType", "bank" (the institution), "key" (the cached card) and
 * "cardBrand"; the raw answer stays in json (its "messages" tell why a card failed).
 */
public class CcdcValidateResult {
    public boolean valid;
    public String cardType;
    public String instId;
    public String cacheKey;
    public String cardBrand;
    public JSONObject json;

    /** Null for no answer. */
    public static CcdcValidateResult fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CcdcValidateResult result = new CcdcValidateResult();
        result.json = json;
        result.valid = json.optBoolean("validated");
        result.cardType = json.optString("cardType");
        result.instId = json.optString("bank");
        result.cacheKey = json.optString("key");
        result.cardBrand = json.optString("cardBrand");
        return result;
    }

    /**
     * A card with a bank and one of the three brands BankCardUtil.toCardBrandName names: the plainest
     * reading of that method, no other rule being known.
     */
    public static boolean isSupported(String instId, String cardBrand) {
        return instId != null && instId.length() > 0 && BankCardUtil.toCardBrandName(cardBrand).length() > 0;
    }
}
