package com.alipay.secuprod.biz.service.gw.community.result.forum;

import java.io.Serializable;

/**
 * The red point of a discussion forum: how many posts the user has not read, and the forum's
 * link (schema), with the link to use inside the wallet (alipaySchema).
 */
public class ForumRedPointResultV5 implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public int unreadCount;
    public String schema;
    public String alipaySchema;

    @Override
    public String toString() {
        return "ForumRedPointResultV5{unreadCount=" + unreadCount + ", schema=" + schema + ", alipaySchema="
                + alipaySchema + "}";
    }
}
