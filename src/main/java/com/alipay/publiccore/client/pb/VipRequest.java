/*
 * Holds a protobuf request that pairs a public id string with a Boolean vip flag. fillTagValue
 * sets either field by tag, and equals and hashCode compare both.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VipRequest extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String publicId;

    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean vip;

    public static final int TAG_PUBLICID = 1;
    public static final int TAG_VIP = 2;

    public static final String DEFAULT_PUBLICID = "";
    /**
     * This default is only declared here, so a new message's vip field stays null rather than
     * false until a value is set.
     */
    public static final Boolean DEFAULT_VIP = false;

    public VipRequest() {
    }

    public VipRequest(final VipRequest message) {
        super(message);
        if (message != null) {
            this.publicId = message.publicId;
            this.vip = message.vip;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VipRequest)) {
            return false;
        }
        VipRequest o = (VipRequest) obj;
        return equals(this.publicId, o.publicId) && equals(this.vip, o.vip);
    }

    /**
     * Tag 1 sets publicId and tag 2 sets vip; any other tag is ignored. Returns this for chaining.
     */
    public final VipRequest fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_PUBLICID:
                this.publicId = (String) value;
                break;
            case TAG_VIP:
                this.vip = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Once non-zero, the result is cached in the inherited hashCode field. Example: publicId
        // null and vip true give 0*37 + 1231 = 1231, which is the hash of Boolean.TRUE.
        int result = hashCode;
        if (result == 0) {
            result = (this.publicId != null ? this.publicId.hashCode() : 0);
            result = result * 37 + (this.vip != null ? this.vip.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
