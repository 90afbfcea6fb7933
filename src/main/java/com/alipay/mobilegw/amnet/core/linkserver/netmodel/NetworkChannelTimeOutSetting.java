/*
 * Groups six optional nested NetTimeOutSetting messages, on tags 1 to 6 named g2wap, g2net, g3,
 * g4, wifi and other, into one Wire protobuf message. Values arrive by tag through fillTagValue or
 * by reference through the copy constructor. equals and hashCode reach into each nested
 * NetTimeOutSetting, whose own hash is built from its four timeout integers.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkChannelTimeOutSetting extends Message {
    /**
     * The tag numbers must match the ProtoField tags and the fillTagValue cases. They do not equal
     * the MobileNetworkEnum values; for instance, g4 is tag 4 while G4 is 5 in that enum.
     */
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G2NET = 2;
    public static final int TAG_G3 = 3;
    public static final int TAG_G4 = 4;
    public static final int TAG_WIFI = 5;
    public static final int TAG_OTHER = 6;
    @ProtoField(tag = 1)
    public NetTimeOutSetting g2wap;
    @ProtoField(tag = 2)
    public NetTimeOutSetting g2net;
    @ProtoField(tag = 3)
    public NetTimeOutSetting g3;
    @ProtoField(tag = 4)
    public NetTimeOutSetting g4;
    @ProtoField(tag = 5)
    public NetTimeOutSetting wifi;
    @ProtoField(tag = 6)
    public NetTimeOutSetting other;

    public NetworkChannelTimeOutSetting() {
    }

    /**
     * The copy holds the same NetTimeOutSetting objects as the source, not new ones, so setting a
     * timeout on a nested message changes both instances.
     */
    public NetworkChannelTimeOutSetting(NetworkChannelTimeOutSetting builder) {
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

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetworkChannelTimeOutSetting)) {
            return false;
        }
        NetworkChannelTimeOutSetting o = (NetworkChannelTimeOutSetting) obj;
        if (equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net) && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi) && equals(this.other, o.other)) {
            return true;
        }
        return false;
    }

    /**
     * A value that is not a NetTimeOutSetting throws ClassCastException, a tag outside 1 to 6
     * leaves every field as it was, and the instance is returned for chaining.
     */
    public NetworkChannelTimeOutSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.g2wap = (NetTimeOutSetting) value;
                break;
            case 2:
                this.g2net = (NetTimeOutSetting) value;
                break;
            case 3:
                this.g3 = (NetTimeOutSetting) value;
                break;
            case 4:
                this.g4 = (NetTimeOutSetting) value;
                break;
            case 5:
                this.wifi = (NetTimeOutSetting) value;
                break;
            case 6:
                this.other = (NetTimeOutSetting) value;
                break;
        }
        return this;
    }

    /**
     * Combines the six nested hashes in tag order, multiplying by 37 after each and treating null
     * as 0. If only g2wap is set to a NetTimeOutSetting with connect timeout 1 and the rest null,
     * its hash is 50653, and this message hashes to 50653*37^5, wrapped to 32-bit int.
     */
    public int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // The result is stored in the inherited hashCode field and reused while it is nonzero, so
        // later edits to a nested NetTimeOutSetting do not show up in this hash.
        if (result == 0) {
            int partial;
            int fieldHash;
            if (this.g2wap != null) {
                partial = this.g2wap.hashCode();
            } else {
                partial = 0;
            }
            partial *= 37;
            if (this.g2net != null) {
                fieldHash = this.g2net.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.g3 != null) {
                fieldHash = this.g3.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.g4 != null) {
                fieldHash = this.g4.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.wifi != null) {
                fieldHash = this.wifi.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            // other is added last with no multiply, so when it is the only field set the hash
            // equals the nested NetTimeOutSetting's own hash.
            if (this.other != null) {
                lastHash = this.other.hashCode();
            }
            result = partial + lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
