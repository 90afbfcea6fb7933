package com.alipay.mobile.security.faceauth.circle.protocol;

/** The upload part of the remote config: the least quality of an uploaded face. */
public class Upload {

    private int minquality;

    public int getMinquality() {
        return minquality;
    }

    public void setMinquality(int minquality) {
        this.minquality = minquality;
    }
}
