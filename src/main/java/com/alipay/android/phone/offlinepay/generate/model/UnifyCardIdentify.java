/*
 * Holds a card type and card number, and gives them two string forms: the "type_number" key shared
 * with UnifyCardData, and a small JSON object.
 */
package com.alipay.android.phone.offlinepay.generate.model;

import android.text.TextUtils;

import com.alipay.android.phone.offlinepay.log.LogUtils;

import org.json.JSONObject;

public class UnifyCardIdentify {
    public static final String TAG = "offlinecode.unify";
    private String mCardType;
    private String mCardNo;

    public UnifyCardIdentify(String cardType, String cardNo) {
        mCardType = cardType;
        mCardNo = cardNo;
    }

    /**
     * Returns "" only when both parts are empty. If only one part is empty, the parts are still
     * joined: type "" with number "7" gives "_7", and a null part is written as "null".
     */
    public static String getIdentify(String type, String no) {
        String identify = "";
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(no)) {
            identify = "";
        } else {
            identify = type + "_" + no;
        }
        return identify;
    }

    public String getCardType() {
        return mCardType;
    }

    public String getCardNo() {
        return mCardNo;
    }

    @Override
    public String toString() {
        return getIdentify();
    }

    public String getIdentify() {
        return getIdentify(mCardType, mCardNo);
    }

    /**
     * Returns null if building the JSON fails, so callers must handle a null result.
     */
    public String getJsonIdentify() {
        String identifyJson = null;

        JSONObject jsonIdentify = new JSONObject();
        try {
            jsonIdentify.put("cardType", this.getCardType());
            jsonIdentify.put("cardNo", this.getCardNo());
            identifyJson = jsonIdentify.toString();
        } catch (Throwable throwable) {
            LogUtils.error(TAG, "build identify json error");
        }

        return identifyJson;
    }
}
