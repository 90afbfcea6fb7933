package com.alipay.mobile.security.faceauth.circle.protocol;

/** The collection part of the remote config: how long and how often, the action modes of the tries, the texts shown and the pictures uploaded. */
public class Coll {

    private int time;
    private int retry;
    private String[] actionMode;
    private int imageIndex;
    private boolean progressbar;
    private String topText;
    private String bottomText;
    private String topText_noface;
    private String topText_light;
    private String topText_rectwidth;
    private String topText_integrity;
    private String topText_angle;
    private String topText_blur;
    private String topText_quality;
    private String topText_blink;
    private boolean uploadBestPic;
    private boolean uploadBigPic;
    private boolean uploadLivePic;
    private boolean uploadPoseOkPic;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public String[] getActionMode() {
        return actionMode;
    }

    public void setActionMode(String[] actionMode) {
        this.actionMode = actionMode;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public boolean isProgressbar() {
        return progressbar;
    }

    public void setProgressbar(boolean progressbar) {
        this.progressbar = progressbar;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getTopText_noface() {
        return topText_noface;
    }

    public void setTopText_noface(String topText_noface) {
        this.topText_noface = topText_noface;
    }

    public String getTopText_light() {
        return topText_light;
    }

    public void setTopText_light(String topText_light) {
        this.topText_light = topText_light;
    }

    public String getTopText_rectwidth() {
        return topText_rectwidth;
    }

    public void setTopText_rectwidth(String topText_rectwidth) {
        this.topText_rectwidth = topText_rectwidth;
    }

    public String getTopText_integrity() {
        return topText_integrity;
    }

    public void setTopText_integrity(String topText_integrity) {
        this.topText_integrity = topText_integrity;
    }

    public String getTopText_angle() {
        return topText_angle;
    }

    public void setTopText_angle(String topText_angle) {
        this.topText_angle = topText_angle;
    }

    public String getTopText_blur() {
        return topText_blur;
    }

    public void setTopText_blur(String topText_blur) {
        this.topText_blur = topText_blur;
    }

    public String getTopText_quality() {
        return topText_quality;
    }

    public void setTopText_quality(String topText_quality) {
        this.topText_quality = topText_quality;
    }

    public String getTopText_blink() {
        return topText_blink;
    }

    public void setTopText_blink(String topText_blink) {
        this.topText_blink = topText_blink;
    }

    public boolean isUploadBestPic() {
        return uploadBestPic;
    }

    public void setUploadBestPic(boolean uploadBestPic) {
        this.uploadBestPic = uploadBestPic;
    }

    public boolean isUploadBigPic() {
        return uploadBigPic;
    }

    public void setUploadBigPic(boolean uploadBigPic) {
        this.uploadBigPic = uploadBigPic;
    }

    public boolean isUploadLivePic() {
        return uploadLivePic;
    }

    public void setUploadLivePic(boolean uploadLivePic) {
        this.uploadLivePic = uploadLivePic;
    }

    public boolean isUploadPoseOkPic() {
        return uploadPoseOkPic;
    }

    public void setUploadPoseOkPic(boolean uploadPoseOkPic) {
        this.uploadPoseOkPic = uploadPoseOkPic;
    }
}
