/*
 * Carries a request about whether a discount pass can be used, as a Wire protobuf message with
 * three string fields on tags 1 to 3. Instances are filled by tag or copied, and they compare and
 * hash over passId, dtLogMonitor and shareUserId in that order, with the hash cached after it is
 * first computed.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DiscountCanUseReq extends Message {
    public static final String DEFAULT_DTLOGMONITOR = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_SHAREUSERID = "";
    public static final int TAG_DTLOGMONITOR = 2;
    public static final int TAG_PASSID = 1;
    public static final int TAG_SHAREUSERID = 3;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String dtLogMonitor;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String shareUserId;

    public DiscountCanUseReq() {
    }

    /**
     * Takes the three strings over after passing the source to the superclass; a null source
     * leaves every field null.
     */
    public DiscountCanUseReq(DiscountCanUseReq builder) {
        super((Message) builder);
        if (builder != null) {
            this.passId = builder.passId;
            this.dtLogMonitor = builder.dtLogMonitor;
            this.shareUserId = builder.shareUserId;
        }
    }

    /**
     * Returns true for the same instance, false for any non-DiscountCanUseReq, and otherwise
     * requires all three fields to match.
     */
    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (obj instanceof DiscountCanUseReq) {
            DiscountCanUseReq o = (DiscountCanUseReq) obj;
            equals = (equals(this.passId, o.passId) && equals(this.dtLogMonitor, o.dtLogMonitor)) && equals(this.shareUserId, o.shareUserId);
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Assigns the field for tag 1, 2 or 3 and returns this; other tags are silently ignored, and a
     * non-String value fails at the cast.
     */
    public final DiscountCanUseReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            case TAG_DTLOGMONITOR /*2*/:
                this.dtLogMonitor = (String) value;
                break;
            case TAG_SHAREUSERID /*3*/:
                this.shareUserId = (String) value;
                break;
        }
        return this;
    }

    /**
     * A cached value of 0 counts as not computed, so an all-null request is rehashed each call.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (this.passId != null ? this.passId.hashCode() : 0) * 37;
        if (this.dtLogMonitor != null) {
            i = this.dtLogMonitor.hashCode();
        }
        // Worked case: passId = "a" (97) and dtLogMonitor = "b" (98) with shareUserId null give
        // ((97 * 37) + 98) * 37 + 0 = 136419.
        i = ((hashCode + i) * 37) + (this.shareUserId != null ? this.shareUserId.hashCode() : 0);
        this.hashCode = i;
        return i;
    }
}
