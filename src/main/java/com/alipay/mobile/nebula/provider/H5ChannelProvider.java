package com.alipay.mobile.nebula.provider;

/** The channel the client was published on. */
public interface H5ChannelProvider {

    String getChannelId();
}
