package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class LFCPBUserInfo {
    public String userId;
    public String logonId;
    public String userName;
    public String userAvatar;
}
