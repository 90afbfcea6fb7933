package com.alipay.mobile.common.transportext.biz.appevent;

/**
 * The amnet tunnel's events as its users ask for them. The tunnel's client (transportext.amnet)
 * is not part of the build, so its link never leaves the broken state.
 */
public final class AmnetEventNotify {

    /** The link states' broken value (the sync adapter's LinkConstant.STATE_BROKEN). */
    private static final int STATE_BROKEN = 0;

    private AmnetEventNotify() {
    }

    /** The tunnel's connection state for the sync. */
    public static int onSyncGetConnState() {
        return STATE_BROKEN;
    }
}
