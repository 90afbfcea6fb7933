package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class LFCPBReplyInfo {
    public String serverId;
    public String clientId;
    /** serverId of the reply this one answers. */
    public String toServerId;
    public String content;
    public String extend;
    public Long gmtCreate;
    public Long gmtModify;
    public LFCPBObjectInfo objectInfo;
    public LFCPBUserInfo userInfo;
    public LFCPBUserInfo toUserInfo;
}
