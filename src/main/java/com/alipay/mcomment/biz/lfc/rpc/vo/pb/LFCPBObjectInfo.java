package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

/** The feed an option (praise, reply, reward) belongs to. */
public class LFCPBObjectInfo {
    public String bizNo;
    public String bizType;
    public String sceneCode;
}
