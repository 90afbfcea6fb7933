/*
 * RPC task that asks the server to change the current user's pay channel priority. execute ignores
 * its params and builds the request from the logged-in user id and the mode's assigned channel.
 * The response of the PayRpcClient call is returned as the task result.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;

/**
 * 修改支付渠道优先级的请求任务
 */
final class ChangePayChannelPriorityTask implements RpcRunnable {

    final BarcodeFragmentPage page;
    /**
     * 支付方式
     */
    final OspPayChannelMode mode;

    /**
     *
     * @param page BarcodeFragmentPage
     * @param mode 支付方式
     */
    ChangePayChannelPriorityTask(BarcodeFragmentPage page, OspPayChannelMode mode) {
        this.page = page;
        this.mode = mode;
    }

    /**
     * 发起修改支付渠道优先级请求
     * @param params rpc params
     * @return a rpc result
     */
    public final Object execute(Object[] params) {
        ChangePayChannelPriorityReq request = new ChangePayChannelPriorityReq();
        request.uid = ServiceLocator.getUserId();
        // A null mode fails here with NullPointerException when the task runs, not when it is
        // built.
        request.channel = mode.assignedChannel;
        return PayRpcClient.getInstance().changePayChannelPriority(request);
    }
}
