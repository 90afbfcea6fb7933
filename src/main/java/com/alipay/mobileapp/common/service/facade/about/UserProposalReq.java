package com.alipay.mobileapp.common.service.facade.about;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** One feedback: the text, its type and images, the user, the device, the client and the place. */
public class UserProposalReq implements Serializable {
    public String userName;
    public String userId;
    public String logonId;
    public String mobileNo;
    public String osName;
    public String osVersion;
    public String userAgent;
    public String clientDeviceInfo;
    public String productID;
    public String productVersion;
    public String location;
    public String onlineMode;
    public String bizId;
    public String proposalMsg;
    public String proposalType;
    public List<String> imgUrlList;
    public String[] imgData;
    public Map<String, String> feedExtend;
}
