package com.alipay.mobile.framework.service.ext.phonecashier;

/**
 * What the phone cashier answers about a payment: the result code (9000 paid, 6001 cancelled by
 * the user, 4000 failed ...), its memo, the raw result string, how far it came, the extend info
 * (JSON), and the order facts that the cashier echoes back.
 */
public class PhoneCashierPaymentResult {

    private int resultCode;
    private String memo;
    private String result;
    private String originalString;
    private String extendInfo;
    private PhoneCashierPayProgressType progress;
    private String callBackUrl;
    private boolean thirdPage;
    private boolean thirdPrompt;
    private String body;
    private String notifyUrl;
    private String outTradeNo;
    private String partner;
    private String seller;
    private String subject;
    private String totalFee;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOriginalString() {
        return originalString;
    }

    public void setOriginalString(String originalString) {
        this.originalString = originalString;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public PhoneCashierPayProgressType getProgress() {
        return progress;
    }

    public void setProgress(PhoneCashierPayProgressType progress) {
        this.progress = progress;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public boolean isThirdPage() {
        return thirdPage;
    }

    public void setThirdPage(boolean thirdPage) {
        this.thirdPage = thirdPage;
    }

    public boolean isThirdPrompt() {
        return thirdPrompt;
    }

    public void setThirdPrompt(boolean thirdPrompt) {
        this.thirdPrompt = thirdPrompt;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /** The cashier's raw result string (its key="value" pairs joined by &), as callers split it. */
    @Override
    public String toString() {
        return result;
    }
}
