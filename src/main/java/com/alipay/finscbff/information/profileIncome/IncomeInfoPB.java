/*
 * Holds one income entry as a Wire protobuf message with two string fields, desc under tag 1 and
 * content under tag 2; ProfileIncomeResultPB carries a repeated list of these. Fields start null,
 * and no code here applies the DEFAULT_ constants to them.
 */
package com.alipay.finscbff.information.profileIncome;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IncomeInfoPB extends Message {
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_DESC = "";
    public static final int TAG_CONTENT = 2;
    public static final int TAG_DESC = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String content;

    public IncomeInfoPB() {
    }

    /**
     * Shares both strings with the source after the base copy; a null source leaves both fields
     * null.
     */
    public IncomeInfoPB(IncomeInfoPB pb) {
        super(pb);
        if (pb != null) {
            this.desc = pb.desc;
            this.content = pb.content;
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IncomeInfoPB)) {
            return false;
        }
        IncomeInfoPB pb = (IncomeInfoPB) obj;
        if (!equals(this.desc, pb.desc) || !equals(this.content, pb.content)) {
            z = false;
        }
        return z;
    }

    /**
     * Caches the result in the inherited hashCode field, where 0 means not yet computed; desc null
     * and content "a" give 0*37+97 = 97, while two null fields give 0 and so are recomputed on
     * every call.
     */
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 == 0) {
            int i3;
            if (this.desc != null) {
                i3 = this.desc.hashCode();
            } else {
                i3 = 0;
            }
            i3 *= 37;
            if (this.content != null) {
                i = this.content.hashCode();
            }
            i2 = i3 + i;
            this.hashCode = i2;
        }
        return i2;
    }

    /**
     * Unknown tags are ignored, and a value that is not a String throws ClassCastException.
     */
    public final IncomeInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.desc = (String) value;
                break;
            case 2:
                this.content = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
