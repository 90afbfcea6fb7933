package com.alipay.mobileprod.biz.peerpaycore.dto;

import java.io.Serializable;

/** Asks a payer to pay a bill; randomCode and riskId carry the SMS check when one is asked for. */
public class ApplyPeerPayReq implements Serializable {
    public String bizNo;
    public String bizType;
    public String peerPayAccount;
    public String peerPayUserID;
    public boolean needResendRandomCode;
    public String randomCode;
    public String riskId;
}
