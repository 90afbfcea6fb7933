/*
 * Holds a logout consult request as a Wire protobuf message with four string fields, tagged 1 to 4
 * by @ProtoField. The fields are public and start null. They are filled directly, copied from
 * another instance by the copy constructor, or set one at a time through fillTagValue, whose TAG_
 * constants carry the same numbers as the annotations. equals and hashCode both cover all four
 * fields, and hashCode keeps its result in the inherited hashCode field.
 */
package com.alipay.mobile.security.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LogoutConsultReqPB extends Message {

    public static final String DEFAULT_APDIDTOKEN = "";
    public static final String DEFAULT_ISOPENPRIVACYPROTECTION = "";
    public static final String DEFAULT_MOBILEMODEL = "";
    public static final String DEFAULT_PLATFORM = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String apdidToken;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String isOpenPrivacyProtection;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String platform;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String mobileModel;

    public LogoutConsultReqPB() {
    }

    /**
     * Runs the superclass copy, then copies all four fields from the given message; a null
     * argument skips the field copy and leaves them null.
     */
    public LogoutConsultReqPB(LogoutConsultReqPB builder) {
        super(builder);
        if (builder != null) {
            this.apdidToken = builder.apdidToken;
            this.isOpenPrivacyProtection = builder.isOpenPrivacyProtection;
            this.platform = builder.platform;
            this.mobileModel = builder.mobileModel;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LogoutConsultReqPB)) {
            return false;
        }
        LogoutConsultReqPB other = (LogoutConsultReqPB) o;
        return (equals(apdidToken, other.apdidToken))
                && (equals(isOpenPrivacyProtection, other.isOpenPrivacyProtection))
                && (equals(platform, other.platform)) && (equals(mobileModel, other.mobileModel));
    }

    @Override
    public final int hashCode() {
        int retResult = hashCode;
        // Computes only while the stored value is zero, folding in each field as running*37 plus
        // its hash, with 0 for null. For example, with only platform set, to hash h, the steps
        // give 0, 0, h, then 37h.
        if (retResult == 0) {
            retResult = (apdidToken != null ? apdidToken.hashCode() : 0);
            retResult = retResult * 37 + (isOpenPrivacyProtection != null ? isOpenPrivacyProtection.hashCode() : 0);
            retResult = retResult * 37 + (platform != null ? platform.hashCode() : 0);
            retResult = retResult * 37 + (mobileModel != null ? mobileModel.hashCode() : 0);
        }
        hashCode = retResult;
        return retResult;
    }

    /**
     * Sets the field whose tag matches and returns this instance so calls can be chained. An
     * unknown tag changes nothing, and a value that is not a String throws ClassCastException at
     * the cast.
     */
    public final LogoutConsultReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_APDIDTOKEN:
                this.apdidToken = (String) value;
                break;

            case TAG_ISOPENPRIVACYPROTECTION:
                this.isOpenPrivacyProtection = (String) value;
                break;

            case TAG_PLATFORM:
                this.platform = (String) value;
                break;

            case TAG_MOBILEMODEL:
                this.mobileModel = (String) value;
                break;

            default:
                break;
        }
        return this;
    }

    // tags of all the fields
    public static final int TAG_APDIDTOKEN = 1;
    public static final int TAG_ISOPENPRIVACYPROTECTION = 2;
    public static final int TAG_PLATFORM = 3;
    public static final int TAG_MOBILEMODEL = 4;
}
