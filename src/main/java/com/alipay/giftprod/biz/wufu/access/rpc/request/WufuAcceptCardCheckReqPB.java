/*
 * Protobuf request with five string fields, each bound to a tag number by @ProtoField.
 * fillTagValue sets a field from its tag. equals and hashCode cover the same five fields, so equal
 * requests hash alike. hashCode stores its result in the Message base field, so fields should be
 * filled before the first hash.
 */
package com.alipay.giftprod.biz.wufu.access.rpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 接收五福卡片有效性检查入参
 */
public final class WufuAcceptCardCheckReqPB extends Message {

    /**
     * Per-field default constants. Nothing in this class assigns them to the fields, which start
     * as null.
     */
    public static final String DEFAULT_CARDDESCVERSION = "";
    public static final String DEFAULT_CARDID = "";
    public static final String DEFAULT_CARDTEMPLATEVERSION = "";
    public static final String DEFAULT_RECEIVERTYPE = "";
    public static final String DEFAULT_SENDERUSERID = "";
    /**
     * Tag numbers identify each field in the encoded message, so they must match the receiving
     * side's schema; changing one moves that value to a different field there.
     */
    public static final int TAG_CARDDESCVERSION = 5;
    public static final int TAG_CARDID = 1;
    public static final int TAG_CARDTEMPLATEVERSION = 4;
    public static final int TAG_RECEIVERTYPE = 3;
    public static final int TAG_SENDERUSERID = 2;

    @ProtoField(tag=TAG_CARDID, type= Message.Datatype.STRING)
    public String cardId;

    @ProtoField(tag=TAG_SENDERUSERID, type=Message.Datatype.STRING)
    public String senderUserId;

    @ProtoField(tag=TAG_RECEIVERTYPE, type=Message.Datatype.STRING)
    public String receiverType;

    @ProtoField(tag=TAG_CARDTEMPLATEVERSION, type=Message.Datatype.STRING)
    public String cardTemplateVersion;

    @ProtoField(tag=TAG_CARDDESCVERSION, type=Message.Datatype.STRING)
    public String cardDescVersion;

    public WufuAcceptCardCheckReqPB() {

    }

    /**
     * Java needs super(that) to come first, so the null check follows it. A null source leaves
     * every field null.
     */
    public WufuAcceptCardCheckReqPB(WufuAcceptCardCheckReqPB that) {
        super(that);
        if (that == null)
        {
            return;
        }
        this.cardId = that.cardId;
        this.senderUserId = that.senderUserId;
        this.receiverType = that.receiverType;
        this.cardTemplateVersion = that.cardTemplateVersion;
        this.cardDescVersion = that.cardDescVersion;
    }

    /**
     * Identity shortcut first, then a type check, then a field-by-field comparison through the
     * base class's two-argument equals.
     */
    @Override
    public final boolean equals(Object object)
    {
        if (object == this) {
            return true;
        }

        if (!(object instanceof WufuAcceptCardCheckReqPB)) {
            return false;
        }

        WufuAcceptCardCheckReqPB newPB = (WufuAcceptCardCheckReqPB)object;
        return (this.equals(this.cardId, newPB.cardId))
                && (this.equals(this.senderUserId, newPB.senderUserId))
                && (this.equals(this.receiverType, newPB.receiverType))
                && (this.equals(this.cardTemplateVersion, newPB.cardTemplateVersion))
                && (this.equals(this.cardDescVersion, newPB.cardDescVersion));
    }

    /**
     * A tag outside 1 to 5 falls through the switch and changes nothing. A value that is not a
     * String throws ClassCastException. Returning this lets calls be chained.
     */
    public final WufuAcceptCardCheckReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CARDID:
                this.cardId = ((String)value);
                break;
            case TAG_SENDERUSERID:
                this.senderUserId = ((String)value);
                break;
            case TAG_RECEIVERTYPE:
                this.receiverType = ((String)value);
                break;
            case TAG_CARDTEMPLATEVERSION:
                this.cardTemplateVersion = ((String)value);
                break;
            case TAG_CARDDESCVERSION:
                this.cardDescVersion = ((String)value);
                break;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means not yet computed. A hash that really works out to 0 is recomputed on
        // every call.
        int i = this.hashCode;
        if (i == 0) {
            i = 0;
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // With only cardId set to a string whose hash is 1, the result is 37^4 = 1874161.
            i = i * 37 + (this.cardId != null ? this.cardId.hashCode() : 0);
            i = i * 37 + (this.senderUserId != null ? this.senderUserId.hashCode() : 0);
            i = i * 37 + (this.receiverType != null ? this.receiverType.hashCode() : 0);
            i = i * 37 + (this.cardTemplateVersion != null ? this.cardTemplateVersion.hashCode() : 0);
            i = i * 37 + (this.cardDescVersion != null ? this.cardDescVersion.hashCode() : 0);
            // The stored value is reused afterwards, so a field changed after the first call does
            // not change the hash.
            this.hashCode = i;
        }
        return i;
    }
}
