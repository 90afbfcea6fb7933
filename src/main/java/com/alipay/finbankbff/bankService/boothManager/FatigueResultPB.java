/*
 * Wire protobuf message for the result of a fatigue update: a Boolean success flag on tag 1 and
 * string code, description and view fields on tags 2 to 4. fillTagValue sets fields by tag, and
 * equals compares all four. hashCode caches a value built from the four fields in order, so fields
 * should be filled before the first call.
 */
package com.alipay.finbankbff.bankService.boothManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 疲劳度结果
 */
final public class FatigueResultPB extends Message {
    // 是否成功
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    // 结果编码
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    // 结果描述
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    // 结果视图
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    public FatigueResultPB() {
    }

    /**
     * Copies the four field references from the source after the base copy; with a null source the
     * fields stay null.
     */
    public FatigueResultPB(FatigueResultPB fatigueResultPB) {
        super(fatigueResultPB);

        if (fatigueResultPB != null) {
            this.success = fatigueResultPB.success;
            this.resultCode = fatigueResultPB.resultCode;
            this.resultDesc = fatigueResultPB.resultDesc;
            this.resultView = fatigueResultPB.resultView;
        }
    }

    /**
     * True for the same instance, false for null or another type, else true only when success,
     * resultCode, resultDesc and resultView all match.
     */
    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof FatigueResultPB)) {
                equal = false;
            } else {
                FatigueResultPB message = (FatigueResultPB) object;
                if (!this.equals(this.success, message.success)
                        || !this.equals(this.resultCode, message.resultCode)
                        || !this.equals(this.resultDesc, message.resultDesc)
                        || !this.equals(this.resultView, message.resultView)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Tag 1 needs a Boolean and tags 2 to 4 need a String, or the cast throws ClassCastException;
     * other tags are ignored and this is returned.
     */
    final public FatigueResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (java.lang.Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (java.lang.String) value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (java.lang.String) value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (java.lang.String) value;
                break;
        }

        return this;
    }

    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            // Example: success true hashes to 1231, so 1231*37 = 45547, then 45547*37 = 1685239,
            // then 1685239*37 = 62353843, and a null resultView adds 0, caching 62353843.
            result = (this.success != null ? this.success.hashCode() : 0) * 37;
            result = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + result) * 37;
            result = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + result) * 37;
            result = (this.resultView != null ? this.resultView.hashCode() : 0) + result;
            // A zero result is stored as 0 and so recomputed on each call.
            this.hashCode = result;
            return result;
        }
    }

    /**
     * Proto defaults, with success defaulting to false through autoboxing; this class leaves unset
     * fields null instead.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
}
