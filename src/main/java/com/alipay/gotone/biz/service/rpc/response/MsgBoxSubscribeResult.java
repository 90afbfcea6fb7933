package com.alipay.gotone.biz.service.rpc.response;

import com.alipay.gotone.biz.service.rpc.result.CommonResult;

import java.util.List;

/** The user's unsubscribed services. */
public class MsgBoxSubscribeResult extends CommonResult {
    public List<MsgBoxSubscribeRecord> msgBoxRecords;
}
