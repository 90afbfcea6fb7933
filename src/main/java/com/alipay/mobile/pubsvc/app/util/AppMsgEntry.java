package com.alipay.mobile.pubsvc.app.util;

import com.alipay.publiccore.client.message.BaseMsgEntry;

import java.util.List;

/**
 * A template (app) message of a public account: its articles, and the flags ("y") that say whether
 * the message is enabled and whether its first article's url is its business id.
 */
public class AppMsgEntry extends BaseMsgEntry {
    public String publicId;
    public String toUserId;
    public String createTime;
    public List<AppMsgItem> articles;
    public String enableFlag;
    public String articleUrlFlag;
}
