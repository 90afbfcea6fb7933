package com.youku.upsplayer.module;

/** The show the video belongs to. */
public class Show {
    public String encodeid;
    public String title;
    public String video_pay;
    public String[] showkind;
    public String show_thumburl;
    public String show_vthumburl_big_jpg;
    public int stage;
    public String copyright;
}
