package com.alipay.mobile.onsitepaystatic;

import com.alibaba.fastjson.JSONObject;

/**
 * The on-site pay page's switches, as the server sends them (the pay channel answer, the sync
 * message): whether to show the pay channel, to offer making a channel the first choice (and the
 * text for it), the bus code tab, and whether to ask the server for the pay channels.
 */
public class OspSwitches {
    public boolean displayPayChannel;
    public boolean popChannelPrioritySwitch;
    public String channelPriorityDesc;
    public boolean busQrCodeSwitch;
    public boolean queryPayChannelSwitch;

    /** The switches of a JSON object; a null object gives all switches off. */
    public static OspSwitches fromJson(JSONObject json) {
        OspSwitches switches = new OspSwitches();
        if (json != null) {
            switches.displayPayChannel = isOn(json.getString("displayPayChannel"));
            switches.popChannelPrioritySwitch = isOn(json.getString("popChannelPrioritySwitch"));
            switches.channelPriorityDesc = json.getString("channelPriorityDesc");
            switches.busQrCodeSwitch = isOn(json.getString("busQrCodeSwitch"));
            switches.queryPayChannelSwitch = isOn(json.getString("queryPayChannelSwitch"));
        }
        return switches;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("displayPayChannel", displayPayChannel);
        json.put("popChannelPrioritySwitch", popChannelPrioritySwitch);
        json.put("channelPriorityDesc", channelPriorityDesc);
        json.put("busQrCodeSwitch", busQrCodeSwitch);
        json.put("queryPayChannelSwitch", queryPayChannelSwitch);
        return json;
    }

    /** "true", "Y" and "YES" (any case) are on. */
    static boolean isOn(String value) {
        return "true".equalsIgnoreCase(value) || "Y".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value);
    }
}
