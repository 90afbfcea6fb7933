/*
 * Holds the details of a card prize as a Wire protobuf message with ten optional string fields,
 * each bound to a wire tag by @ProtoField. Values arrive by direct assignment, by the copy
 * constructor, or tag by tag through fillTagValue. equals and hashCode both visit the fields in
 * tag order 1 to 10, and hashCode caches its result in the field inherited from Message.
 */
package com.alipay.promocore.biz.shoop.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FucardPrizeInfoPB extends Message {
    /**
     * Empty-string defaults that the shown code never reads; a field that was never set stays
     * null.
     */
    public static final String DEFAULT_BACKADIMAGE = "";
    public static final String DEFAULT_BACKADIMAGEREDIRECTURL = "";
    public static final String DEFAULT_CARDID = "";
    public static final String DEFAULT_FRONTADIMAGE = "";
    public static final String DEFAULT_FRONTADVIDEO = "";
    public static final String DEFAULT_MERCHANTFOLLOWDESC = "";
    public static final String DEFAULT_MERCHANTFOLLOWID = "";
    public static final String DEFAULT_MERCHANTLOGO = "";
    public static final String DEFAULT_MERCHANTWISHES = "";
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_BACKADIMAGE = 9;
    public static final int TAG_BACKADIMAGEREDIRECTURL = 10;
    public static final int TAG_CARDID = 1;
    public static final int TAG_FRONTADIMAGE = 7;
    public static final int TAG_FRONTADVIDEO = 8;
    public static final int TAG_MERCHANTFOLLOWDESC = 5;
    public static final int TAG_MERCHANTFOLLOWID = 6;
    public static final int TAG_MERCHANTLOGO = 3;
    public static final int TAG_MERCHANTWISHES = 4;
    public static final int TAG_TYPE = 2;
    /**
     * Declaration order is alphabetical; tag 9 here sits between merchant fields and the tag-10
     * redirect URL in the encoded order.
     */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String backAdImage;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String backAdImageRedirectUrl;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String cardId;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String frontAdImage;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String frontAdVideo;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String merchantFollowDesc;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String merchantFollowId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String merchantLogo;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String merchantWishes;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String type;

    /**
     * Hands the source to Message's constructor and then copies all ten field references. A null
     * source leaves every field null.
     */
    public FucardPrizeInfoPB(FucardPrizeInfoPB fucardPrizeInfoPB) {
        super(fucardPrizeInfoPB);
        if (fucardPrizeInfoPB != null) {
            this.cardId = fucardPrizeInfoPB.cardId;
            this.type = fucardPrizeInfoPB.type;
            this.merchantLogo = fucardPrizeInfoPB.merchantLogo;
            this.merchantWishes = fucardPrizeInfoPB.merchantWishes;
            this.merchantFollowDesc = fucardPrizeInfoPB.merchantFollowDesc;
            this.merchantFollowId = fucardPrizeInfoPB.merchantFollowId;
            this.frontAdImage = fucardPrizeInfoPB.frontAdImage;
            this.frontAdVideo = fucardPrizeInfoPB.frontAdVideo;
            this.backAdImage = fucardPrizeInfoPB.backAdImage;
            this.backAdImageRedirectUrl = fucardPrizeInfoPB.backAdImageRedirectUrl;
        }
    }

    /**
     * Leaves every field null.
     */
    public FucardPrizeInfoPB() {
    }

    /**
     * The same instance is equal at once; null and other types are never equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FucardPrizeInfoPB)) {
            return false;
        }
        FucardPrizeInfoPB fucardPrizeInfoPB = (FucardPrizeInfoPB) obj;
        // Checks the fields in tag order, from cardId to backAdImageRedirectUrl, and stops at the
        // first pair that differs.
        return equals(this.cardId, fucardPrizeInfoPB.cardId) && equals(this.type, fucardPrizeInfoPB.type) && equals(this.merchantLogo, fucardPrizeInfoPB.merchantLogo) && equals(this.merchantWishes, fucardPrizeInfoPB.merchantWishes) && equals(this.merchantFollowDesc, fucardPrizeInfoPB.merchantFollowDesc) && equals(this.merchantFollowId, fucardPrizeInfoPB.merchantFollowId) && equals(this.frontAdImage, fucardPrizeInfoPB.frontAdImage) && equals(this.frontAdVideo, fucardPrizeInfoPB.frontAdVideo) && equals(this.backAdImage, fucardPrizeInfoPB.backAdImage) && equals(this.backAdImageRedirectUrl, fucardPrizeInfoPB.backAdImageRedirectUrl);
    }

    /**
     * Routes a tag number to its field and returns this. Unknown tags are silently ignored. A
     * non-String value throws ClassCastException, and null clears the field.
     */
    public final FucardPrizeInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.cardId = (String) value;
                break;
            case 2:
                this.type = (String) value;
                break;
            case 3:
                this.merchantLogo = (String) value;
                break;
            case 4:
                this.merchantWishes = (String) value;
                break;
            case 5:
                this.merchantFollowDesc = (String) value;
                break;
            case 6:
                this.merchantFollowId = (String) value;
                break;
            case 7:
                this.frontAdImage = (String) value;
                break;
            case 8:
                this.frontAdVideo = (String) value;
                break;
            case 9:
                this.backAdImage = (String) value;
                break;
            case 10:
                this.backAdImageRedirectUrl = (String) value;
                break;
        }
        return this;
    }

    /**
     * A cached zero is treated as "not computed", so an instance whose hash works out to 0, for
     * example one with all fields null, is recomputed on every call.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            // Null fields count as 0, and the two locals alternate between running total and next
            // field hash. With only cardId set to hash h, the result is h multiplied by 37 nine
            // times, wrapping on int overflow.
            int accumulator = (this.cardId != null ? this.cardId.hashCode() : 0) * 37;
            if (this.type != null) {
                hashCode = this.type.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (accumulator + hashCode) * 37;
            if (this.merchantLogo != null) {
                accumulator = this.merchantLogo.hashCode();
            } else {
                accumulator = 0;
            }
            accumulator = (accumulator + hashCode) * 37;
            if (this.merchantWishes != null) {
                hashCode = this.merchantWishes.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + accumulator) * 37;
            if (this.merchantFollowDesc != null) {
                accumulator = this.merchantFollowDesc.hashCode();
            } else {
                accumulator = 0;
            }
            accumulator = (accumulator + hashCode) * 37;
            if (this.merchantFollowId != null) {
                hashCode = this.merchantFollowId.hashCode();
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
            if (this.backAdImage != null) {
                accumulator = this.backAdImage.hashCode();
            } else {
                accumulator = 0;
            }
            // backAdImageRedirectUrl is added after the final multiply, so it contributes its hash
            // unscaled.
            i = (((accumulator + hashCode) * 37) + (this.backAdImageRedirectUrl != null ? this.backAdImageRedirectUrl.hashCode() : 0));
            this.hashCode = i;
            result = i;
        }
        return result;
    }
}
