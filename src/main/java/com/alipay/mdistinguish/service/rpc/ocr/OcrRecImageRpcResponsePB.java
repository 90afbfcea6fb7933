/*
 * Carries a response as a Wire protobuf message: a Boolean success flag plus six string fields,
 * each bound to a wire tag by its ProtoField annotation. fillTagValue sets one field from a tag
 * number, and the copy constructor clones another response field by field. equals compares all
 * seven fields and hashCode hashes the same seven, caching the result in the hashCode field
 * inherited from Message.
 */
package com.alipay.mdistinguish.service.rpc.ocr;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class OcrRecImageRpcResponsePB extends Message {

    public static final String DEFAULT_BIZKEY = "";
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORDES = "";
    public static final String DEFAULT_EXTRA1 = "";
    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_RECRESULTJSON = "";
    /**
     * The numbers written to the wire for each field are 1 to 7, with success first at tag 1;
     * renumbering breaks decoding of existing data.
     */
    public static final int TAG_BIZKEY = 3;
    public static final int TAG_ERRORCODE = 4;
    public static final int TAG_ERRORDES = 5;
    public static final int TAG_EXTRA1 = 6;
    public static final int TAG_EXTRA2 = 7;
    public static final int TAG_RECRESULTJSON = 2;
    public static final int TAG_SUCCESS = 1;

    /**
     * The constructors do not assign this default, so success starts null, and equals and hashCode
     * treat null as a value distinct from false.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RECRESULTJSON, type = Datatype.STRING)
    public String recResultJson;
    @ProtoField(tag = TAG_BIZKEY, type = Datatype.STRING)
    public String bizKey;
    @ProtoField(tag = TAG_ERRORCODE, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = TAG_ERRORDES, type = Datatype.STRING)
    public String errorDes;
    @ProtoField(tag = TAG_EXTRA1, type = Datatype.STRING)
    public String extra1;
    @ProtoField(tag = TAG_EXTRA2, type = Datatype.STRING)
    public String extra2;

    public OcrRecImageRpcResponsePB() {
    }

    /**
     * Copies field references only, so the two responses share their String and Boolean values. A
     * null source skips the copies and leaves every field null.
     */
    public OcrRecImageRpcResponsePB(OcrRecImageRpcResponsePB response) {
        super(response);
        if (response != null) {
            this.success = response.success;
            this.recResultJson = response.recResultJson;
            this.bizKey = response.bizKey;
            this.errorCode = response.errorCode;
            this.errorDes = response.errorDes;
            this.extra1 = response.extra1;
            this.extra2 = response.extra2;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Starts from true so that identity short-circuits to equal; a null or foreign-type
        // argument fails instanceof and yields false.
        boolean result = true;
        if (obj != this) {
            if (!(obj instanceof OcrRecImageRpcResponsePB)) {
                result = false;
            } else {
                OcrRecImageRpcResponsePB other = (OcrRecImageRpcResponsePB) obj;
                // Stops at the first field that differs; Boolean success is compared by value
                // through the helper, so two separate Boolean objects both holding false count as
                // equal.
                if (!equals(this.success, other.success)
                        || !equals(this.recResultJson, other.recResultJson)
                        || !equals(this.bizKey, other.bizKey)
                        || !equals(this.errorCode, other.errorCode)
                        || !equals(this.errorDes, other.errorDes)
                        || !equals(this.extra1, other.extra1)
                        || !equals(this.extra2, other.extra2)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Sets the field for the given tag and returns this for chaining. Tag 1 needs a Boolean and
     * tags 2 to 7 need a String, or the cast throws ClassCastException. Any other tag is ignored.
     */
    public final OcrRecImageRpcResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.recResultJson = (String) value;
                break;
            case 3:
                this.bizKey = (String) value;
                break;
            case 4:
                this.errorCode = (String) value;
                break;
            case 5:
                this.errorDes = (String) value;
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
        // A stored value of zero means not yet computed; once stored, the hash stays fixed even if
        // fields change later.
        int i = this.hashCode;
        if (i == 0) {
            // Folds the fields in tag order with a factor of 37 and 0 for null, wrapping on int
            // overflow. Boolean hashes are 1231 for true and 1237 for false, so success alone
            // contributes that value times 37 to the sixth power, which wraps. With only extra2 =
            // "a", the result is 97.
            i = ((((((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.recResultJson != null ? this.recResultJson.hashCode() : 0)) * 37
                    + (this.bizKey != null ? this.bizKey.hashCode() : 0)) * 37
                    + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37
                    + (this.errorDes != null ? this.errorDes.hashCode() : 0)) * 37
                    + (this.extra1 != null ? this.extra1.hashCode() : 0)) * 37
                    + (this.extra2 != null ? this.extra2.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
