/*
 * Receives the result of a payment-code generation call: a success flag, card display details,
 * refresh intervals, an error indicator and a service type, each mapped by fastjson from the JSON
 * key named in its annotation. The generated code itself is held as raw bytes in an unannotated
 * field, and offlineMode is a public field with no accessors.
 */
package com.alipay.android.phone.offlinepay.response;

import com.alibaba.fastjson.annotation.JSONField;

public class OfflinepayGencodeResponse {
    /**
     * A primitive, so it stays false unless set by the deserializer or setSuccess.
     */
    @JSONField(name = "isSuccess")
    private boolean isSuccess;

    @JSONField(name = "cardNo")
    private String  cardNo;

    @JSONField(name = "cardTitle")
    private String  cardTitle;

    @JSONField(name = "cardType")
    private String  cardType;

    @JSONField(name = "logoUrl")
    private String  logoUrl;

    @JSONField(name = "imageUrl")
    private String  imageUrl;

    @JSONField(name = "isFirstTime")
    private boolean isFirstTime;

    @JSONField(name = "genCodeMode")
    private String  genCodeMode;

    /**
     * Interval in milliseconds as an int, defaulting to 0 when not set; the int range caps it at
     * 2,147,483,647 ms, about 24.8 days.
     */
    @JSONField(name = "codeAutoRefreshMiliseconds")
    private int     codeAutoRefreshMiliseconds;

    /**
     * Same unit, default and cap as the automatic interval, kept as a separate value.
     */
    @JSONField(name = "codeManualRefreshMiliseconds")
    private int     codeManualRefreshMiliseconds;

    @JSONField(name = "errIndicator")
    private String  errIndicator;

    @JSONField(name = "certServiceType")
    private String  certServiceType;
    /**
     * Has no annotation, so its JSON mapping follows the getCode/setCode accessor names.
     */
    private byte[] code;

    public boolean offlineMode;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCertServiceType() {
        return certServiceType;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show through in
     * this object.
     */
    public byte[] getCode() {
        return code;
    }

    public int getCodeAutoRefreshMiliseconds() {
        return codeAutoRefreshMiliseconds;
    }

    public int getCodeManualRefreshMiliseconds() {
        return codeManualRefreshMiliseconds;
    }

    public String getErrIndicator() {
        return errIndicator;
    }

    public String getGenCodeMode() {
        return genCodeMode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCertServiceType(String certServiceType) {
        this.certServiceType = certServiceType;
    }

    /**
     * Stores the caller's array reference without copying; later edits to that array change this
     * response's code.
     */
    public void setCode(byte[] code) {
        this.code = code;
    }

    public void setCodeAutoRefreshMiliseconds(int codeAutoRefreshMiliseconds) {
        this.codeAutoRefreshMiliseconds = codeAutoRefreshMiliseconds;
    }

    public void setCodeManualRefreshMiliseconds(int codeManualRefreshMiliseconds) {
        this.codeManualRefreshMiliseconds = codeManualRefreshMiliseconds;
    }

    public void setErrIndicator(String errIndicator) {
        this.errIndicator = errIndicator;
    }

    public void setFirstTime(boolean isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public void setGenCodeMode(String genCodeMode) {
        this.genCodeMode = genCodeMode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
