package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.util.Map;

/**
 * Fields are public and also have accessors, so a direct write and a setter write change the same
 * value.
 */
public class OfficialMsgShareInfo extends ToString {

    public String  title;

    public String  desc;

    public String  imageUrl;

    /** 短链 */
    public Map<String, String> shortLinkMap;

    /** 长链 */
    public Map<String, String> longLinkMap;

    /** 富文本内容 */
    public String  content;

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return the imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return the shortLinkMap
     */
    public Map<String, String> getShortLinkMap() {
        // Returns the stored map itself, so changes made by the caller show through in this
        // object.
        return shortLinkMap;
    }

    /**
     * @param shortLinkMap the shortLinkMap to set
     */
    public void setShortLinkMap(Map<String, String> shortLinkMap) {
        // Keeps the caller's map reference as given, and null is stored as is.
        this.shortLinkMap = shortLinkMap;
    }

    /**
     * @return the longLinkMap
     */
    public Map<String, String> getLongLinkMap() {
        return longLinkMap;
    }

    /**
     * @param longLinkMap the longLinkMap to set
     */
    public void setLongLinkMap(Map<String, String> longLinkMap) {
        this.longLinkMap = longLinkMap;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

}
