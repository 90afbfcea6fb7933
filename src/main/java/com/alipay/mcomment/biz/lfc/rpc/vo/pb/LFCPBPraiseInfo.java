package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class LFCPBPraiseInfo {
    public String serverId;
    public String clientId;
    public Long gmtCreate;
    public String extend;
    public LFCPBObjectInfo objectInfo;
    public LFCPBUserInfo userInfo;
}
