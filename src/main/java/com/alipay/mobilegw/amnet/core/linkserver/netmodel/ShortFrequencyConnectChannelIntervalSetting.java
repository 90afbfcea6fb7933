/*
 * Carries six optional int32 values, keyed by tags 1 to 6, as a Wire protobuf message.
 * ShortFrequencyConnectSetting holds three of these, under normal, fast and slow. Values are set
 * directly, copied from another instance, or filled one tag at a time through fillTagValue. equals
 * and hashCode both read the fields in tag order, and the hash is cached in the inherited hashCode
 * field after its first computation.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShortFrequencyConnectChannelIntervalSetting extends Message {

    /**
     * Defaults paired with each field. This class never assigns them, so an unset field is null
     * rather than 0, and equals treats null and 0 as different.
     */
    public static final Integer DEFAULT_G2NET = 0;
    public static final Integer DEFAULT_G2WAP = 0;
    public static final Integer DEFAULT_G3 = 0;
    public static final Integer DEFAULT_G4 = 0;
    public static final Integer DEFAULT_OTHER = 0;
    public static final Integer DEFAULT_WIFI = 0;
    /**
     * Tags do not follow declaration order: g2wap is 1 and g2net is 2, while wifi is 5 and other
     * is 6. The annotations and fillTagValue use these same numbers.
     */
    public static final int TAG_G2NET = 2;
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G3 = 3;
    public static final int TAG_G4 = 4;
    public static final int TAG_OTHER = 6;
    public static final int TAG_WIFI = 5;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer g2net;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer g2wap;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer g3;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer g4;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer other;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer wifi;

    public ShortFrequencyConnectChannelIntervalSetting() {
    }

    /**
     * Assigns each Integer reference from the source. A null source leaves all six fields null.
     */
    public ShortFrequencyConnectChannelIntervalSetting(ShortFrequencyConnectChannelIntervalSetting builder) {
        super(builder);
        if (builder != null) {
            this.g2wap = builder.g2wap;
            this.g2net = builder.g2net;
            this.g3 = builder.g3;
            this.g4 = builder.g4;
            this.wifi = builder.wifi;
            this.other = builder.other;
        }
    }

    public boolean equals(Object other) {
        boolean z;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShortFrequencyConnectChannelIntervalSetting)) {
            return false;
        }
        ShortFrequencyConnectChannelIntervalSetting o = (ShortFrequencyConnectChannelIntervalSetting) other;
        // Compares the six fields in tag order with the inherited null-safe helper, returning
        // false at the first mismatch.
        if (equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net) && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi) && equals(this.other, o.other)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Each case casts to Integer, so a value of another type throws ClassCastException. Tags
     * outside 1 to 6 are ignored, and the method returns this for chaining.
     */
    public ShortFrequencyConnectChannelIntervalSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.g2wap = (Integer) value;
                break;
            case 2:
                this.g2net = (Integer) value;
                break;
            case 3:
                this.g3 = (Integer) value;
                break;
            case 4:
                this.g4 = (Integer) value;
                break;
            case 5:
                this.wifi = (Integer) value;
                break;
            case 6:
                this.other = (Integer) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int i;
        int i2 = 0;
        // A cached 0 means not yet computed, so fields must be set before the first hash. Example:
        // with only g2wap = 1, the result is 1*37^5 = 69343957. With only other = 7, it is 7.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            if (this.g2wap != null) {
                hashCode = this.g2wap.hashCode();
            } else {
                hashCode = 0;
            }
            int result2 = hashCode * 37;
            if (this.g2net != null) {
                i = this.g2net.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.g3 != null) {
                hashCode = this.g3.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = (i + hashCode) * 37;
            if (this.g4 != null) {
                i = this.g4.hashCode();
            } else {
                i = 0;
            }
            i = (result2 + i) * 37;
            if (this.wifi != null) {
                hashCode = this.wifi.hashCode();
            } else {
                hashCode = 0;
            }
            // Here the running total goes straight into result before the last field, other, is
            // added.
            result = (i + hashCode) * 37;
            if (this.other != null) {
                i2 = this.other.hashCode();
            }
            result += i2;
            this.hashCode = result;
        }
        return result;
    }
}
