package com.alipay.mobile.security.faceauth.model.rpc;

/** One picture of an upload: its quality image (base64) and the face's place and quality in it. */
public class UploadRequestItem {

    private float faceQuality;
    private int facePosX;
    private int facePosY;
    private int facePosHeight;
    private int facePosWidth;
    private String qualityImage;
    private String liveImage;

    public float getFaceQuality() { return faceQuality; }
    public void setFaceQuality(float faceQuality) { this.faceQuality = faceQuality; }
    public int getFacePosX() { return facePosX; }
    public void setFacePosX(int facePosX) { this.facePosX = facePosX; }
    public int getFacePosY() { return facePosY; }
    public void setFacePosY(int facePosY) { this.facePosY = facePosY; }
    public int getFacePosHeight() { return facePosHeight; }
    public void setFacePosHeight(int facePosHeight) { this.facePosHeight = facePosHeight; }
    public int getFacePosWidth() { return facePosWidth; }
    public void setFacePosWidth(int facePosWidth) { this.facePosWidth = facePosWidth; }
    public String getQualityImage() { return qualityImage; }
    public void setQualityImage(String qualityImage) { this.qualityImage = qualityImage; }
    public String getLiveImage() { return liveImage; }
}
