/*
 * Holds one card's data as a Wire protobuf message with twenty-two optional fields. Each field is
 * bound to a wire tag by @ProtoField, and a TAG_ constant repeats that number. A decoder fills an
 * instance one tag and value at a time through fillTagValue. The copy constructor duplicates an
 * instance field by field. equals and hashCode compare and hash the same twenty-two fields in tag
 * order. hashCode stores its result in the inherited hashCode field, so every field should be set
 * before its first call, because a later change leaves the stored value as it was.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CardModelVoPB extends Message {
    /**
     * These empty-string and false constants describe what a reader may assume for an absent
     * field. The fields themselves start as null, and no code in this class ever sets them to
     * these values.
     */
    public static final String DEFAULT_BRANDADURL = "";
    public static final String DEFAULT_BRANDHOMEURL = "";
    public static final String DEFAULT_BRANDID = "";
    public static final String DEFAULT_BRANDPICONEURL = "";
    public static final String DEFAULT_CARDID = "";
    public static final String DEFAULT_CARDTEMPLATEID = "";
    public static final String DEFAULT_FOLLOWDESC = "";
    public static final String DEFAULT_HUAHUAWNO = "";
    public static final String DEFAULT_LOGOURL = "";
    public static final String DEFAULT_PRIZEBTNNAME = "";
    public static final String DEFAULT_PRIZEDEC = "";
    public static final String DEFAULT_PRIZENAME = "";
    public static final String DEFAULT_PRIZEURL = "";
    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_SHOWMESSAGE = "";
    public static final String DEFAULT_UNPRIZEDEC = "";
    public static final int TAG_BRANDADURL = 8;
    public static final int TAG_BRANDHOMEURL = 11;
    public static final int TAG_BRANDID = 3;
    public static final int TAG_BRANDPICONEURL = 9;
    public static final int TAG_CARDID = 1;
    public static final int TAG_CARDTEMPLATEID = 2;
    public static final int TAG_DIAMONDSVIP = 19;
    public static final int TAG_FOLLOWDESC = 18;
    public static final int TAG_FROMWANNENG = 10;
    public static final int TAG_FROMZHANZHAN = 22;
    public static final int TAG_HUAHUAWNO = 20;
    public static final int TAG_HUAWINMODELVO = 21;
    public static final int TAG_LOGOURL = 4;
    public static final int TAG_PRIZEBTNNAME = 17;
    public static final int TAG_PRIZEDEC = 14;
    public static final int TAG_PRIZENAME = 13;
    public static final int TAG_PRIZEURL = 15;
    public static final int TAG_PUBLICID = 6;
    public static final int TAG_SCRATCHED = 7;
    public static final int TAG_SHOWMESSAGE = 5;
    public static final int TAG_UNPRIZEDEC = 16;
    public static final int TAG_WINNING = 12;
    /**
     * These are boxed to match the nullable Boolean fields. They cover the five BOOL tags: 7, 10,
     * 12, 19 and 22.
     */
    public static final Boolean DEFAULT_SCRATCHED = false;
    public static final Boolean DEFAULT_FROMWANNENG = false;
    public static final Boolean DEFAULT_WINNING = false;
    public static final Boolean DEFAULT_DIAMONDSVIP = false;
    public static final Boolean DEFAULT_FROMZHANZHAN = false;
    /**
     * The fields are public and mutable and stay null until assigned, either directly or through
     * fillTagValue.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String cardId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String cardTemplateId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String brandId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String logoUrl;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String showMessage;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String publicId;
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean scratched;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String brandAdUrl;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String brandPicOneUrl;
    @ProtoField(tag = 10, type = Message.Datatype.BOOL)
    public Boolean fromWanNeng;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String brandHomeUrl;
    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public Boolean winning;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String prizeName;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String prizeDec;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String prizeUrl;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String unPrizeDec;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String prizeBtnName;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String followDesc;
    @ProtoField(tag = 19, type = Message.Datatype.BOOL)
    public Boolean diamondsVip;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String huahuaWNo;
    /**
     * No Datatype is given for this field because it holds a nested message. fillTagValue expects
     * an already built HuaWinModelVoPB for tag 21.
     */
    @ProtoField(tag = 21)
    public HuaWinModelVoPB huaWinModelVo;
    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public Boolean fromZhanzhan;

    public CardModelVoPB() {
    }

    /**
     * Makes a shallow copy: each field takes the same reference as the source. The nested
     * huaWinModelVo object is therefore shared between both instances, so a change made through
     * one is seen by the other. A null source leaves every field null.
     */
    public CardModelVoPB(CardModelVoPB message) {
        super(message);
        if (message != null) {
            this.cardId = message.cardId;
            this.cardTemplateId = message.cardTemplateId;
            this.brandId = message.brandId;
            this.logoUrl = message.logoUrl;
            this.showMessage = message.showMessage;
            this.publicId = message.publicId;
            this.scratched = message.scratched;
            this.brandAdUrl = message.brandAdUrl;
            this.brandPicOneUrl = message.brandPicOneUrl;
            this.fromWanNeng = message.fromWanNeng;
            this.brandHomeUrl = message.brandHomeUrl;
            this.winning = message.winning;
            this.prizeName = message.prizeName;
            this.prizeDec = message.prizeDec;
            this.prizeUrl = message.prizeUrl;
            this.unPrizeDec = message.unPrizeDec;
            this.prizeBtnName = message.prizeBtnName;
            this.followDesc = message.followDesc;
            this.diamondsVip = message.diamondsVip;
            this.huahuaWNo = message.huahuaWNo;
            this.huaWinModelVo = message.huaWinModelVo;
            this.fromZhanzhan = message.fromZhanzhan;
        }
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object other) {
        // The identity test is a shortcut. The instanceof test also rejects null. Because the
        // class is final, no subclass can make the comparison asymmetric.
        if (other == this) {
            return true;
        }
        if (!(other instanceof CardModelVoPB)) {
            return false;
        }
        CardModelVoPB o = (CardModelVoPB) other;
        // Compares the fields in tag order through the inherited two-argument equals helper and
        // stops at the first mismatch. The cached hash value plays no part in the result.
        return equals(this.cardId, o.cardId) && equals(this.cardTemplateId, o.cardTemplateId) && equals(this.brandId, o.brandId) && equals(this.logoUrl, o.logoUrl) && equals(this.showMessage, o.showMessage) && equals(this.publicId, o.publicId) && equals(this.scratched, o.scratched) && equals(this.brandAdUrl, o.brandAdUrl) && equals(this.brandPicOneUrl, o.brandPicOneUrl) && equals(this.fromWanNeng, o.fromWanNeng) && equals(this.brandHomeUrl, o.brandHomeUrl) && equals(this.winning, o.winning) && equals(this.prizeName, o.prizeName) && equals(this.prizeDec, o.prizeDec) && equals(this.prizeUrl, o.prizeUrl) && equals(this.unPrizeDec, o.unPrizeDec) && equals(this.prizeBtnName, o.prizeBtnName) && equals(this.followDesc, o.followDesc) && equals(this.diamondsVip, o.diamondsVip) && equals(this.huahuaWNo, o.huahuaWNo) && equals(this.huaWinModelVo, o.huaWinModelVo) && equals(this.fromZhanzhan, o.fromZhanzhan);
    }

    /**
     * Stores one decoded value under its tag and returns this, so calls can be chained. The cast
     * in each case must match the field's declared type, or a ClassCastException is thrown. A null
     * value clears the field. Unknown tags fall to default and are ignored; for example,
     * fillTagValue(23, x) changes nothing.
     */
    public final CardModelVoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.cardId = (String) value;
                break;
            case 2:
                this.cardTemplateId = (String) value;
                break;
            case 3:
                this.brandId = (String) value;
                break;
            case 4:
                this.logoUrl = (String) value;
                break;
            case 5:
                this.showMessage = (String) value;
                break;
            case 6:
                this.publicId = (String) value;
                break;
            case 7:
                this.scratched = (Boolean) value;
                break;
            case 8:
                this.brandAdUrl = (String) value;
                break;
            case 9:
                this.brandPicOneUrl = (String) value;
                break;
            case 10:
                this.fromWanNeng = (Boolean) value;
                break;
            case 11:
                this.brandHomeUrl = (String) value;
                break;
            case 12:
                this.winning = (Boolean) value;
                break;
            case 13:
                this.prizeName = (String) value;
                break;
            case 14:
                this.prizeDec = (String) value;
                break;
            case 15:
                this.prizeUrl = (String) value;
                break;
            case 16:
                this.unPrizeDec = (String) value;
                break;
            case 17:
                this.prizeBtnName = (String) value;
                break;
            case 18:
                this.followDesc = (String) value;
                break;
            case 19:
                this.diamondsVip = (Boolean) value;
                break;
            case 20:
                this.huahuaWNo = (String) value;
                break;
            case 21:
                // Tag 21 is the only case that casts to a message type rather than String or
                // Boolean.
                this.huaWinModelVo = (HuaWinModelVoPB) value;
                break;
            case 22:
                this.fromZhanzhan = (Boolean) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // Zero means the hash has not been computed yet. An instance whose hash works out to 0 is
        // recomputed on every call; for example, all fields null gives 0.
        int i = this.hashCode;
        if (i == 0) {
            String str = this.cardId;
            // i2 holds fromZhanzhan's share of the hash and stays 0 when that field is null.
            int i2 = 0;
            // Each step adds the next field's hash, using 0 for null, and multiplies by 37,
            // keeping tag order. int overflow wraps silently. Since "".hashCode() is 0, an empty
            // string and null contribute the same amount.
            int _hash = (str != null ? str.hashCode() : 0) * 37;
            String str2 = this.cardTemplateId;
            int hashCode = (_hash + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.brandId;
            int hashCode2 = (hashCode + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.logoUrl;
            int hashCode3 = (hashCode2 + (str4 != null ? str4.hashCode() : 0)) * 37;
            String str5 = this.showMessage;
            int hashCode4 = (hashCode3 + (str5 != null ? str5.hashCode() : 0)) * 37;
            String str6 = this.publicId;
            int hashCode5 = (hashCode4 + (str6 != null ? str6.hashCode() : 0)) * 37;
            Boolean bool = this.scratched;
            int hashCode6 = (hashCode5 + (bool != null ? bool.hashCode() : 0)) * 37;
            String str7 = this.brandAdUrl;
            int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 37;
            String str8 = this.brandPicOneUrl;
            int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 37;
            Boolean bool2 = this.fromWanNeng;
            int hashCode9 = (hashCode8 + (bool2 != null ? bool2.hashCode() : 0)) * 37;
            String str9 = this.brandHomeUrl;
            int hashCode10 = (hashCode9 + (str9 != null ? str9.hashCode() : 0)) * 37;
            Boolean bool3 = this.winning;
            int hashCode11 = (hashCode10 + (bool3 != null ? bool3.hashCode() : 0)) * 37;
            String str10 = this.prizeName;
            int hashCode12 = (hashCode11 + (str10 != null ? str10.hashCode() : 0)) * 37;
            String str11 = this.prizeDec;
            int hashCode13 = (hashCode12 + (str11 != null ? str11.hashCode() : 0)) * 37;
            String str12 = this.prizeUrl;
            int hashCode14 = (hashCode13 + (str12 != null ? str12.hashCode() : 0)) * 37;
            String str13 = this.unPrizeDec;
            int hashCode15 = (hashCode14 + (str13 != null ? str13.hashCode() : 0)) * 37;
            String str14 = this.prizeBtnName;
            int hashCode16 = (hashCode15 + (str14 != null ? str14.hashCode() : 0)) * 37;
            String str15 = this.followDesc;
            int hashCode17 = (hashCode16 + (str15 != null ? str15.hashCode() : 0)) * 37;
            Boolean bool4 = this.diamondsVip;
            int hashCode18 = (hashCode17 + (bool4 != null ? bool4.hashCode() : 0)) * 37;
            String str16 = this.huahuaWNo;
            int hashCode19 = (hashCode18 + (str16 != null ? str16.hashCode() : 0)) * 37;
            HuaWinModelVoPB huaWinModelVoPB = this.huaWinModelVo;
            int hashCode20 = (hashCode19 + (huaWinModelVoPB != null ? huaWinModelVoPB.hashCode() : 0)) * 37;
            Boolean bool5 = this.fromZhanzhan;
            if (bool5 != null) {
                i2 = bool5.hashCode();
            }
            // The last field is added without a further multiply by 37. For example, if only
            // fromZhanzhan is set to true, the result is 1231, which is Boolean true's hash. The
            // total is then cached for later calls.
            i = hashCode20 + i2;
            this.hashCode = i;
        }
        return i;
    }
}
