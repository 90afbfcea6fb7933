package com.alipay.livetradeprod.core.model.rpc;

import java.io.Serializable;

/** Turns the user's on-site pay switch on or off ("true"/"false"), with the verification done for it. */
public class ModifyFacePaySwitchReq implements Serializable {
    public String facePaySwitch;
    public String bizId;
    public String verifyId;
    public String verifyType;
    public String tid;
    public String reqFrom;
}
