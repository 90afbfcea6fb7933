package com.alipay.android.phone.fulllinktracker.api.data;

/**
 * What a link's page is: its name (id or URL), its SPM id, the business and sub-business (app)
 * it belongs to, its type and extra content.
 */
public class FLPage {
    private final String pageId;
    private final String spm;
    private final String bizId;
    private final String subBizId;
    private final String pageType;
    private final String content;

    public FLPage(String pageId, String spm, String bizId, String subBizId, String pageType, String content) {
        this.pageId = pageId;
        this.spm = spm;
        this.bizId = bizId;
        this.subBizId = subBizId;
        this.pageType = pageType;
        this.content = content;
    }

    /** A page without SPM id: its name, its type, the business, the sub-business and content. */
    public FLPage(String pageId, String pageType, String bizId, String subBizId, String content) {
        this(pageId, null, bizId, subBizId, pageType, content);
    }

    public String getPageId() {
        return pageId;
    }

    public String getSpm() {
        return spm;
    }

    public String getBizId() {
        return bizId;
    }

    public String getSubBizId() {
        return subBizId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "FLPage{pageId=" + pageId + ", spm=" + spm + ", bizId=" + bizId + ", subBizId=" + subBizId
                + ", pageType=" + pageType + "}";
    }
}
