package com.alipay.mobile.rome.syncsdk.connection;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

/**
 * Which link the sync uses and in which state it is. The network's default tunnel is amnet, so
 * the sync's link starts as MMTP (the amnet tunnel's data channel), not available until it comes up.
 */
public final class LinkManager {

    private static final String LOGTAG = "LinkManager";

    private static final LinkManager INSTANCE = new LinkManager();

    private volatile LinkType linkType = LinkType.MMTP;

    private volatile LinkState linkState = LinkState.NOT_AVAILABLE;

    private LinkManager() {
    }

    public static LinkManager getImpl() {
        return INSTANCE;
    }

    public LinkType getLinkType() {
        return linkType;
    }

    /** The link type the sync's own connections are of. */
    public LinkType getType() {
        return linkType;
    }

    /** The link type as reported: "MMTP" when the amnet tunnel carries the sync. */
    public String getTypeConsiderMMTP() {
        return String.valueOf(linkType);
    }

    public LinkState getLinkState() {
        return linkState;
    }

    public void setLinkState(LinkState state) {
        LogUtils.i(LOGTAG, "setLinkState: " + state);
        linkState = state;
    }
}
