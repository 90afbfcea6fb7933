/*
 * Holds a five-card result as a Wire protobuf message with fifteen optional fields. Fourteen are
 * strings, including amount, and one is the autoMerge flag. A decoder fills an instance tag by tag
 * through fillTagValue. The copy constructor copies every field reference. equals and hashCode
 * walk the same fifteen fields in tag order. hashCode caches its result in the inherited hashCode
 * field, so fields should be final before its first call, since later assignments do not refresh
 * the stored value.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FiveCardModelVoPB extends Message {
    /**
     * These constants give the values a reader may assume for absent fields. The fields themselves
     * start as null and this class never assigns these defaults.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_BLESSINGMSG = "";
    public static final String DEFAULT_BRANDADURL = "";
    public static final String DEFAULT_BRANDBLESSINGMSG = "";
    public static final String DEFAULT_BRANDHOMEURL = "";
    public static final String DEFAULT_BRANDID = "";
    public static final String DEFAULT_BRANDPICONEURL = "";
    public static final String DEFAULT_BRANDPICTWOURL = "";
    public static final String DEFAULT_FIVECARDID = "";
    public static final String DEFAULT_FOLLOWDESC = "";
    public static final String DEFAULT_LOGOURL = "";
    public static final String DEFAULT_PRIZEDESC = "";
    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_SHOWMESSAGE = "";
    public static final int TAG_AMOUNT = 1;
    public static final int TAG_AUTOMERGE = 13;
    public static final int TAG_BLESSINGMSG = 12;
    public static final int TAG_BRANDADURL = 9;
    public static final int TAG_BRANDBLESSINGMSG = 14;
    public static final int TAG_BRANDHOMEURL = 10;
    public static final int TAG_BRANDID = 2;
    public static final int TAG_BRANDPICONEURL = 7;
    public static final int TAG_BRANDPICTWOURL = 8;
    public static final int TAG_FIVECARDID = 3;
    public static final int TAG_FOLLOWDESC = 11;
    public static final int TAG_LOGOURL = 4;
    public static final int TAG_PRIZEDESC = 15;
    public static final int TAG_PUBLICID = 6;
    public static final int TAG_SHOWMESSAGE = 5;
    /**
     * This is the only Boolean default, matching autoMerge, the single BOOL field at tag 13.
     */
    public static final Boolean DEFAULT_AUTOMERGE = false;
    /**
     * amount is carried as a STRING on the wire, so any numeric parsing is left to callers.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String amount;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String brandId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String fiveCardId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String logoUrl;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String showMessage;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String publicId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String brandPicOneUrl;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String brandPicTwoUrl;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String brandAdUrl;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String brandHomeUrl;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String followDesc;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String blessingMsg;
    @ProtoField(tag = 13, type = Message.Datatype.BOOL)
    public Boolean autoMerge;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String brandBlessingMsg;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String prizeDesc;

    public FiveCardModelVoPB() {
    }

    /**
     * Shallow copy: both instances end up referring to the same strings and Boolean, which are
     * immutable. A null source leaves every field null.
     */
    public FiveCardModelVoPB(FiveCardModelVoPB message) {
        super(message);
        if (message != null) {
            this.amount = message.amount;
            this.brandId = message.brandId;
            this.fiveCardId = message.fiveCardId;
            this.logoUrl = message.logoUrl;
            this.showMessage = message.showMessage;
            this.publicId = message.publicId;
            this.brandPicOneUrl = message.brandPicOneUrl;
            this.brandPicTwoUrl = message.brandPicTwoUrl;
            this.brandAdUrl = message.brandAdUrl;
            this.brandHomeUrl = message.brandHomeUrl;
            this.followDesc = message.followDesc;
            this.blessingMsg = message.blessingMsg;
            this.autoMerge = message.autoMerge;
            this.brandBlessingMsg = message.brandBlessingMsg;
            this.prizeDesc = message.prizeDesc;
        }
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object other) {
        // The identity test is a shortcut, and instanceof also rejects null. The class is final,
        // so the comparison stays symmetric.
        if (other == this) {
            return true;
        }
        if (!(other instanceof FiveCardModelVoPB)) {
            return false;
        }
        FiveCardModelVoPB o = (FiveCardModelVoPB) other;
        // Compares all fifteen fields in tag order with the inherited null-aware helper, stopping
        // at the first mismatch.
        return equals(this.amount, o.amount) && equals(this.brandId, o.brandId) && equals(this.fiveCardId, o.fiveCardId) && equals(this.logoUrl, o.logoUrl) && equals(this.showMessage, o.showMessage) && equals(this.publicId, o.publicId) && equals(this.brandPicOneUrl, o.brandPicOneUrl) && equals(this.brandPicTwoUrl, o.brandPicTwoUrl) && equals(this.brandAdUrl, o.brandAdUrl) && equals(this.brandHomeUrl, o.brandHomeUrl) && equals(this.followDesc, o.followDesc) && equals(this.blessingMsg, o.blessingMsg) && equals(this.autoMerge, o.autoMerge) && equals(this.brandBlessingMsg, o.brandBlessingMsg) && equals(this.prizeDesc, o.prizeDesc);
    }

    /**
     * Assigns one decoded value by tag and returns this for chaining. Tag 13 must receive a
     * Boolean and every other known tag a String, otherwise the cast throws ClassCastException. A
     * null value clears the field, and tags outside 1 to 15 are ignored.
     */
    public final FiveCardModelVoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.amount = (String) value;
                break;
            case 2:
                this.brandId = (String) value;
                break;
            case 3:
                this.fiveCardId = (String) value;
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
                this.brandPicOneUrl = (String) value;
                break;
            case 8:
                this.brandPicTwoUrl = (String) value;
                break;
            case 9:
                this.brandAdUrl = (String) value;
                break;
            case 10:
                this.brandHomeUrl = (String) value;
                break;
            case 11:
                this.followDesc = (String) value;
                break;
            case 12:
                this.blessingMsg = (String) value;
                break;
            case 13:
                this.autoMerge = (Boolean) value;
                break;
            case 14:
                this.brandBlessingMsg = (String) value;
                break;
            case 15:
                this.prizeDesc = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int i = this.hashCode;
        // A nonzero value means the hash is already cached and is returned without recomputing.
        if (i != 0) {
            return i;
        }
        // This is the first of the steps that add each field's hash (0 for null) and multiply by
        // 37 in tag order. int overflow wraps silently.
        String str = this.amount;
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.brandId;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.fiveCardId;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.logoUrl;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.showMessage;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 37;
        String str6 = this.publicId;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 37;
        String str7 = this.brandPicOneUrl;
        int hashCode7 = (hashCode6 + (str7 != null ? str7.hashCode() : 0)) * 37;
        String str8 = this.brandPicTwoUrl;
        int hashCode8 = (hashCode7 + (str8 != null ? str8.hashCode() : 0)) * 37;
        String str9 = this.brandAdUrl;
        int hashCode9 = (hashCode8 + (str9 != null ? str9.hashCode() : 0)) * 37;
        String str10 = this.brandHomeUrl;
        int hashCode10 = (hashCode9 + (str10 != null ? str10.hashCode() : 0)) * 37;
        String str11 = this.followDesc;
        int hashCode11 = (hashCode10 + (str11 != null ? str11.hashCode() : 0)) * 37;
        String str12 = this.blessingMsg;
        int hashCode12 = (hashCode11 + (str12 != null ? str12.hashCode() : 0)) * 37;
        Boolean bool = this.autoMerge;
        // Boolean hashes are 1231 for true and 1237 for false. For example, if only autoMerge is
        // true: 1231*37=45547, then 45547*37=1685239, and the null prizeDesc adds 0, so the result
        // is 1685239.
        int hashCode13 = (hashCode12 + (bool != null ? bool.hashCode() : 0)) * 37;
        String str13 = this.brandBlessingMsg;
        int hashCode14 = (hashCode13 + (str13 != null ? str13.hashCode() : 0)) * 37;
        String str14 = this.prizeDesc;
        // The last field is added without a multiply. The result is cached even though a result of
        // 0 cannot be distinguished from "not computed" on the next call.
        int _hash = hashCode14 + (str14 != null ? str14.hashCode() : 0);
        this.hashCode = _hash;
        return _hash;
    }
}
