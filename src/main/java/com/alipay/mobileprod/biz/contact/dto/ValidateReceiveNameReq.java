package com.alipay.mobileprod.biz.contact.dto;

import java.io.Serializable;

/**
 * Asks the server whether a name is the receiver's: optType "1" for the whole name, "2" for the
 * part of it the payer typed.
 */
public class ValidateReceiveNameReq implements Serializable {
    public String receiverId;
    public String receiverName;
    public String optType;
}
