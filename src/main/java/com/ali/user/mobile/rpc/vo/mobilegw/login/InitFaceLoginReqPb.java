package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;
import java.util.List;

/** A request to start a face login for an account, with the device's ids and risk data. */
public class InitFaceLoginReqPb implements Serializable {
    public String loginId;
    public String userid;
    public String umidToken;
    public String apdid;
    public String productId;
    public String productVersion;
    public String systemName;
    public String utdid;
    public String envJson;
    public String faceLoginSource;
    public String securityId;
    public String tid;
    public List<ExternParams> externParams;
}
