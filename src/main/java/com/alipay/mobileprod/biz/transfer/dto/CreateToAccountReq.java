package com.alipay.mobileprod.biz.transfer.dto;

import java.io.Serializable;
import java.util.Map;

/** A transfer to an account: to whom, how much, with which memo, emotion and voice, and the checks already done. */
public class CreateToAccountReq implements Serializable {
    public String receiverUserId;
    public String receiverAccount;
    public String receiverShowUserName;
    public String receiverMobile;
    public String inputReceiverInfo;
    public String accountType;
    public String accountName;
    public String profileFrom;
    public String transferAmount;
    public String transferMode;
    public String memo;
    public String emotionId;
    public String emotionSource;
    public String withVoice;
    public String mobileBindingType;
    public String promotion;
    public String certifyMobileNo;
    public String ingoreReceiveCertificate;
    public String sourceId;
    public String token;
    public boolean forceCheck;
    public boolean mobileMatch;
    public boolean useRiskCheck;
    public boolean hasRiskChecked;
    public boolean hasRealNameChecked;
    public Map<String, String> extPropMap;
}
