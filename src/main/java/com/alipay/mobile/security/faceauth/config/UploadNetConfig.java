/*
 * NetConfig subclass with one integer setting, minquality, which defaults to 10 and is stored
 * unchecked.
 */
package com.alipay.mobile.security.faceauth.config;

public class UploadNetConfig extends NetConfig {

    /* config data */
    private int minquality = 10;

    public int getMinquality() {
        return minquality;
    }

    public void setMinquality(int minquality) {
        this.minquality = minquality;
    }

}
