/*
 * Handles the result of the change-channel-priority RPC. On success it shows a success toast if
 * the fragment is still enabled, clears the stored popChannelPrioritySwitch, and starts a
 * background refresh of pay channels; exceptions and failures only show a failure toast. Each
 * handler calls the superclass first.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.widget.Toast;

import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspSwitches;

final class ChannelPriorityResultSubscriber extends RpcSubscriber<ChangePayChannelPriorityRes> {
    final /* synthetic */ BarcodePayLiteFragmentOld fragment;

    ChannelPriorityResultSubscriber(BarcodePayLiteFragmentOld barcodePayLiteFragmentOld) {
        this.fragment = barcodePayLiteFragmentOld;
    }

    @Override
    protected final void onSuccess(ChangePayChannelPriorityRes result) {
        super.onSuccess(result);
        // Toast only while the fragment is enabled, since the RPC result can arrive after the user
        // has left.
        if (this.fragment.isFragmentEnabled()) {
            Toast.makeText(this.fragment.activity, this.fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_succ), 0).show();
        }
        // Read-modify-write of the persisted switches: reading first keeps the other switch
        // values, and only popChannelPrioritySwitch changes. This runs even when the fragment is
        // disabled.
        OspSwitches os = ConfigUtilBiz.readOspSwitches();
        os.popChannelPrioritySwitch = false;
        ConfigUtilBiz.writeOspSwitches(os);
        ConfigUtilBiz.fetchPayChannlesAtBackground(null);
    }

    @Override
    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        if (this.fragment.isFragmentEnabled()) {
            Toast.makeText(this.fragment.activity, this.fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_failed), 0).show();
        }
    }

    @Override
    protected final void onFail(ChangePayChannelPriorityRes ret) {
        // onFail and onException show the same failed toast; neither clears the switch, so
        // popChannelPrioritySwitch keeps its stored value.
        super.onFail((ChangePayChannelPriorityRes) ret);
        if (this.fragment.isFragmentEnabled()) {
            Toast.makeText(this.fragment.activity, this.fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_failed), 0).show();
        }
    }
}
