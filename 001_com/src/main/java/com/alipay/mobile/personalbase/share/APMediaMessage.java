package com.alipay.mobile.personalbase.share;

public interface APMediaMessage {
    Object Builder = null;
    Object IMediaObject = null;
    String description = null;
    Object mediaObject = null;
    String title = null;
    int getType();
}
