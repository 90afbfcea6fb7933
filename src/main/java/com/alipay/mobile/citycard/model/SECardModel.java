package com.alipay.mobile.citycard.model;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * @Title: SECardModel
 * @Package com.alipay.mobile.citycard.model
 */
public class SECardModel {
    private String  instanceId      = null;
    private String  cardType        = null;

    public SECardModel() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * @return the instanceId
     */
    public String getInstanceId() {
        return instanceId;
    }

    /**
     * @return the cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * @param cardType the cardType to set
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * @param instanceId the instanceId to set
     */
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

}
