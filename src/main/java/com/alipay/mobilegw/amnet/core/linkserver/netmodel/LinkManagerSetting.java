/*
 * Holds two optional 32-bit integer protobuf fields, with tags 1 and 2, as a Wire message. Fields
 * are filled either by the copy constructor or one at a time by fillTagValue, keyed by tag number.
 * equals compares both fields, and hashCode combines them and caches the result in the inherited
 * hashCode field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LinkManagerSetting extends Message {
    /**
     * Neither constructor assigns these defaults, so an unset field stays null rather than 0.
     */
    public static final Integer DEFAULT_SHORTLINKMAXNUM = 0;
    public static final Integer DEFAULT_SHORTLINKRPCMAXSENDNUM = 0;
    public static final int TAG_SHORTLINKMAXNUM = 1;
    public static final int TAG_SHORTLINKRPCMAXSENDNUM = 2;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer shortLinkMaxNum;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer shortLinkRpcMaxSendNum;

    public LinkManagerSetting() {
    }

    /**
     * With a null source both fields stay null; super(other) still runs first.
     */
    public LinkManagerSetting(LinkManagerSetting other) {
        super(other);
        if (other != null) {
            this.shortLinkMaxNum = other.shortLinkMaxNum;
            this.shortLinkRpcMaxSendNum = other.shortLinkRpcMaxSendNum;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkManagerSetting)) {
            return false;
        }
        LinkManagerSetting o = (LinkManagerSetting) other;
        if (equals(this.shortLinkMaxNum, o.shortLinkMaxNum) && equals(this.shortLinkRpcMaxSendNum, o.shortLinkRpcMaxSendNum)) {
            return true;
        }
        return false;
    }

    /**
     * An unknown tag falls through the switch and leaves the object unchanged, and a non-Integer
     * value throws ClassCastException. Returns this so calls can chain.
     */
    public final LinkManagerSetting fillTagValue(int tag, Object objValue) {
        switch (tag) {
            case 1:
                this.shortLinkMaxNum = (Integer) objValue;
                break;
            case 2:
                this.shortLinkRpcMaxSendNum = (Integer) objValue;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // A cached 0 means not yet computed, so a hash that really is 0, as when both fields are
        // null, is recomputed on each call. Example: 2 and 3 give 2*37 + 3 = 77.
        if (result == 0) {
            int fieldHash;
            if (this.shortLinkMaxNum != null) {
                fieldHash = this.shortLinkMaxNum.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash * 37;
            if (this.shortLinkRpcMaxSendNum != null) {
                lastHash = this.shortLinkRpcMaxSendNum.hashCode();
            }
            result += lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
