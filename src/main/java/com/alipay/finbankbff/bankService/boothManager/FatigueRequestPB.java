/*
 * Wire protobuf message for a fatigue update request, with four string fields for user, booth,
 * content and content type on tags 1 to 4. Fields are set one at a time by tag through
 * fillTagValue. equals compares all four fields, and hashCode folds them into a value cached in
 * the base class's hashCode field. Fields that are never set stay null.
 */
package com.alipay.finbankbff.bankService.boothManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 疲劳度请求
 */
final public class FatigueRequestPB extends Message {
    // 用户ID
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;

    // 展位ID
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String boothId;

    // 请求内容ID
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String contentId;

    // 请求内容类型
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String contentType;

    public FatigueRequestPB() {
    }

    /**
     * Copy constructor: passes the source to the base constructor, then copies each field
     * reference; a null source leaves every field null.
     */
    public FatigueRequestPB(FatigueRequestPB fatigueRequestPB) {
        super(fatigueRequestPB);

        if (fatigueRequestPB != null) {
            this.userId = fatigueRequestPB.userId;
            this.boothId = fatigueRequestPB.boothId;
            this.contentId = fatigueRequestPB.contentId;
            this.contentType = fatigueRequestPB.contentType;
        }
    }

    /**
     * Same instance is equal; null or any other type is not; otherwise all four fields must match
     * under the base class's two-argument equals helper, stopping at the first mismatch.
     */
    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof FatigueRequestPB)) {
                equal = false;
            } else {
                FatigueRequestPB message = (FatigueRequestPB) object;
                if (!equals(this.userId, message.userId) || !equals(this.boothId, message.boothId)
                        || !equals(this.contentId, message.contentId)
                        || !equals(this.contentType, message.contentType)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Sets the field named by the tag and returns this for chaining; an unknown tag changes
     * nothing, and a value that is not a String throws ClassCastException at the cast.
     */
    final public FatigueRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID:
                this.userId = (java.lang.String) value;
                break;
            case TAG_BOOTHID:
                this.boothId = (java.lang.String) value;
                break;
            case TAG_CONTENTID:
                this.contentId = (java.lang.String) value;
                break;
            case TAG_CONTENTTYPE:
                this.contentType = (java.lang.String) value;
                break;
        }
        return this;
    }

    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            // Example: with only userId set to "a" (hash 97), 97*37 = 3589, then 3589*37 = 132793,
            // then 132793*37 = 4913341, and a null contentType adds 0.
            result = (this.userId != null ? this.userId.hashCode() : 0) * 37;
            result = ((this.boothId != null ? this.boothId.hashCode() : 0) + result) * 37;
            result = ((this.contentId != null ? this.contentId.hashCode() : 0) + result) * 37;
            result = (this.contentType != null ? this.contentType.hashCode() : 0) + result;
            // A result of 0, as when all fields are null, looks uncached and is recomputed on
            // every call; nothing here clears the cache, so set fields before the first hashCode.
            this.hashCode = result;
            return result;
        }
    }

    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_BOOTHID = "";
    public static final String DEFAULT_CONTENTID = "";
    public static final String DEFAULT_CONTENTTYPE = "";
    public static final int TAG_USERID = 1;
    public static final int TAG_BOOTHID = 2;
    public static final int TAG_CONTENTID = 3;
    public static final int TAG_CONTENTTYPE = 4;
}
