/*
 * Wire protobuf message carrying three optional strings under tags 1 to 3. The annotations, TAG_
 * constants, fillTagValue, copy constructor, equals and hashCode each map those tags to fields, so
 * adding a field means touching every one of them. hashCode is computed once and cached in the
 * inherited hashCode field.
 */
package com.alipay.wealthbffweb.stock.whitelist;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VerifyRequestPB extends Message {
    /**
     * Neither constructor applies the DEFAULT_ values, so a new instance holds null in every field
     * rather than an empty string.
     */
    public static final String DEFAULT_MARKETTYPE = "";
    public static final String DEFAULT_STOCKTYPE = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final int TAG_MARKETTYPE = 1;
    public static final int TAG_STOCKTYPE = 2;
    public static final int TAG_SUBTYPE = 3;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String marketType;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String stockType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String subType;

    public VerifyRequestPB() {
    }

    /**
     * Takes the three field references from the source; with a null source every field stays null.
     */
    public VerifyRequestPB(VerifyRequestPB verifyRequestPB) {
        super(verifyRequestPB);
        if (verifyRequestPB != null) {
            this.marketType = verifyRequestPB.marketType;
            this.stockType = verifyRequestPB.stockType;
            this.subType = verifyRequestPB.subType;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof VerifyRequestPB) {
            VerifyRequestPB verifyRequestPB = (VerifyRequestPB) object;
            // Uses the inherited null-safe helper, so two null fields compare equal.
            return equals(this.marketType, verifyRequestPB.marketType) && equals(this.stockType, verifyRequestPB.stockType) && equals(this.subType, verifyRequestPB.subType);
        }
        return false;
    }

    /**
     * Sets the field for the given wire tag and returns this for chaining; an unknown tag is
     * ignored, and a non-String obj throws ClassCastException.
     */
    public final VerifyRequestPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.marketType = (String) obj;
                break;
            case 2:
                this.stockType = (String) obj;
                break;
            case 3:
                this.subType = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result;
        int fieldHash;
        int lastHash = 0;
        int cached = this.hashCode;
        // Zero marks "not yet computed", so a hash that comes out as 0 is recomputed on every
        // call. This happens, for example, when all three fields are null. Once a nonzero hash is
        // cached, later field changes are not reflected in it.
        if (cached == 0) {
            if (this.marketType != null) {
                result = this.marketType.hashCode();
            } else {
                result = 0;
            }
            // The running total is scaled by 37 before each next field is added. For example,
            // marketType "a" (97) with the other fields null gives 97*37=3589, then
            // 3589*37=132793, plus 0.
            result *= 37;
            if (this.stockType != null) {
                fieldHash = this.stockType.hashCode();
            } else {
                fieldHash = 0;
            }
            result = (result + fieldHash) * 37;
            if (this.subType != null) {
                lastHash = this.subType.hashCode();
            }
            cached = result + lastHash;
            this.hashCode = cached;
        }
        return cached;
    }
}
