/*
 * Receives the result of the pay-channel priority change RPC. An exception or a failed response
 * shows a failure toast. Success shows a success toast, then clears popChannelPrioritySwitch in
 * the stored switches and starts a background fetch of the pay channels. Toasts appear only while
 * the fragment is active, but the switch update on success happens either way.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.widget.Toast;

import com.alipay.livetradeprod.core.model.rpc.pb.ChangePayChannelPriorityRes;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspSwitches;

/**
 * Change Pay Channel Priority Subscriber
 */
final class ChangePayChannelPrioritySubscriber extends RpcSubscriber {
    final BarcodeFragmentPage page;

    ChangePayChannelPrioritySubscriber(BarcodeFragmentPage page) {
        this.page = page;
    }

    protected final void onException(Exception exception, RpcTask rpcTask) {
        super.onException(exception, rpcTask);
        if (page.isFragmentActive()) {
            Toast.makeText(page.activity, page.fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_failed), Toast.LENGTH_SHORT).show();
        }

    }

    protected final void onFail(Object resp) {
        // The response is cast before it reaches the superclass, so any other response type throws
        // ClassCastException.
        super.onFail((ChangePayChannelPriorityRes)resp);
        if (page.isFragmentActive()) {
            Toast.makeText(page.activity, page.fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_failed), Toast.LENGTH_SHORT).show();
        }

    }

    protected final void onSuccess(Object resp) {
        super.onSuccess((ChangePayChannelPriorityRes)resp);
        if (page.isFragmentActive()) {
            Toast.makeText(page.activity, page.fragment.getString(OnsitePayResources.StringRes2.change_channel_priority_succ), Toast.LENGTH_SHORT).show();
        }

        // The whole switches object is read, one flag is changed and the object is written back,
        // so the other stored switches keep their values.
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        switches.popChannelPrioritySwitch = false;
        ConfigUtilBiz.writeOspSwitches(switches);
        ConfigUtilBiz.fetchPayChannlesAtBackground(null);
    }
}
