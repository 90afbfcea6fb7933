package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class LFCPBRewardInfo {
    public String serverId;
    public String clientId;
    public String money;
    public String extend;
    /** 1 for an official reward, 0 otherwise. */
    public Long rewardSource;
    public Long gmtCreate;
    public Long gmtModify;
    public LFCPBObjectInfo objectInfo;
    public LFCPBUserInfo fromUser;
    public LFCPBUserInfo toUser;
}
