package com.alipay.mobileapp.biz.rpc.mdap.vo.pb;

import java.io.Serializable;

/** One behaviour record of the login module sent to the log gateway, with the device and app facts. */
public class UnifyCustomMdapReqPb implements Serializable {
    public String alipayproductid;
    public String alipayproductversion;
    public String app_channel;
    public String behaviortype;
    public String device_model;
    public String exinfo1;
    public String exinfo2;
    public String exinfo3;
    public String exinfo4;
    public String inner_version;
    public String ip;
    public String language;
    public String lbslocation;
    public String logtime;
    public String network;
    public String os_version;
    public String resolution;
    public String seed;
    public String tcid;
    public String userid;
    public String utdid;
    public String viewid;
}
