/*
 * Represents the common outcome of a safebox call as a Wire protobuf message: a success flag on
 * tag 1, a result code on tag 2 and a description on tag 3. The TAG_ constants feed both the
 * @ProtoField annotations and the fillTagValue switch, so the two stay aligned. equals and
 * hashCode both read all three fields. The hash is computed lazily and cached in the inherited
 * hashCode field.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SafeboxBaseResultPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    /**
     * A boxed false, typed as Boolean to match the nullable success field.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;

    public SafeboxBaseResultPB() {
    }

    /**
     * Copies the three fields by reference; a null source leaves them null.
     */
    public SafeboxBaseResultPB(SafeboxBaseResultPB safeboxBaseResultPB) {
        super(safeboxBaseResultPB);
        if (safeboxBaseResultPB != null) {
            this.success = safeboxBaseResultPB.success;
            this.resultCode = safeboxBaseResultPB.resultCode;
            this.resultDesc = safeboxBaseResultPB.resultDesc;
        }
    }

    @Override
    public final int hashCode() {
        // Computes (success*37 + resultCode)*37 + resultDesc, with nulls counting as 0. Example:
        // success FALSE (1237), resultCode null and resultDesc "a" (97) give 1237*1369 + 97 =
        // 1693550. A result of 0 cannot be told apart from the not-yet-computed marker, so it is
        // recomputed each time. Fields should be final before the first call, because no code here
        // clears the cache.
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int i3;
            if (this.success != null) {
                i2 = this.success.hashCode();
            } else {
                i2 = 0;
            }
            i2 = i2 * 37;
            if (this.resultCode != null) {
                i3 = this.resultCode.hashCode();
            } else {
                i3 = 0;
            }
            i3 = (i3 + i2) * 37;
            if (this.resultDesc != null) {
                i2 = this.resultDesc.hashCode();
            } else {
                i2 = 0;
            }
            i = i3 + i2;
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxBaseResultPB)) {
            return false;
        }
        SafeboxBaseResultPB safeboxBaseResultPB = (SafeboxBaseResultPB) obj;
        // All three fields must match for equality. A null success and a FALSE success count as
        // different values.
        if (equals(this.success, safeboxBaseResultPB.success) && equals(this.resultCode, safeboxBaseResultPB.resultCode) && equals(this.resultDesc, safeboxBaseResultPB.resultDesc)) {
            return true;
        }
        return false;
    }

    /**
     * Maps tag 1 to a Boolean and tags 2 and 3 to Strings through casts, so a mistyped value
     * throws ClassCastException. Unmatched tags leave the message unchanged, and this is returned
     * for chaining.
     */
    public final SafeboxBaseResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS /*1*/:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE /*2*/:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC /*3*/:
                this.resultDesc = (String) value;
                break;
        }
        return this;
    }
}
