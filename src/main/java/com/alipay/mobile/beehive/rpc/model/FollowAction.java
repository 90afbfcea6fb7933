package com.alipay.mobile.beehive.rpc.model;

import java.util.List;
import java.util.Map;

/**
 * A step that a result asks the client to take next (its "followAction" field, JSON): its type
 * ("alert", "toast", "exit" or a business's own), how it is triggered ("auto" at once,
 * "subClick" as a button of its parent), the text it shows, its sub-actions (an alert's
 * buttons) and extra values.
 */
public class FollowAction {
    public String type;
    public String triggerType;
    public String title;
    public String desc;
    public List<FollowAction> triggerActions;
    public Map<String, String> extInfo;

    @Override
    public String toString() {
        return "FollowAction{type=" + type + ", triggerType=" + triggerType + ", desc=" + desc + "}";
    }
}
