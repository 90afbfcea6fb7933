package com.alipay.mobilechat.biz.outservice.rpc.pb.response;

import com.alipay.mobilechat.biz.outservice.rpc.pb.EggConfigPB;

import java.util.List;

/**
 * The egg configs: status 100 carries a new list and its version, 304 says the stored list is
 * current.
 */
public class EggConfigListResultPB {
    public Integer resultStatus;
    public long version;
    public List<EggConfigPB> configs;
}
