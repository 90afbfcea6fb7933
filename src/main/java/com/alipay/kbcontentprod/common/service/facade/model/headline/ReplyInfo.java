/*
 * Holds one reply: its id, text and author, plus the id and author of the reply it answers.
 */
package com.alipay.kbcontentprod.common.service.facade.model.headline;

import com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo;
import com.alipay.kbcontentprod.common.service.facade.util.ToString;

import java.io.Serializable;
import java.util.Date;

public class ReplyInfo extends ToString implements Serializable {
    public String replyId;

    public String parentReplyId;

    public ContentAuthorInfo parentAuthorInfo;

    public String content;

    public ContentAuthorInfo authorInfo;

    /**
     * Kept as text beside replyDate, and nothing here keeps the two in step.
     */
    public String replyTime;

    public Date replyDate;

    public int rootSubCount;
}
