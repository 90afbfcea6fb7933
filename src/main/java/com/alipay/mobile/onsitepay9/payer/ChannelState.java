/*
 * Holds a mutable pair of an enabled flag and a label, both set by the constructor.
 */
package com.alipay.mobile.onsitepay9.payer;

public final class ChannelState {
    public boolean enabled;
    public String label;

    public ChannelState(boolean enabled, String label) {
        this.enabled = enabled;
        this.label = label;
    }
}
