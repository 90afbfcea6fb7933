package com.alipay.publiccore.client.message;

import java.util.Map;

/**
 * A trade record message: its title, amount, direction (in or out) and status, extra values
 * (such as "consumeStatus"), what tapping it does, and when it was last changed (the trade list
 * pages by it).
 */
public class ConsuRecordMsgEntry extends BaseMsgEntry {
    public String title;
    public String amount;
    public String inOut;
    public String status;
    public Map<String, String> extInfo;
    public String actionType;
    public String actionParam;
    public String modifiedTime;
}
