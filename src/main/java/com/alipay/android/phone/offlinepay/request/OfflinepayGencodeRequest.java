/*
 * Carries the inputs for a payment-code generation call: card identity, a source tag, a
 * manual-trigger flag and free-form extra parameters, with fastjson annotations fixing the JSON
 * keys of the first four fields.
 */
package com.alipay.android.phone.offlinepay.request;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class OfflinepayGencodeRequest {

    @JSONField(name = "cardType")
    private String             cardType;

    @JSONField(name = "cardNo")
    private String             cardNo;

    @JSONField(name = "source")
    private String             source;

    /**
     * The annotation keeps the JSON key as isManualGencode, while the accessors use the bean-style
     * names isManualGencode() and setManualGencode().
     */
    @JSONField(name = "isManualGencode")
    private boolean            isManualGencode;

    private Map<String, String> extParams;

    /**
     * Public and without accessors, so callers read and write it directly.
     */
    public boolean offlineMode;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public String getSource() {
        return source;
    }

    public boolean isManualGencode() {
        return isManualGencode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public void setManualGencode(boolean isManualGencode) {
        this.isManualGencode = isManualGencode;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
