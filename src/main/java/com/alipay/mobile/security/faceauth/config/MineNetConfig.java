/*
 * NetConfig subclass with two integer settings, dscore and video, both defaulting to 1; the
 * setters store any value unchecked.
 */
package com.alipay.mobile.security.faceauth.config;

public class MineNetConfig extends NetConfig {
    
    /*config data*/
    private int dscore = 1;
    private int video = 1;

    public int getDscore() {
        return dscore;
    }

    public void setDscore(int dscore) {
        this.dscore = dscore;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

}
