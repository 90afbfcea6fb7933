/*
 * Plain holder of five strings describing a voucher (id, title, icon, link url and custom tag)
 * with a getter and setter each; there is no validation, and every field is null until set.
 */
package com.alipay.android.phone.o2o.comment.publish.model;

public class VoucherDesc {
    private String customTag;
    private String icon;
    private String id;
    private String linkUrl;
    private String title;

    public String getCustomTag() {
        return this.customTag;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
