/*
 * Reports whether signing is allowed, as a Wire protobuf message with a success flag, a result
 * code and description, and two Boolean flags: hasUserAgreement under tag 4 and emergencyOffline
 * under tag 5. Values arrive either through the public fields or through fillTagValue keyed by tag
 * number. All five fields take part in the copy constructor, in equals and in the cached hashCode,
 * so a new field must be added to all three and to fillTagValue.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SignConditionQueryResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    /**
     * Both flag defaults are false, but the fields themselves start as null, and no shown method
     * substitutes these constants.
     */
    public static final Boolean DEFAULT_HASUSERAGREEMENT = false;
    public static final Boolean DEFAULT_EMERGENCYOFFLINE = false;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_HASUSERAGREEMENT = 4;
    public static final int TAG_EMERGENCYOFFLINE = 5;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TAG_HASUSERAGREEMENT, type = Datatype.BOOL)
    public Boolean hasUserAgreement;
    @ProtoField(tag = TAG_EMERGENCYOFFLINE, type = Datatype.BOOL)
    public Boolean emergencyOffline;

    public SignConditionQueryResultPB() {
    }

    public SignConditionQueryResultPB(SignConditionQueryResultPB message) {
        super(message);
        // When the source is null, only the base constructor runs and all five fields remain null.
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.hasUserAgreement = message.hasUserAgreement;
            this.emergencyOffline = message.emergencyOffline;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SignConditionQueryResultPB)) {
            return false;
        }
        SignConditionQueryResultPB o = (SignConditionQueryResultPB) obj;
        // A null flag and a false flag are different values here, so the two messages do not
        // compare equal.
        return equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc) && equals(this.hasUserAgreement, o.hasUserAgreement) && equals(this.emergencyOffline, o.emergencyOffline);
    }

    public final SignConditionQueryResultPB fillTagValue(int tag, Object value) {
        // Tags 1 to 5 map onto the five fields; any other tag is ignored, and a value of the wrong
        // type fails the cast with ClassCastException.
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String) value;
                break;
            case TAG_HASUSERAGREEMENT:
                this.hasUserAgreement = (Boolean) value;
                break;
            case TAG_EMERGENCYOFFLINE:
                this.emergencyOffline = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // The cache is empty while the field holds zero, which is also the computed hash of a
        // message with all fields null, so that case is recomputed on every call.
        if (i == 0) {
            // Five-term base-37 chain (((s*37 + c)*37 + d)*37 + h)*37 + e; with only
            // emergencyOffline = true and everything else null, the result is Boolean.TRUE's hash,
            // 1231.
            int result = (((((37 * (((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0))) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.hasUserAgreement != null ? this.hasUserAgreement.hashCode() : 0)) * 37) + (this.emergencyOffline != null ? this.emergencyOffline.hashCode() : 0);
            this.hashCode = result;
            i = result;
        }
        return i;
    }
}
