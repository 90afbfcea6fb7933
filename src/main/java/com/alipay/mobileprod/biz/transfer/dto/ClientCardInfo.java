package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;

/** A card that a partner app passes on for a transfer: its bank, last digits, holder and amount, signed by the partner. */
public class ClientCardInfo implements Serializable {
    public String actionType;
    public String cardLastNo;
    public String instID;
    public String money;
    public String sign;
    public String userName;
    public String returnUrl;
    public String source;
    public String timestamp;
}
