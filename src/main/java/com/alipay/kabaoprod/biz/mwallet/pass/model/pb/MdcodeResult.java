/*
 * Carries the outcome of an Mdcode call as a Wire protobuf message. It has a success flag at tag
 * 1, result code, description and view strings at tags 2 to 4, and passId and operation at tags 5
 * and 6. Instances start empty and are filled field by field through fillTagValue, or are cloned
 * with the copy constructor. equals and hashCode both cover all six fields, and hashCode caches
 * its value in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class MdcodeResult extends Message {
    public static final String DEFAULT_OPERATION = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_OPERATION = 6;
    public static final int TAG_PASSID = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    /**
     * This default is a boxed false rather than an empty string because success is the only BOOL
     * field here.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String operation;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public MdcodeResult(MdcodeResult message) {
        super(message);
        // A null source leaves every field null instead of throwing.
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.resultView = message.resultView;
            this.passId = message.passId;
            this.operation = message.operation;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MdcodeResult)) {
            return false;
        }
        MdcodeResult other = (MdcodeResult) obj;
        // Every field must match, the same six fields that hashCode folds in, so equal results
        // always hash alike.
        return (equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.passId, other.passId) && equals(this.operation, other.operation)) ? true : false;
    }

    /**
     * Sets the field whose tag matches and casts value to that field's type, so a value of the
     * wrong type raises ClassCastException. Tags outside 1 to 6 are ignored, and this is returned
     * so calls can be chained.
     */
    public final MdcodeResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.passId = (String) value;
                break;
            case 6:
                this.operation = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = 0;
        int result = this.hashCode;
        // The hash is computed only while the cached value is zero. fillTagValue does not reset
        // the cache, so a hash taken before later field changes stays in place.
        if (result == 0) {
            int hashCode2;
            // Folds the fields in tag order as h = h * 37 + fieldHash, with null counting as 0.
            // This step covers success, resultCode and resultDesc, and it already multiplies by 37
            // ready for resultView.
            hashCode = ((((this.resultCode != null ? this.resultCode.hashCode() : 0) + (((this.success != null ? this.success.hashCode() : 0) * 37) + 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37;
            if (this.resultView != null) {
                hashCode2 = this.resultView.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode2 + hashCode) * 37;
            if (this.passId != null) {
                hashCode2 = this.passId.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.operation != null) {
                hashCode = this.operation.hashCode();
            } else {
                hashCode = 0;
            }
            // With only passId set to "a", the result is 97 * 37 = 3589; with only operation set
            // to "a", it is 97. Larger inputs wrap around in int arithmetic. A result of exactly 0
            // is not cached and is recomputed on each call.
            result = hashCode2 + hashCode;
            this.hashCode = result;
        }
        return result;
    }

    public MdcodeResult() {
    }
}
