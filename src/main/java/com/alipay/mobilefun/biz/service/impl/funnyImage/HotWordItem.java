package com.alipay.mobilefun.biz.service.impl.funnyImage;

/** A hot word of the fun-image trending answer: the word shown and the image source it searches. */
public class HotWordItem {
    public String hotword;
    public String isvId;
}
