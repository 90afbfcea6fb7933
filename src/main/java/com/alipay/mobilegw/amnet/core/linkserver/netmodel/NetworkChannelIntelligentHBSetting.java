/*
 * Groups six optional nested IntelligentHBSetting messages into one Wire protobuf message, with
 * g2wap, g2net, g3, g4, wifi and other on tags 1 to 6. Fields are filled by tag through
 * fillTagValue or shared from another instance by the copy constructor. equals and hashCode pass
 * through to each nested message in tag order and treat an absent field as null or 0.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkChannelIntelligentHBSetting extends Message {
    /**
     * The tag order here (g2wap 1, g2net 2, g3 3, g4 4, wifi 5, other 6) differs from the
     * MobileNetworkEnum numbers, where OTHER is 0 and G2NET 1, so any mapping between the two must
     * be done field by field.
     */
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G2NET = 2;
    public static final int TAG_G3 = 3;
    public static final int TAG_G4 = 4;
    public static final int TAG_WIFI = 5;
    public static final int TAG_OTHER = 6;
    @ProtoField(tag = 1)
    public IntelligentHBSetting g2wap;
    @ProtoField(tag = 2)
    public IntelligentHBSetting g2net;
    @ProtoField(tag = 3)
    public IntelligentHBSetting g3;
    @ProtoField(tag = 4)
    public IntelligentHBSetting g4;
    @ProtoField(tag = 5)
    public IntelligentHBSetting wifi;
    @ProtoField(tag = 6)
    public IntelligentHBSetting other;

    public NetworkChannelIntelligentHBSetting() {
    }

    /**
     * Copies the six references as they are, so both instances point at the same
     * IntelligentHBSetting objects. A null source sets none of them.
     */
    public NetworkChannelIntelligentHBSetting(NetworkChannelIntelligentHBSetting builder) {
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
        if (!(obj instanceof NetworkChannelIntelligentHBSetting)) {
            return false;
        }
        NetworkChannelIntelligentHBSetting o = (NetworkChannelIntelligentHBSetting) obj;
        // Two instances are equal only if each of the six nested fields matches, and the
        // comparison stops at the first one that differs.
        if (equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net) && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi) && equals(this.other, o.other)) {
            return true;
        }
        return false;
    }

    /**
     * Casting to IntelligentHBSetting fails with ClassCastException for any other value class,
     * including the HeartBeatSetting used by the similar NetworkChannelHBSetting. Unknown tags are
     * ignored.
     */
    public NetworkChannelIntelligentHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.g2wap = (IntelligentHBSetting) value;
                break;
            case 2:
                this.g2net = (IntelligentHBSetting) value;
                break;
            case 3:
                this.g3 = (IntelligentHBSetting) value;
                break;
            case 4:
                this.g4 = (IntelligentHBSetting) value;
                break;
            case 5:
                this.wifi = (IntelligentHBSetting) value;
                break;
            case 6:
                this.other = (IntelligentHBSetting) value;
                break;
        }
        return this;
    }

    /**
     * Uses the same fold as the other channel settings: add a field's hash, multiply by 37, then
     * move on. With g2wap hash 2 and other hash 3 and the rest null, the result is 2*37^5 + 3 =
     * 138687917.
     */
    public int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // Only a stored 0 triggers computation, so a message whose six fields are all null
        // recomputes its hash of 0 each time, while any nonzero result is reused.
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
            if (this.other != null) {
                lastHash = this.other.hashCode();
            }
            result = partial + lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
