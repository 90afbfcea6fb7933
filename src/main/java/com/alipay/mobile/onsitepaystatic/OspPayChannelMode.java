/*
 * Converts pay-channel entries from two RPC responses, the init-args reply and the pay-channel
 * reply, into plain mutable OspPayChannelMode objects. Both public factories walk the response's
 * payChannelModel list in order and pass each entry to one shared private copier. The result list
 * therefore keeps the response's order and size.
 */
package com.alipay.mobile.onsitepaystatic;

import com.alipay.livetradeprod.core.model.rpc.pb.GetInitArgsRes;
import com.alipay.livetradeprod.core.model.rpc.pb.GetPayChannelRes;
import com.alipay.livetradeprod.core.model.rpc.pb.PayChannelModel;

import java.util.ArrayList;

public class OspPayChannelMode {
    public String barCodeIndex;
    public String signId;
    public String channelType;
    public String cardType;
    public String assignedChannel;
    public Boolean channelDisable;
    public String detail;
    public Integer index;
    public String prefixName;
    public String channelName;
    public String channelFullName;
    public String suffixName;
    public String instId;
    public String cardNo;
    public Boolean enable;
    public String channelIndex;

    /**
     * Copies each field one to one, so a field added to PayChannelModel must be added here to
     * reach the results of both factories.
     */
    private static OspPayChannelMode fromPayChannelModel(PayChannelModel model) {
        OspPayChannelMode ospPayChannelMode = new OspPayChannelMode();
        ospPayChannelMode.index = model.index;
        ospPayChannelMode.prefixName = model.prefixName;
        ospPayChannelMode.suffixName = model.suffixName;
        ospPayChannelMode.channelName = model.channelName;
        ospPayChannelMode.cardNo = model.cardNo;
        ospPayChannelMode.barCodeIndex = model.barCodeIndex;
        ospPayChannelMode.signId = model.signId;
        ospPayChannelMode.channelType = model.channelType;
        ospPayChannelMode.cardType = model.cardType;
        ospPayChannelMode.assignedChannel = model.assignedChannel;
        ospPayChannelMode.channelIndex = model.channelIndex;
        ospPayChannelMode.enable = model.enable;
        ospPayChannelMode.instId = model.instId;
        // Only channelDisable gets a default, turning a null from the response into false; enable
        // and index are copied as is and may stay null.
        ospPayChannelMode.channelDisable = model.channelDisable != null ? model.channelDisable : false;
        ospPayChannelMode.detail = model.detail;
        ospPayChannelMode.channelFullName = model.channelFullName;
        return ospPayChannelMode;
    }

    /**
     * Expects pb.payChannelModel to be non-null; an empty list yields an empty result rather than
     * null.
     */
    public static ArrayList<OspPayChannelMode> fromGetInitArgsRes(GetInitArgsRes pb) {
        ArrayList<OspPayChannelMode> result = new ArrayList<>();

        for (PayChannelModel model : pb.payChannelModel) {
            OspPayChannelMode ospPayChannelMode = fromPayChannelModel(model);
            result.add(ospPayChannelMode);
        }

        return result;
    }

    /**
     * Runs the same copy loop as fromGetInitArgsRes, applied to the pay-channel response.
     */
    public static ArrayList<OspPayChannelMode> fromGetPayChannelRes(GetPayChannelRes pb) {
        ArrayList<OspPayChannelMode> result = new ArrayList<>();

        for (PayChannelModel model : pb.payChannelModel) {
            OspPayChannelMode ospPayChannelMode = fromPayChannelModel(model);
            result.add(ospPayChannelMode);
        }

        return result;
    }

}
