package com.alipay.mobile.transferapp.model;

import java.io.Serializable;

/**
 * One transfer as it passes from page to page of the transfer app (in a Bundle under
 * "transferReq"): to whom it goes (receiver), how much, with which memo, emotion and voice, and
 * where the start came from. The confirm page copies it into the create request.
 */
public class TransferReq implements Serializable {
    /** The account, mobile or card the money goes to. */
    public Transferable receiver;
    /** The entry within the app: "formtransfer", "history", "pickfriend", "socialfriend" ... */
    public String source;
    /** The caller's source id from the start parameters. */
    public String sourceId;
    /** sourceId with an "alipay#" or "partner#" prefix. */
    public String bizSource;
    public String linkSourceId;
    public String inputSource;
    public String resultSource;
    public String profileFrom;
    public String accountType;
    public String accountName;
    public String phoneNo;
    public String receiverMobile;
    public String certifyMobileNo;
    public String mobileBindingType;
    public String amount;
    public String transferAmount;
    public String transferMode;
    /** A mode the caller asked for; it replaces transferMode when the request is built. */
    public String specifiedTransferMode;
    public String promotion;
    public String memo;
    public String emotionId;
    public String emotionSource;
    public boolean hideExpression;
    public String voicePath;
    public boolean hasVoice;
    public String withVoice;
    public String assignedChannel;
    public String usageFlag;
    public String schemeTag;
    public String publicId;
    public String transferJsonProp;
    public String bizCode;
    public String scene;
    public String extraInfo;
}
