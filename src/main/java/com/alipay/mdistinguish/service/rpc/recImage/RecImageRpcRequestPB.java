/*
 * Carries seven optional string fields as a Wire protobuf message, each bound to a numbered tag by
 * its @ProtoField annotation. fillTagValue sets a field by tag number, the copy constructor copies
 * field references, and equals and hashCode walk all seven fields in tag order. The hash is cached
 * in the inherited hashCode field after its first computation.
 */
package com.alipay.mdistinguish.service.rpc.recImage;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecImageRpcRequestPB extends Message {

    /**
     * These defaults are all empty strings, but the fields themselves start as null, and nothing
     * in this class substitutes a default for a null field.
     */
    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_DJANGOID = "";
    public static final String DEFAULT_EXTRA1 = "";
    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_PARAJSON = "";
    public static final String DEFAULT_SECONDBIZID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_BIZID = 2;
    public static final int TAG_DJANGOID = 4;
    public static final int TAG_EXTRA1 = 6;
    public static final int TAG_EXTRA2 = 7;
    public static final int TAG_PARAJSON = 5;
    public static final int TAG_SECONDBIZID = 3;
    public static final int TAG_USERID = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String secondBizId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String djangoId;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String paraJson;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String extra1;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String extra2;

    public RecImageRpcRequestPB() {
    }

    /**
     * Strings are immutable, so sharing references is enough for a full copy. Fields are read only
     * from a non-null source, so a null source leaves every field null. The source is passed to
     * the Message constructor before that null check.
     */
    public RecImageRpcRequestPB(RecImageRpcRequestPB recImageRpcRequestPB) {
        super(recImageRpcRequestPB);
        if (recImageRpcRequestPB != null) {
            this.userId = recImageRpcRequestPB.userId;
            this.bizId = recImageRpcRequestPB.bizId;
            this.secondBizId = recImageRpcRequestPB.secondBizId;
            this.djangoId = recImageRpcRequestPB.djangoId;
            this.paraJson = recImageRpcRequestPB.paraJson;
            this.extra1 = recImageRpcRequestPB.extra1;
            this.extra2 = recImageRpcRequestPB.extra2;
        }
    }

    /**
     * Each field pair goes through the null-safe two-argument equals inherited from Message, so
     * two null fields count as equal. The || chain stops at the first field that differs, and
     * instanceof rejects null.
     */
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecImageRpcRequestPB)) {
            return false;
        }
        RecImageRpcRequestPB recImageRpcRequestPB = (RecImageRpcRequestPB) obj;
        if (!equals(this.userId, recImageRpcRequestPB.userId) || !equals(this.bizId, recImageRpcRequestPB.bizId) || !equals(this.secondBizId, recImageRpcRequestPB.secondBizId) || !equals(this.djangoId, recImageRpcRequestPB.djangoId) || !equals(this.paraJson, recImageRpcRequestPB.paraJson) || !equals(this.extra1, recImageRpcRequestPB.extra1) || !equals(this.extra2, recImageRpcRequestPB.extra2)) {
            z = false;
        }
        return z;
    }

    /**
     * Returns this so calls can be chained. A tag outside 1 to 7 changes nothing, a null value
     * clears the field, and a value that is not a String throws ClassCastException.
     */
    public final RecImageRpcRequestPB fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

    /**
     * Folds the field hashes in tag order as h = h * 37 + fieldHash, with null adding 0 and
     * overflow wrapping. With only extra1 = "a" (hash 97) the result is 97 * 37 + 0 = 3589, and
     * with only extra2 = "a" it is 97.
     */
    public final int hashCode() {
        int i;
        int extra2Hash = 0;
        // Zero means not yet computed, so a hash that works out to 0 is recomputed on every call.
        // Assigning a field never resets the cache, so set all fields before the first call.
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode = this.userId != null ? this.userId.hashCode() : 0;
            int withUserId = hashCode * 37;
            if (this.bizId != null) {
                i = this.bizId.hashCode();
            } else {
                i = 0;
            }
            int withBizId = (withUserId + i) * 37;
            if (this.secondBizId != null) {
                hashCode = this.secondBizId.hashCode();
            } else {
                hashCode = 0;
            }
            int withSecondBizId = (withBizId + hashCode) * 37;
            if (this.djangoId != null) {
                i = this.djangoId.hashCode();
            } else {
                i = 0;
            }
            int withDjangoId = (withSecondBizId + i) * 37;
            if (this.paraJson != null) {
                hashCode = this.paraJson.hashCode();
            } else {
                hashCode = 0;
            }
            int withParaJson = (withDjangoId + hashCode) * 37;
            if (this.extra1 != null) {
                i = this.extra1.hashCode();
            } else {
                i = 0;
            }
            int withExtra1 = (i + withParaJson) * 37;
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
