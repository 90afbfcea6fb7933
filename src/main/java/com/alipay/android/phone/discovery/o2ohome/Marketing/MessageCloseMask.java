package com.alipay.android.phone.discovery.o2ohome.Marketing;

/**
 * Asks an open mask page to close (routed to its tag); fromChannel tells a close of the marketing
 * or channel mask from one that follows a Maya mask.
 */
public class MessageCloseMask {
    private final boolean fromChannel;

    public MessageCloseMask(boolean fromChannel) {
        this.fromChannel = fromChannel;
    }

    public boolean isFromChannel() {
        return fromChannel;
    }
}
