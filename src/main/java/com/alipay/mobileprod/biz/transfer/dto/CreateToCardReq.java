package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;
import java.util.Map;

/** A transfer to a bank card: the card, its holder and bank, the amount, speed, fee and points, the pay card, and the confirmation of an earlier answer. */
public class CreateToCardReq implements Serializable {
    public String assignedChannel;
    public String chargeFee;
    public String feeRate;
    public String exchangePoints;
    public String exchangeAmount;
    public String historyIndex;
    public String token;
    public String confirmCode;
    public String securityId;
    public Map<String, String> extPropMap;
    private String bankShortName;
    private String cardChannel;
    private String cardIndex;
    private String cardNo;
    private boolean cardNoHidden;
    private String memo;
    private String orderSource;
    private String payCardChannel;
    private String payCardIndex;
    private String promotion;
    private String receiverName;
    private String transferAmount;
    private String transferSpeed;

    public String getBankShortName() {
        return bankShortName;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getCardChannel() {
        return cardChannel;
    }

    public void setCardChannel(String cardChannel) {
        this.cardChannel = cardChannel;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(String cardIndex) {
        this.cardIndex = cardIndex;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isCardNoHidden() {
        return cardNoHidden;
    }

    public void setCardNoHidden(boolean cardNoHidden) {
        this.cardNoHidden = cardNoHidden;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getPayCardChannel() {
        return payCardChannel;
    }

    public void setPayCardChannel(String payCardChannel) {
        this.payCardChannel = payCardChannel;
    }

    public String getPayCardIndex() {
        return payCardIndex;
    }

    public void setPayCardIndex(String payCardIndex) {
        this.payCardIndex = payCardIndex;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferSpeed() {
        return transferSpeed;
    }

    public void setTransferSpeed(String transferSpeed) {
        this.transferSpeed = transferSpeed;
    }
}
