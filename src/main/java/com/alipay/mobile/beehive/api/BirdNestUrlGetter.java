package com.alipay.mobile.beehive.api;

/** The url of the bird-nest (dynamic template) page to open. */
public interface BirdNestUrlGetter {
    String getUrl();
}
