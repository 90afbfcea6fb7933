package com.alipay.publiccore.client.message;

import java.io.Serializable;

/**
 * One message of a public account's message list as the server gives it: its type ("M", "S",
 * "ImageText", "Record", "Bill" ...), its time (epoch milliseconds as text) and the entry of its
 * type.
 */
public class MessageInfo implements Serializable {
    public String msgType;
    public String time;
    public TodoMsgEntry todoMsgEntry;
    public ImageMsgEntry imageMsgEntry;
    public ConsuRecordMsgEntry consuMsgEntry;
    public ConsuBillMsgEntry consuBillMsgEntry;
}
