/*
 * Runs the message box remove RPC: execute takes the MsgBoxRemoveRequest from args[0], calls
 * removeMsgRecord on an RPC proxy for MsgBoxRpcService and returns its result unchanged.
 */
package com.alipay.mmmbbbxxx.operation;

import com.alipay.gotone.biz.service.rpc.facade.MsgBoxRpcService;
import com.alipay.gotone.biz.service.rpc.request.MsgBoxRemoveRequest;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;

/**
 * 请求删除消息Runnable
 */
 public final class RemoveMsgRunnable implements RpcRunnable {
    @Override
    public final Object execute(Object[] args) {
        MsgBoxRemoveRequest request = (MsgBoxRemoveRequest) args[0];
        return MicroServiceUtil.getRpcProxy(MsgBoxRpcService.class).removeMsgRecord(request);
    }
}
