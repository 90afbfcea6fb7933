package com.alipay.android.phone.discovery.o2ohome.Marketing;

/** Tells that a mask of the space's object is shown, and whether it is a channel mask. */
public class MessageShowMask {
    private final String spaceCode;
    private final String objectId;
    private final boolean channelMask;

    public MessageShowMask(String spaceCode, String objectId, boolean channelMask) {
        this.spaceCode = spaceCode;
        this.objectId = objectId;
        this.channelMask = channelMask;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean isChannelMask() {
        return channelMask;
    }
}
