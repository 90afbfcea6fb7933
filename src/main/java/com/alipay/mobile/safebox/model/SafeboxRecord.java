/*
 * Serializable data holder for one stored record: id, type, title, text content, tag ids,
 * modification time, an edit token, an image flag and two SafeboxImage lists. It has only getters
 * and setters. Nothing ties containImage to the lists, and the lists are stored and returned
 * exactly as given.
 */
package com.alipay.mobile.safebox.model;

import java.io.Serializable;
import java.util.List;

public class SafeboxRecord implements Serializable{

    /**
     * Changing this id breaks deserialization of records serialized with the current value.
     */
    private static final long serialVersionUID = -1076074370004442120L;
    private boolean containImage;
    /**
     * The modification time is kept as a String, so no date parsing or format check happens here.
     */
    private String gmtModified;
    private String recordEditToken;
    private String recordId;
    private String recordType;
    /**
     * These are two separate image lists; either may be null, and neither setter looks at the
     * other.
     */
    private List<SafeboxImage> safeboxImageInfos;
    private List<SafeboxImage> safeboxImages;
    /**
     * Tag ids are a single String, not a list, so any splitting into several ids is left to
     * callers.
     */
    private String tagIds;
    private String textContent;
    private String title;

    public String getGmtModified() {
        return gmtModified;
    }

    public String getRecordEditToken() {
        return recordEditToken;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRecordType() {
        return recordType;
    }

    public List<SafeboxImage> getSafeboxImageInfos() {
        return safeboxImageInfos;
    }

    public List<SafeboxImage> getSafeboxImages() {
        return safeboxImages;
    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTitle() {
        return title;
    }

    public boolean isContainImage() {
        return containImage;
    }

    public void setContainImage(boolean containImage) {
        this.containImage = containImage;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setRecordEditToken(String recordEditToken) {
        this.recordEditToken = recordEditToken;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setSafeboxImageInfos(List<SafeboxImage> safeboxImageInfos) {
        this.safeboxImageInfos = safeboxImageInfos;
    }

    public void setSafeboxImages(List<SafeboxImage> safeboxImages) {
        this.safeboxImages = safeboxImages;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
