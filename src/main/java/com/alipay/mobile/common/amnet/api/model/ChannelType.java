package com.alipay.mobile.common.amnet.api.model;

/**
 * The long link's channels as its users number them: 2 the sync's long link, 3 the direct
 * channel, 4 the push.
 */
public final class ChannelType {

    private ChannelType() {
    }

    public static boolean isPush(byte channel) {
        return channel == 4;
    }
}
