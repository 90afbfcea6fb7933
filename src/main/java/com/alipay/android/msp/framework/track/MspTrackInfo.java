package com.alipay.android.msp.framework.track;

/** The cashier's track of where its pages came from (the page that referred to the one on show). */
public final class MspTrackInfo {
    private static final MspTrackInfo INSTANCE = new MspTrackInfo();
    private volatile String refer;

    public static MspTrackInfo getInstance() {
        return INSTANCE;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    /** A new cashier page starts: it has no referring page yet. */
    public void resetRefer() {
        refer = null;
    }
}
