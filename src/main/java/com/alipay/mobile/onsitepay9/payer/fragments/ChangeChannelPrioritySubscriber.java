/*
 * Handles the outcome of the channel priority RPC. Each outcome calls the superclass handler
 * first, then shows a short toast on the fragment's activity only while the fragment is enabled.
 * On success it also clears the stored popChannelPrioritySwitch flag and starts a background
 * refetch of pay channels, and both happen even when the fragment is no longer enabled.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.widget.Toast;

import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspSwitches;

final class ChangeChannelPrioritySubscriber extends RpcSubscriber {
    final BarcodePayFragmentOld fragment;

    ChangeChannelPrioritySubscriber(BarcodePayFragmentOld activeReduceFragment) {
        this.fragment = activeReduceFragment;
    }

    @Override
    protected final void onException(Exception e, RpcTask rpcTask) {
        super.onException(e, rpcTask);
        if (fragment.isFragmentEnabled()) {
            Toast.makeText(fragment.activity, fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onFail(Object failRes) {
        // The cast requires the failure payload to be a ChangePayChannelPriorityRes; any other
        // type throws ClassCastException.
        super.onFail((ChangePayChannelPriorityRes)failRes);
        if (fragment.isFragmentEnabled()) {
            Toast.makeText(fragment.activity, fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onSuccess(Object successRes) {
        super.onSuccess((ChangePayChannelPriorityRes)successRes);
        if (fragment.isFragmentEnabled()) {
            Toast.makeText(fragment.activity, fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_succ), Toast.LENGTH_SHORT).show();
        }
        // The stored switches are read, changed and written back; a null result from
        // readOspSwitches would throw NullPointerException here.
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        switches.popChannelPrioritySwitch = false;
        ConfigUtilBiz.writeOspSwitches(switches);
        ConfigUtilBiz.fetchPayChannlesAtBackground(null);
    }
}
