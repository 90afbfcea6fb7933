/*
 * Wire protobuf message holding a success flag, an integer result code and a description under
 * tags 1, 2 and 3. The fields are boxed, so null marks a field that is not set. equals compares
 * all three fields, and hashCode caches its result in the inherited hashCode field. fillTagValue
 * sets a field by its tag number.
 */
package com.alipay.mobilerelation.rpc.protobuf.result;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BaseResult extends Message {

    /**
     * Nothing here assigns these defaults to the fields, so an unset field stays null and readers
     * apply the default themselves.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_RESULTDESC = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;

    /**
     * 是否成功
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 错误码
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;

    /**
     * 错误描述
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    public BaseResult() {
    }

    /**
     * After the super call, a null argument returns early and leaves all three fields null.
     * Otherwise the three field references are copied.
     */
    public BaseResult(BaseResult other) {
        super(other);
        if (other == null) {
            return;
        }
        success = other.success;
        resultCode = other.resultCode;
        resultDesc = other.resultDesc;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BaseResult)) {
            return false;
        }
        BaseResult other = (BaseResult) o;
        return (equals(success, other.success))
               && (equals(resultCode, other.resultCode))
               && (equals(resultDesc, other.resultDesc));
    }

    @Override
    public final int hashCode() {
        // A cached zero counts as not yet computed, so a message whose fields hash to zero, such
        // as one with all fields null, is recomputed on every call. The cache is never reset, so
        // changing a field after hashing leaves a stale hash.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = 0;
            hashCode = hashCode * 37 + (success != null ? success.hashCode() : 0);
            hashCode = hashCode * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Casts value to the field type for tag 1, 2 or 3, so a value of the wrong type throws
     * ClassCastException. Any other tag is ignored, and this is returned either way.
     */
    public final BaseResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                return this;
            case 2:
                this.resultCode = (Integer) value;
                return this;
            case 3:
                this.resultDesc = (String) value;
                return this;
            default:
                return this;
        }
    }
}
