package com.alipay.mobilewealth.core.model.models.bank;

import java.io.Serializable;

/**
 * A bank card as the wealth gateway lists it: its id, number (and last four digits), the bank's
 * name and logo, and the channel it was bound through.
 */
public class BaseBankCard implements Serializable {
    public String bankcardId;
    public String cardNo;
    public String cardNoLast4;
    public String cardType;
    public String instId;
    public String instName;
    public String instLogUrl;
    public String sourceChannel;
}
