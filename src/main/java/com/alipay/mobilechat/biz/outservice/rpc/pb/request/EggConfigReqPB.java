package com.alipay.mobilechat.biz.outservice.rpc.pb.request;

/** Asks the egg configs: the version the client has stored (0 when none). */
public class EggConfigReqPB {
    public long version;
}
