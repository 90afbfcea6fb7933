package com.alipay.mobilefun.rpc.pb;

/** One image of a fun-image search or trending answer. */
public class SearchResultImageItem {
    public String url;
    public String thumbUrl;
    public int width;
    public int height;
    /** The file size in bytes. */
    public int fsize;
    /** 1 for an animated image. */
    public int isAnimated;
    public String md5;
    public String isvId;
    public String hitTag;
    public String sourceName;
    public String sourceLogo;
    public String activeSchema;
}
