/*
 * Request message for the profile income query, carrying symbol (tag 1) and code (tag 2) as
 * strings. Callers fill it through the public fields or tag by tag through fillTagValue, and
 * equals and hashCode both cover exactly these two fields.
 */
package com.alipay.finscbff.information.profileIncome;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ProfileIncomeRequestPB extends Message {
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final int TAG_CODE = 2;
    public static final int TAG_SYMBOL = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String code;

    public ProfileIncomeRequestPB() {
    }

    /**
     * Shallow copy: both strings are shared with the source, and a null source gives an object
     * whose fields stay null.
     */
    public ProfileIncomeRequestPB(ProfileIncomeRequestPB pb) {
        super(pb);
        if (pb != null) {
            this.symbol = pb.symbol;
            this.code = pb.code;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfileIncomeRequestPB)) {
            return false;
        }
        ProfileIncomeRequestPB profileIncomeRequestPB = (ProfileIncomeRequestPB) obj;
        if (!equals(this.symbol, profileIncomeRequestPB.symbol) || !equals(this.code, profileIncomeRequestPB.code)) {
            z = false;
        }
        return z;
    }

    /**
     * Lazily computes symbolHash*37 + codeHash and caches it in the inherited hashCode field, so
     * set both fields before the first call; when both are null the result is 0, which reads as
     * uncomputed and is recalculated each time.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 == 0) {
            int i3;
            if (this.symbol != null) {
                i3 = this.symbol.hashCode();
            } else {
                i3 = 0;
            }
            i3 *= 37;
            if (this.code != null) {
                i = this.code.hashCode();
            }
            i2 = i3 + i;
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * Unknown tags fall through to default and leave the message unchanged; the return of this
     * allows chained calls.
     */
    public final ProfileIncomeRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
            case 2:
                this.code = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
