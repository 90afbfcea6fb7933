/*
 * Groups six optional nested HeartBeatSetting messages under tags 1 to 6 into one Wire protobuf
 * message, one field each for g2wap, g2net, g3, g4, wifi and other. Nested values are set by tag
 * through fillTagValue or shared from another instance by the copy constructor. equals and
 * hashCode delegate to each nested message's own equals and hashCode, in tag order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NetworkChannelHBSetting extends Message {
    /**
     * These tag numbers do not follow MobileNetworkEnum values: G2WAP is 3 there but the g2wap tag
     * is 1, and WIFI is 6 there but the wifi tag is 5. An enum value cannot be used directly as a
     * tag here.
     */
    public static final int TAG_G2WAP = 1;
    public static final int TAG_G2NET = 2;
    public static final int TAG_G3 = 3;
    public static final int TAG_G4 = 4;
    public static final int TAG_WIFI = 5;
    public static final int TAG_OTHER = 6;
    @ProtoField(tag = 1)
    public HeartBeatSetting g2wap;
    @ProtoField(tag = 2)
    public HeartBeatSetting g2net;
    @ProtoField(tag = 3)
    public HeartBeatSetting g3;
    @ProtoField(tag = 4)
    public HeartBeatSetting g4;
    @ProtoField(tag = 5)
    public HeartBeatSetting wifi;
    @ProtoField(tag = 6)
    public HeartBeatSetting other;

    public NetworkChannelHBSetting() {
    }

    /**
     * Assigns the nested HeartBeatSetting references directly, so the copy and the source share
     * the same nested objects, and a change made through one is visible through the other.
     */
    public NetworkChannelHBSetting(NetworkChannelHBSetting builder) {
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
        if (!(obj instanceof NetworkChannelHBSetting)) {
            return false;
        }
        NetworkChannelHBSetting o = (NetworkChannelHBSetting) obj;
        if (equals(this.g2wap, o.g2wap) && equals(this.g2net, o.g2net) && equals(this.g3, o.g3) && equals(this.g4, o.g4) && equals(this.wifi, o.wifi) && equals(this.other, o.other)) {
            return true;
        }
        return false;
    }

    /**
     * Each case casts to HeartBeatSetting, so a value of another class throws ClassCastException.
     * Tags outside 1 to 6 change nothing, and the instance is returned for chaining.
     */
    public NetworkChannelHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.g2wap = (HeartBeatSetting) value;
                break;
            case 2:
                this.g2net = (HeartBeatSetting) value;
                break;
            case 3:
                this.g3 = (HeartBeatSetting) value;
                break;
            case 4:
                this.g4 = (HeartBeatSetting) value;
                break;
            case 5:
                this.wifi = (HeartBeatSetting) value;
                break;
            case 6:
                this.other = (HeartBeatSetting) value;
                break;
        }
        return this;
    }

    /**
     * Folds the six nested hashes in tag order, multiplying by 37 between fields and treating null
     * as 0. If only other is set, the result is its hash unchanged. If only g2wap is set with hash
     * h, the result is h*37^5 with int wraparound.
     */
    public int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // The nested hashes are read only when the cached value is 0, so a nested HeartBeatSetting
        // changed after this call does not change the stored result.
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
