package com.alipay.publiccore.client.message;

import java.util.List;

/** A bill message of a third-party account: its title, its lines and what tapping it does. */
public class ConsuBillMsgEntry extends BaseMsgEntry {
    public String thirdAccountId;
    public String agreementId;
    public String title;
    public List<MsgNameValuePair> data;
    public String actionType;
    public String actionParam;
}
