package com.alipay.mobile.rome.pushservice.integration;

/**
 * A business's own settings for a pushed notice (its bizCfg): the business and sub business, the
 * merge of notices by user with their badges, and the texts and link that replace the notice's.
 */
public class BizNoticeInfo {
    public String bizId;
    public String subBizId;
    public boolean tickerToggle;
    public String mergeUserType;
    public String mergeUserId;
    public boolean mergeBadge;
    public boolean mergeSubBadge;
    public String uri;
    public String title;
    public String ticker;
    public String content;
    public String subContent;

    @Override
    public String toString() {
        return "BizNoticeInfo{bizId=" + bizId + ", subBizId=" + subBizId + ", mergeUserType=" + mergeUserType
                + ", mergeUserId=" + mergeUserId + ", uri=" + uri + ", title=" + title + "}";
    }
}
