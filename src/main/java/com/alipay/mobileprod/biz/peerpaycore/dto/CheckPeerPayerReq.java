package com.alipay.mobileprod.biz.peerpaycore.dto;

import java.io.Serializable;

/** Asks whether a user can be asked to pay: the payer's id, or the applier's id. */
public class CheckPeerPayerReq implements Serializable {
    public String peerpayID;
    public String applyerID;
}
