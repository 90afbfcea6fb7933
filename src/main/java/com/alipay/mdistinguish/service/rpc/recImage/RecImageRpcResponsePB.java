/*
 * Carries a recognition outcome as a Wire protobuf message: a Boolean success flag at tag 1 and
 * seven string fields at tags 2 to 8. fillTagValue sets one field per tag, and the copy
 * constructor copies references. equals and hashCode cover all eight fields in tag order, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.mdistinguish.service.rpc.recImage;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecImageRpcResponsePB extends Message {

    /**
     * This is the only non-string default. The success field itself starts as null, so null, false
     * and true are three distinct states in equals and hashCode.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_BIZKEY = "";
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORDES = "";
    public static final String DEFAULT_EXTRA1 = "";
    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_RECRESULT = "";
    public static final String DEFAULT_RECRESULTJSON = "";
    public static final int TAG_BIZKEY = 4;
    public static final int TAG_ERRORCODE = 5;
    public static final int TAG_ERRORDES = 6;
    public static final int TAG_EXTRA1 = 7;
    public static final int TAG_EXTRA2 = 8;
    public static final int TAG_RECRESULT = 2;
    public static final int TAG_RECRESULTJSON = 3;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String recResult;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String recResultJson;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String bizKey;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String errorDes;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String extra1;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String extra2;

    public RecImageRpcResponsePB() {
    }

    /**
     * Copies references, which is a full copy here because Boolean and String are immutable. A
     * null source leaves all fields null after being handed to the Message constructor.
     */
    public RecImageRpcResponsePB(RecImageRpcResponsePB recImageRpcResponsePB) {
        super(recImageRpcResponsePB);
        if (recImageRpcResponsePB != null) {
            this.success = recImageRpcResponsePB.success;
            this.recResult = recImageRpcResponsePB.recResult;
            this.recResultJson = recImageRpcResponsePB.recResultJson;
            this.bizKey = recImageRpcResponsePB.bizKey;
            this.errorCode = recImageRpcResponsePB.errorCode;
            this.errorDes = recImageRpcResponsePB.errorDes;
            this.extra1 = recImageRpcResponsePB.extra1;
            this.extra2 = recImageRpcResponsePB.extra2;
        }
    }

    /**
     * Compares success and then each string with the null-safe helper inherited from Message, so
     * two null fields count as equal. The comparison stops at the first mismatch.
     */
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecImageRpcResponsePB)) {
            return false;
        }
        RecImageRpcResponsePB recImageRpcResponsePB = (RecImageRpcResponsePB) obj;
        if (!equals(this.success, recImageRpcResponsePB.success) || !equals(this.recResult, recImageRpcResponsePB.recResult) || !equals(this.recResultJson, recImageRpcResponsePB.recResultJson) || !equals(this.bizKey, recImageRpcResponsePB.bizKey) || !equals(this.errorCode, recImageRpcResponsePB.errorCode) || !equals(this.errorDes, recImageRpcResponsePB.errorDes) || !equals(this.extra1, recImageRpcResponsePB.extra1) || !equals(this.extra2, recImageRpcResponsePB.extra2)) {
            z = false;
        }
        return z;
    }

    /**
     * Tag 1 needs a Boolean and tags 2 to 8 need a String, otherwise a ClassCastException is
     * thrown. Unknown tags leave the message untouched, and this is returned for chaining.
     */
    public final RecImageRpcResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.recResult = (String) value;
                break;
            case 3:
                this.recResultJson = (String) value;
                break;
            case 4:
                this.bizKey = (String) value;
                break;
            case 5:
                this.errorCode = (String) value;
                break;
            case 6:
                this.errorDes = (String) value;
                break;
            case 7:
                this.extra1 = (String) value;
                break;
            case 8:
                this.extra2 = (String) value;
                break;
        }
        return this;
    }

    /**
     * Uses h = h * 37 + fieldHash over eight fields, with null adding 0. With only errorDes = "a"
     * the result is 97 * 37 * 37 = 132793. A set success adds Boolean's 1231 or 1237 times 37 to
     * the seventh power, which wraps in int arithmetic.
     */
    public final int hashCode() {
        int i;
        int extra2Hash = 0;
        // A cached 0 is treated as uncomputed, and field assignments never clear the cache. Fill
        // every field before hashing a response.
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode = this.success != null ? this.success.hashCode() : 0;
            int withSuccess = hashCode * 37;
            if (this.recResult != null) {
                i = this.recResult.hashCode();
            } else {
                i = 0;
            }
            int withRecResult = (withSuccess + i) * 37;
            if (this.recResultJson != null) {
                hashCode = this.recResultJson.hashCode();
            } else {
                hashCode = 0;
            }
            int withRecResultJson = (withRecResult + hashCode) * 37;
            if (this.bizKey != null) {
                i = this.bizKey.hashCode();
            } else {
                i = 0;
            }
            int withBizKey = (withRecResultJson + i) * 37;
            if (this.errorCode != null) {
                hashCode = this.errorCode.hashCode();
            } else {
                hashCode = 0;
            }
            int withErrorCode = (withBizKey + hashCode) * 37;
            if (this.errorDes != null) {
                i = this.errorDes.hashCode();
            } else {
                i = 0;
            }
            int withErrorDes = (withErrorCode + i) * 37;
            if (this.extra1 != null) {
                hashCode = this.extra1.hashCode();
            } else {
                hashCode = 0;
            }
            int withExtra1 = (withErrorDes + hashCode) * 37;
            if (this.extra2 != null) {
                extra2Hash = this.extra2.hashCode();
            }
            int result = withExtra1 + extra2Hash;
            this.hashCode = result;
            return result;
        }
        return cached;
    }
}
