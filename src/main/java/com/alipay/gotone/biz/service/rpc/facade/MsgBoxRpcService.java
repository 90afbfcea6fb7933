package com.alipay.gotone.biz.service.rpc.facade;

import com.alipay.gotone.biz.service.rpc.request.MsgBoxRemoveRequest;
import com.alipay.gotone.biz.service.rpc.request.SubscribeMessageRequest;
import com.alipay.gotone.biz.service.rpc.response.MsgBoxSubscribeResult;
import com.alipay.gotone.biz.service.rpc.result.CommonResult;

/** The message box's server calls. */
public interface MsgBoxRpcService {
    CommonResult removeMsgRecord(MsgBoxRemoveRequest request);

    CommonResult addSubscribeRecord(SubscribeMessageRequest request);

    MsgBoxSubscribeResult queryUnSubscribeRecords();
}
