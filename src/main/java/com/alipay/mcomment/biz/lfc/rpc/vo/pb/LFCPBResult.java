package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

/** Outcome carried by each life-circle PB response: resultCode 100 is success. */
public class LFCPBResult {
    public Boolean success;
    public Integer resultCode;
    public String memo;
}
