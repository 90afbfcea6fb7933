/*
 * Holds the details of an envelope prize as a Wire protobuf message with eleven optional string
 * fields, each bound to a wire tag by its @ProtoField annotation. Instances start empty, are
 * copied from another instance, or are filled one tag at a time through fillTagValue. equals and
 * hashCode both walk the fields in tag order 1 to 11. hashCode stores its result in the hash field
 * inherited from Message, so later calls skip the work.
 */
package com.alipay.promocore.biz.shoop.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class EnvelopePrizeInfoPB extends Message {
    /**
     * Empty-string defaults, one per field. The shown code never reads them, and a field that was
     * never set stays null rather than taking this value.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_DEFAULTTEXT = "";
    public static final String DEFAULT_FRONTADIMAGE = "";
    public static final String DEFAULT_FRONTADURL = "";
    public static final String DEFAULT_FRONTADVIDEO = "";
    public static final String DEFAULT_MERCHANTFOLLOWDESC = "";
    public static final String DEFAULT_MERCHANTFOLLOWID = "";
    public static final String DEFAULT_MERCHANTLOGO = "";
    public static final String DEFAULT_MERCHANTWISHES = "";
    public static final String DEFAULT_MOCKRECORD = "";
    public static final String DEFAULT_PRIZESTATUSDESC = "";
    public static final int TAG_AMOUNT = 1;
    public static final int TAG_DEFAULTTEXT = 10;
    public static final int TAG_FRONTADIMAGE = 7;
    public static final int TAG_FRONTADURL = 11;
    public static final int TAG_FRONTADVIDEO = 8;
    public static final int TAG_MERCHANTFOLLOWDESC = 4;
    public static final int TAG_MERCHANTFOLLOWID = 5;
    public static final int TAG_MERCHANTLOGO = 2;
    public static final int TAG_MERCHANTWISHES = 3;
    public static final int TAG_MOCKRECORD = 9;
    public static final int TAG_PRIZESTATUSDESC = 6;
    /**
     * Fields are declared alphabetically, not by tag, so the tag attribute, not the position,
     * decides where each value goes on the wire.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String amount;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String defaultText;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String frontAdImage;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String frontAdUrl;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String frontAdVideo;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String merchantFollowDesc;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String merchantFollowId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String merchantLogo;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String merchantWishes;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String mockRecord;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String prizeStatusDesc;

    /**
     * Passes the source to the Message constructor, then copies all eleven field references;
     * Strings are immutable, so sharing them does not link the two objects. With a null source
     * only the superclass call runs, and every field stays null.
     */
    public EnvelopePrizeInfoPB(EnvelopePrizeInfoPB envelopePrizeInfoPB) {
        super(envelopePrizeInfoPB);
        if (envelopePrizeInfoPB != null) {
            this.amount = envelopePrizeInfoPB.amount;
            this.merchantLogo = envelopePrizeInfoPB.merchantLogo;
            this.merchantWishes = envelopePrizeInfoPB.merchantWishes;
            this.merchantFollowDesc = envelopePrizeInfoPB.merchantFollowDesc;
            this.merchantFollowId = envelopePrizeInfoPB.merchantFollowId;
            this.prizeStatusDesc = envelopePrizeInfoPB.prizeStatusDesc;
            this.frontAdImage = envelopePrizeInfoPB.frontAdImage;
            this.frontAdVideo = envelopePrizeInfoPB.frontAdVideo;
            this.mockRecord = envelopePrizeInfoPB.mockRecord;
            this.defaultText = envelopePrizeInfoPB.defaultText;
            this.frontAdUrl = envelopePrizeInfoPB.frontAdUrl;
        }
    }

    /**
     * Leaves every field null.
     */
    public EnvelopePrizeInfoPB() {
    }

    /**
     * Identity returns true at once; null or any other type is unequal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EnvelopePrizeInfoPB)) {
            return false;
        }
        EnvelopePrizeInfoPB envelopePrizeInfoPB = (EnvelopePrizeInfoPB) obj;
        // Compares the field pairs in tag order with Message's two-argument equals helper and
        // stops at the first pair that differs.
        return equals(this.amount, envelopePrizeInfoPB.amount) && equals(this.merchantLogo, envelopePrizeInfoPB.merchantLogo) && equals(this.merchantWishes, envelopePrizeInfoPB.merchantWishes) && equals(this.merchantFollowDesc, envelopePrizeInfoPB.merchantFollowDesc) && equals(this.merchantFollowId, envelopePrizeInfoPB.merchantFollowId) && equals(this.prizeStatusDesc, envelopePrizeInfoPB.prizeStatusDesc) && equals(this.frontAdImage, envelopePrizeInfoPB.frontAdImage) && equals(this.frontAdVideo, envelopePrizeInfoPB.frontAdVideo) && equals(this.mockRecord, envelopePrizeInfoPB.mockRecord) && equals(this.defaultText, envelopePrizeInfoPB.defaultText) && equals(this.frontAdUrl, envelopePrizeInfoPB.frontAdUrl);
    }

    /**
     * Sets the field bound to tag and returns this, so calls can be chained. A tag outside 1 to 11
     * matches no case and is ignored. A non-String value throws ClassCastException, while null
     * clears the field.
     */
    public final EnvelopePrizeInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.amount = (String) value;
                break;
            case 2:
                this.merchantLogo = (String) value;
                break;
            case 3:
                this.merchantWishes = (String) value;
                break;
            case 4:
                this.merchantFollowDesc = (String) value;
                break;
            case 5:
                this.merchantFollowId = (String) value;
                break;
            case 6:
                this.prizeStatusDesc = (String) value;
                break;
            case 7:
                this.frontAdImage = (String) value;
                break;
            case 8:
                this.frontAdVideo = (String) value;
                break;
            case 9:
                this.mockRecord = (String) value;
                break;
            case 10:
                this.defaultText = (String) value;
                break;
            case 11:
                this.frontAdUrl = (String) value;
                break;
        }
        return this;
    }

    /**
     * Zero in the inherited cache means "not yet computed", so an instance whose hash really is 0,
     * such as one with every field null, recomputes on each call. Once a nonzero value is cached
     * it is returned without reading the fields again.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            // A null field counts as 0. The two locals swap roles at each step: one holds the
            // running total and the other the next field's hash. For example, with only amount set
            // to hash h, the result is h times 37 ten times, with int overflow wrapping silently.
            int accumulator = (this.amount != null ? this.amount.hashCode() : 0) * 37;
            if (this.merchantLogo != null) {
                hashCode = this.merchantLogo.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (accumulator + hashCode) * 37;
            if (this.merchantWishes != null) {
                accumulator = this.merchantWishes.hashCode();
            } else {
                accumulator = 0;
            }
            accumulator = (accumulator + hashCode) * 37;
            if (this.merchantFollowDesc != null) {
                hashCode = this.merchantFollowDesc.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + accumulator) * 37;
            if (this.merchantFollowId != null) {
                accumulator = this.merchantFollowId.hashCode();
            } else {
                accumulator = 0;
            }
            accumulator = (accumulator + hashCode) * 37;
            if (this.prizeStatusDesc != null) {
                hashCode = this.prizeStatusDesc.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + accumulator) * 37;
            if (this.frontAdImage != null) {
                accumulator = this.frontAdImage.hashCode();
            } else {
                accumulator = 0;
            }
            accumulator = (accumulator + hashCode) * 37;
            if (this.frontAdVideo != null) {
                hashCode = this.frontAdVideo.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + accumulator) * 37;
            if (this.mockRecord != null) {
                accumulator = this.mockRecord.hashCode();
            } else {
                accumulator = 0;
            }
            accumulator = (accumulator + hashCode) * 37;
            if (this.defaultText != null) {
                hashCode = this.defaultText.hashCode();
            } else {
                hashCode = 0;
            }
            // frontAdUrl is added after the last multiply, so on its own it contributes just its
            // own hash.
            i = (((hashCode + accumulator) * 37) + (this.frontAdUrl != null ? this.frontAdUrl.hashCode() : 0));
            this.hashCode = i;
            result = i;
        }
        return result;
    }
}
