/*
 * Carries nine optional string fields as a Wire protobuf message, with each public field bound to
 * a wire tag by its ProtoField annotation. The fields are declared in tag order, from bizKey at
 * tag 1 to extra2 at tag 9. fillTagValue sets one field from a tag number, and the copy
 * constructor clones another instance field by field. equals compares all nine fields and hashCode
 * folds the same nine, caching the hash in the hashCode field inherited from Message, so equal
 * messages hash alike.
 */
package com.alipay.mdistinguish.service.rpc.ocr;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class OcrSaveResultRpcRequestPB extends Message {

    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_BIZKEY = "";
    public static final String DEFAULT_EXTRA1 = "";
    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_REALRESULT = "";
    public static final String DEFAULT_RECRESULT = "";
    public static final String DEFAULT_REQUESTPARA = "";
    public static final String DEFAULT_SECONDBIZID = "";
    public static final String DEFAULT_USERID = "";
    /**
     * These tag numbers, not the field names, identify each value on the wire; they must stay
     * unique within 1 to 9, and changing one breaks decoding of previously encoded messages.
     */
    public static final int TAG_BIZID = 3;
    public static final int TAG_BIZKEY = 1;
    public static final int TAG_EXTRA1 = 8;
    public static final int TAG_EXTRA2 = 9;
    public static final int TAG_REALRESULT = 7;
    public static final int TAG_RECRESULT = 6;
    public static final int TAG_REQUESTPARA = 5;
    public static final int TAG_SECONDBIZID = 4;
    public static final int TAG_USERID = 2;

    @ProtoField(tag = TAG_BIZKEY, type = Datatype.STRING)
    public String bizKey;
    @ProtoField(tag = TAG_USERID, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = TAG_BIZID, type = Datatype.STRING)
    public String bizId;
    @ProtoField(tag = TAG_SECONDBIZID, type = Datatype.STRING)
    public String secondBizId;
    @ProtoField(tag = TAG_REQUESTPARA, type = Datatype.STRING)
    public String requestPara;
    @ProtoField(tag = TAG_RECRESULT, type = Datatype.STRING)
    public String recResult;
    @ProtoField(tag = TAG_REALRESULT, type = Datatype.STRING)
    public String realResult;
    @ProtoField(tag = TAG_EXTRA1, type = Datatype.STRING)
    public String extra1;
    @ProtoField(tag = TAG_EXTRA2, type = Datatype.STRING)
    public String extra2;



    public OcrSaveResultRpcRequestPB() {
    }

    /**
     * Copies all nine field references, so the copy shares String values with the source. A null
     * source skips the copies and leaves every field null.
     */
    public OcrSaveResultRpcRequestPB(OcrSaveResultRpcRequestPB request) {
        super(request);
        if (request != null) {
            this.bizKey = request.bizKey;
            this.userId = request.userId;
            this.bizId = request.bizId;
            this.secondBizId = request.secondBizId;
            this.requestPara = request.requestPara;
            this.recResult = request.recResult;
            this.realResult = request.realResult;
            this.extra1 = request.extra1;
            this.extra2 = request.extra2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity gives true at once, and null or another type fails instanceof and gives false,
        // before any field is read.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OcrSaveResultRpcRequestPB)) {
            return false;
        }
        OcrSaveResultRpcRequestPB other = (OcrSaveResultRpcRequestPB) obj;
        // All nine fields must match through the two-argument equals helper from Message; the &&
        // chain stops at the first mismatch. For example, two messages that differ only in
        // realResult compare unequal.
        if (equals(this.bizKey, other.bizKey)
                && equals(this.userId, other.userId)
                && equals(this.bizId, other.bizId)
                && equals(this.secondBizId, other.secondBizId)
                && equals(this.requestPara, other.requestPara)
                && equals(this.recResult, other.recResult)
                && equals(this.realResult, other.realResult)
                && equals(this.extra1, other.extra1)
                && equals(this.extra2, other.extra2)) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on tag 1 to 9 to the matching field and returns this for chaining. Unknown tags
     * leave the message unchanged, and a value that is not a String throws ClassCastException.
     */
    public final OcrSaveResultRpcRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizKey = (String) value;
                break;
            case 2:
                this.userId = (String) value;
                break;
            case 3:
                this.bizId = (String) value;
                break;
            case 4:
                this.secondBizId = (String) value;
                break;
            case 5:
                this.requestPara = (String) value;
                break;
            case 6:
                this.recResult = (String) value;
                break;
            case 7:
                this.realResult = (String) value;
                break;
            case 8:
                this.extra1 = (String) value;
                break;
            case 9:
                this.extra2 = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks an uncomputed hash. A message whose fields are all null hashes to 0, so it is
        // recomputed on every call, and a field change after the first non-zero result is not
        // reflected.
        int i = this.hashCode;
        if (i == 0) {
            // Nine fields folded in tag order, each step multiplying by 37 and adding the next
            // field's hash, or 0 for null. With only extra2 = "a", the result is 97; with only
            // extra1 = "a", it is 97 * 37 = 3589. Larger inputs wrap around int overflow without
            // error.
            i = ((((((((this.bizKey != null ? this.bizKey.hashCode() : 0) * 37
                    + (this.userId != null ? this.userId.hashCode() : 0)) * 37
                    + (this.bizId != null ? this.bizId.hashCode() : 0)) * 37
                    + (this.secondBizId != null ? this.secondBizId.hashCode() : 0)) * 37
                    + (this.requestPara != null ? this.requestPara.hashCode() : 0)) * 37
                    + (this.recResult != null ? this.recResult.hashCode() : 0)) * 37
                    + (this.realResult != null ? this.realResult.hashCode() : 0)) * 37
                    + (this.extra1 != null ? this.extra1.hashCode() : 0)) * 37
                    + (this.extra2 != null ? this.extra2.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
