package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;

/**
 * RPC body that requests the current user's pay channel priority be set to mode's assigned
 * channel. args is ignored, and the RPC result is returned unchanged.
 */
final class ChannelPriorityRpcRunnable implements RpcRunnable {
    final /* synthetic */ OspPayChannelMode mode;
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    ChannelPriorityRpcRunnable(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld, OspPayChannelMode ospPayChannelMode) {
        this.fragment = barcodePayLiteFragmentOld;
        this.mode = ospPayChannelMode;
    }

    @Override
    public final Object execute(Object[] args) {
        ChangePayChannelPriorityReq changePayChannelPriorityReq = new ChangePayChannelPriorityReq();
        changePayChannelPriorityReq.uid = ServiceLocator.getUserId();
        changePayChannelPriorityReq.channel = this.mode.assignedChannel;
        return PayRpcClient.getInstance().changePayChannelPriority(changePayChannelPriorityReq);
    }
}
