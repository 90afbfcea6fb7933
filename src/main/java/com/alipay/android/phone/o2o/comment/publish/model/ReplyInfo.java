/*
 * Plain holder for one reply: its text, id, type, creation string and extra key-value map, the
 * replying user's id, logo, name and level icon, and the target reply id and target user. It only
 * stores and returns values, with no checks, and every field is null until set.
 */
package com.alipay.android.phone.o2o.comment.publish.model;

import java.util.Map;

public class ReplyInfo {
    private String content;
    /**
     * setExtend stores the caller's map itself rather than a copy, so later changes by the caller
     * show through getExtend; it may be null.
     */
    private Map<String, String> extend;
    /**
     * Kept as a string and never parsed or formatted here.
     */
    private String gmtCreateString;
    private String levelIcon;
    private String replyId;
    private String replyType;
    private String replyUserId;
    private String replyUserLogo;
    private String replyUserName;
    /**
     * The three to* fields are set independently of the reply* fields; nothing here checks that
     * they agree with each other.
     */
    private String toReplyId;
    private String toUserId;
    private String toUserName;

    public String getContent() {
        return this.content;
    }

    public Map<String, String> getExtend() {
        return this.extend;
    }

    public String getGmtCreateString() {
        return this.gmtCreateString;
    }

    public String getLevelIcon() {
        return this.levelIcon;
    }

    public String getReplyId() {
        return this.replyId;
    }

    public String getReplyType() {
        return this.replyType;
    }

    public String getReplyUserId() {
        return this.replyUserId;
    }

    public String getReplyUserLogo() {
        return this.replyUserLogo;
    }

    public String getReplyUserName() {
        return this.replyUserName;
    }

    public String getToReplyId() {
        return this.toReplyId;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public String getToUserName() {
        return this.toUserName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }

    public void setGmtCreateString(String gmtCreateString) {
        this.gmtCreateString = gmtCreateString;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserLogo(String replyUserLogo) {
        this.replyUserLogo = replyUserLogo;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
