/*
 * Carries seven optional string fields as a Wire protobuf message, with each public field bound to
 * a wire tag by its ProtoField annotation. fillTagValue sets one field from a tag number and a
 * value, and the copy constructor clones another instance field by field. equals and hashCode both
 * cover all seven fields, so two messages that compare equal also hash alike. The hash is cached
 * in the hashCode field inherited from Message.
 */
package com.alipay.mdistinguish.service.rpc.ocr;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class OcrRecImageRpcRequestPB extends Message {

    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_DJANGOID = "";
    public static final String DEFAULT_EXTRA1 = "";

    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_PARAJSON = "";
    public static final String DEFAULT_SECONDBIZID = "";
    public static final String DEFAULT_USERID = "";

    /**
     * Tags 1 to 7 are the numbers written to the wire, so changing one breaks compatibility with
     * data encoded under the old number; they are declared in a different order from the fields
     * below.
     */
    public static final int TAG_BIZID = 2;
    public static final int TAG_DJANGOID = 4;
    public static final int TAG_EXTRA1 = 6;
    public static final int TAG_EXTRA2 = 7;
    public static final int TAG_PARAJSON = 5;
    public static final int TAG_SECONDBIZID = 3;
    public static final int TAG_USERID = 1;

    @ProtoField(tag = TAG_USERID, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = TAG_BIZID, type = Datatype.STRING)
    public String bizId;
    @ProtoField(tag = TAG_SECONDBIZID, type = Datatype.STRING)
    public String secondBizId;
    @ProtoField(tag = TAG_DJANGOID, type = Datatype.STRING)
    public String djangoId;
    @ProtoField(tag = TAG_PARAJSON, type = Datatype.STRING)
    public String paraJson;
    @ProtoField(tag = TAG_EXTRA1, type = Datatype.STRING)
    public String extra1;
    @ProtoField(tag = TAG_EXTRA2, type = Datatype.STRING)
    public String extra2;



    public OcrRecImageRpcRequestPB() {
    }

    /**
     * Copies each field reference from the source, which shares the String values between both
     * messages. The null check guards only these copies, so a null source leaves every field null.
     */
    public OcrRecImageRpcRequestPB(OcrRecImageRpcRequestPB request) {
        super(request);
        if (request != null) {
            this.userId = request.userId;
            this.bizId = request.bizId;
            this.secondBizId = request.secondBizId;
            this.djangoId = request.djangoId;
            this.paraJson = request.paraJson;
            this.extra1 = request.extra1;
            this.extra2 = request.extra2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // result starts true so that comparing a message with itself returns true without reading
        // any field; a null argument fails instanceof and gives false.
        boolean result = true;
        if (obj != this) {
            if (!(obj instanceof OcrRecImageRpcRequestPB)) {
                result = false;
            } else {
                OcrRecImageRpcRequestPB other = (OcrRecImageRpcRequestPB) obj;
                // Uses the two-argument equals helper from Message and stops at the first field
                // that differs, so field order changes only speed, not the outcome.
                if (!equals(this.userId, other.userId)
                        || !equals(this.bizId, other.bizId)
                        || !equals(this.secondBizId, other.secondBizId)
                        || !equals(this.djangoId, other.djangoId)
                        || !equals(this.paraJson, other.paraJson)
                        || !equals(this.extra1, other.extra1)
                        || !equals(this.extra2, other.extra2)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Maps a tag number to its field and returns this, so calls can be chained. A tag outside 1 to
     * 7 is ignored, and a value that is not a String throws ClassCastException.
     */
    public final OcrRecImageRpcRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.bizId = (String) value;
                break;
            case 3:
                this.secondBizId = (String) value;
                break;
            case 4:
                this.djangoId = (String) value;
                break;
            case 5:
                this.paraJson = (String) value;
                break;
            case 6:
                this.extra1 = (String) value;
                break;
            case 7:
                this.extra2 = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means no hash has been stored yet, so it is computed on first use. A field changed
        // after that first call does not change the returned value.
        int i = this.hashCode;
        if (i == 0) {
            // Folds the fields in tag order, multiplying by 37 each time and using 0 for null.
            // With only extra2 = "a" the result is 97; with only extra1 = "a" it is 97 * 37 =
            // 3589. If every field is null, the result is 0 and is recomputed on each call.
            i = ((((((this.userId != null ? this.userId.hashCode() : 0) * 37
                    + (this.bizId != null ? this.bizId.hashCode() : 0)) * 37
                    + (this.secondBizId != null ? this.secondBizId.hashCode() : 0)) * 37
                    + (this.djangoId != null ? this.djangoId.hashCode() : 0)) * 37
                    + (this.paraJson != null ? this.paraJson.hashCode() : 0)) * 37
                    + (this.extra1 != null ? this.extra1.hashCode() : 0)) * 37
                    + (this.extra2 != null ? this.extra2.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
