package com.alipay.mobile.framework.service.ext.phonecashier;

/**
 * An order for the phone cashier: what is paid (order number or token, total fee), for which
 * business (type, sub type, identity, context), by whom, and how (channels to use or forbid,
 * whether the cashier shows the business result page ...).
 */
public class PhoneCashierOrder {

    private String orderNo;
    private String orderToken;
    private String outTradeNumber;
    private String totalFee;
    private String bizType;
    private String bizSubType;
    private String bizIdentity;
    private String bizContext;
    private String partnerID;
    private String tradeFrom;
    private String userId;
    private String opType;
    private String assignedChannel;
    private String forbidChannel;
    private String callbackUrl;
    private String deliverMobile;
    private boolean showBizResultPage;
    private String sourceId;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public String getOutTradeNumber() {
        return outTradeNumber;
    }

    public void setOutTradeNumber(String outTradeNumber) {
        this.outTradeNumber = outTradeNumber;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizSubType() {
        return bizSubType;
    }

    public void setBizSubType(String bizSubType) {
        this.bizSubType = bizSubType;
    }

    public String getBizIdentity() {
        return bizIdentity;
    }

    public void setBizIdentity(String bizIdentity) {
        this.bizIdentity = bizIdentity;
    }

    public String getBizContext() {
        return bizContext;
    }

    public void setBizContext(String bizContext) {
        this.bizContext = bizContext;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(String partnerID) {
        this.partnerID = partnerID;
    }

    public String getTradeFrom() {
        return tradeFrom;
    }

    public void setTradeFrom(String tradeFrom) {
        this.tradeFrom = tradeFrom;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getAssignedChannel() {
        return assignedChannel;
    }

    public void setAssignedChannel(String assignedChannel) {
        this.assignedChannel = assignedChannel;
    }

    public String getForbidChannel() {
        return forbidChannel;
    }

    public void setForbidChannel(String forbidChannel) {
        this.forbidChannel = forbidChannel;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getDeliverMobile() {
        return deliverMobile;
    }

    public void setDeliverMobile(String deliverMobile) {
        this.deliverMobile = deliverMobile;
    }

    public boolean isShowBizResultPage() {
        return showBizResultPage;
    }

    public void setShowBizResultPage(boolean showBizResultPage) {
        this.showBizResultPage = showBizResultPage;
    }

    /** Where the payment was started from (the caller's source id). */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
