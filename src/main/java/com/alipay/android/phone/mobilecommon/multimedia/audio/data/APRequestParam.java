package com.alipay.android.phone.mobilecommon.multimedia.audio.data;

/** The account a clip's transfer runs as: its app key and token. */
public class APRequestParam {
    public String appKey;
    public String token;
}
