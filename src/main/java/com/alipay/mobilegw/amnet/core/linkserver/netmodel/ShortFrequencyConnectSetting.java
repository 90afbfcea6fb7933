/*
 * Groups three ShortFrequencyConnectChannelIntervalSetting messages under normal, fast and slow as
 * a Wire protobuf message, and appears as a field of SettingMessage. Fields are set directly, by
 * the copy constructor, or by tag through fillTagValue. equals and hashCode cover the three in tag
 * order, with the hash cached after its first computation.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShortFrequencyConnectSetting extends Message {

    /**
     * These tags order normal first, then fast and slow, unlike the field declarations;
     * fillTagValue and the annotations must keep the same numbers.
     */
    public static final int TAG_FAST = 2;
    public static final int TAG_NORMAL = 1;
    public static final int TAG_SLOW = 3;
    @ProtoField(tag = 2)
    public ShortFrequencyConnectChannelIntervalSetting fast;

    @ProtoField(tag = 1)
    public ShortFrequencyConnectChannelIntervalSetting normal;

    @ProtoField(tag = 3)
    public ShortFrequencyConnectChannelIntervalSetting slow;

    public ShortFrequencyConnectSetting() {
    }

    /**
     * Shares the three nested message objects with the source instead of copying them. A null
     * source leaves all three null.
     */
    public ShortFrequencyConnectSetting(ShortFrequencyConnectSetting builder) {
        super(builder);
        if (builder != null) {
            this.normal = builder.normal;
            this.fast = builder.fast;
            this.slow = builder.slow;
        }
    }

    public boolean equals(Object other) {
        boolean z;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShortFrequencyConnectSetting)) {
            return false;
        }
        ShortFrequencyConnectSetting o = (ShortFrequencyConnectSetting) other;
        // Nested interval settings are compared by their own field-by-field equals, and a null on
        // both sides counts as equal.
        if (equals(this.normal, o.normal) && equals(this.fast, o.fast) && equals(this.slow, o.slow)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Unknown tags are ignored, a null value clears the field, and a non-matching type throws
     * ClassCastException. Returns this.
     */
    public ShortFrequencyConnectSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.normal = (ShortFrequencyConnectChannelIntervalSetting) value;
                break;
            case 2:
                this.fast = (ShortFrequencyConnectChannelIntervalSetting) value;
                break;
            case 3:
                this.slow = (ShortFrequencyConnectChannelIntervalSetting) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int i;
        int i2 = 0;
        // Zero marks an uncomputed cache. Example: normal hashing to 1, fast null and slow hashing
        // to 2 gives (1*37 + 0)*37 + 2 = 1371.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            if (this.normal != null) {
                hashCode = this.normal.hashCode();
            } else {
                hashCode = 0;
            }
            int result2 = hashCode * 37;
            if (this.fast != null) {
                i = this.fast.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.slow != null) {
                i2 = this.slow.hashCode();
            }
            result = i + i2;
            this.hashCode = result;
        }
        return result;
    }
}
