/*
 * Serializable data holder for one image: its ids, file key, pixel width and height, size and a
 * status string. It has getters and setters only; nothing validates the fields or links them to
 * each other.
 */
package com.alipay.mobile.safebox.model;

import java.io.Serializable;

public class SafeboxImage implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible edits;
     * changing it makes existing serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 4764423182172755552L;
    private String fileKey;
    private String imageFid;
    /**
     * Int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int imageHeight;
    private String imageId;
    private int imageSize;
    private int imageWidth;
    private String status;

    public String getFileKey() {
        return fileKey;
    }

    public String getImageFid() {
        return imageFid;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageId() {
        return imageId;
    }

    public int getImageSize() {
        return imageSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getStatus() {
        return status;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setImageFid(String imageFid) {
        this.imageFid = imageFid;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
