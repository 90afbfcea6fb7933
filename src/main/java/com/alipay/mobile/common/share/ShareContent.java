package com.alipay.mobile.common.share;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What is shared to a channel: its type ("url", "image", "image_local", "video" ...), title,
 * text, link, image (bytes, an image URL or a local image file), icon and extra channel
 * parameters.
 */
public class ShareContent implements Serializable {
    private String contentType;
    private String title;
    private String content;
    private String url;
    private byte[] image;
    private String imgUrl;
    private String localImageUrl;
    private String iconUrl;
    private String extData;
    private HashMap<String, Object> extraInfo;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public HashMap<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
