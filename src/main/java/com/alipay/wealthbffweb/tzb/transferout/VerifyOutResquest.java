/*
 * Holds the request sent to verify a transfer-out as a two-field Wire protobuf message: a uuid and
 * the applied amount as a string. Fields are set directly or by tag through fillTagValue, and both
 * feed equals and the cached hash.
 */
package com.alipay.wealthbffweb.tzb.transferout;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VerifyOutResquest extends Message {
    public static final String DEFAULT_UUID = "";
    public static final String DEFAULT_APPLYAMOUNT = "";
    public static final int TAG_UUID = 1;
    public static final int TAG_APPLYAMOUNT = 2;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String applyAmount;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String uuid;

    public VerifyOutResquest() {
    }

    public VerifyOutResquest(VerifyOutResquest other) {
        super(other);
        if (other != null) {
            this.uuid = other.uuid;
            this.applyAmount = other.applyAmount;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VerifyOutResquest)) {
            return false;
        }
        VerifyOutResquest o = (VerifyOutResquest) obj;
        if (equals(this.uuid, o.uuid) && equals(this.applyAmount, o.applyAmount)) {
            return true;
        }
        return false;
    }

    /**
     * Tag 1 fills uuid and tag 2 fills applyAmount; any other tag is ignored and the same instance
     * is returned.
     */
    public final VerifyOutResquest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.uuid = (String) value;
                break;
            case 2:
                this.applyAmount = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // For uuid "a" and applyAmount "1" this gives 97 times 37 plus 49, which is 3638; a
            // null field counts as 0.
            hashCode = (this.uuid != null ? this.uuid.hashCode() : 0) * 37;
            hashCode += this.applyAmount != null ? this.applyAmount.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
