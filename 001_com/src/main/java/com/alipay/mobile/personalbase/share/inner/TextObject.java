package com.alipay.mobile.personalbase.share.inner;

public class TextObject implements SocialMediaMessage.ISocialMediaObject {
    public String text;
}
