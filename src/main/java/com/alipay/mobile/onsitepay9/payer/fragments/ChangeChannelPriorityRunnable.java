/*
 * Sends the RPC that changes the user's pay channel priority. execute builds a request from the
 * current user ID and the chosen mode's assigned channel, calls the shared RPC client and returns
 * its response as the result.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityReq;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.onsitepay.utils.PayRpcClient;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;

final class ChangeChannelPriorityRunnable implements RpcRunnable {
    /**
     * Must be non-null by the time execute runs, since assignedChannel is read from it there.
     */
    final OspPayChannelMode mode;
    final BarcodePayFragmentOld fragment;

    ChangeChannelPriorityRunnable(BarcodePayFragmentOld ospBarCodePayFragment,
                                  OspPayChannelMode channelMode) {
        this.fragment = ospBarCodePayFragment;
        this.mode = channelMode;
    }

    @Override
    public final Object execute(Object[] objects) {
        ChangePayChannelPriorityReq channelPriorityReq = new ChangePayChannelPriorityReq();
        channelPriorityReq.uid = ServiceLocator.getUserId();
        channelPriorityReq.channel = mode.assignedChannel;
        return PayRpcClient.getInstance().changePayChannelPriority(channelPriorityReq);
    }

}
