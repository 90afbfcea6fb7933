/*
 * Holds a card template's seven optional fields as a Wire protobuf message: six strings and an
 * int32 serial. Decoding fills an instance through fillTagValue. equals and hashCode cover the
 * same seven fields in tag order. hashCode caches its result, so fields should be set before its
 * first call.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CardTemplateVoPB extends Message {
    public static final String DEFAULT_CARDTEMPLATEID = "";
    public static final String DEFAULT_IURL = "";
    public static final String DEFAULT_IURLDIS = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PIURL = "";
    public static final String DEFAULT_PIURLDIS = "";
    public static final int TAG_CARDTEMPLATEID = 1;
    public static final int TAG_IURL = 4;
    public static final int TAG_IURLDIS = 5;
    public static final int TAG_NAME = 2;
    public static final int TAG_PIURL = 6;
    public static final int TAG_PIURLDIS = 7;
    public static final int TAG_SERIAL = 3;
    /**
     * The fields start as null and are not set to these defaults by this class. A reader must
     * handle a null serial rather than assume 0.
     */
    public static final Integer DEFAULT_SERIAL = 0;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String cardTemplateId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer serial;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String iurl;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String iurlDis;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String piUrl;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String piUrlDis;

    public CardTemplateVoPB() {
    }

    /**
     * Copies each reference from the source; a null source leaves all seven fields null.
     */
    public CardTemplateVoPB(CardTemplateVoPB message) {
        super(message);
        if (message != null) {
            this.cardTemplateId = message.cardTemplateId;
            this.name = message.name;
            this.serial = message.serial;
            this.iurl = message.iurl;
            this.iurlDis = message.iurlDis;
            this.piUrl = message.piUrl;
            this.piUrlDis = message.piUrlDis;
        }
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CardTemplateVoPB)) {
            return false;
        }
        CardTemplateVoPB o = (CardTemplateVoPB) other;
        // Stops at the first differing field, checked in tag order.
        return equals(this.cardTemplateId, o.cardTemplateId) && equals(this.name, o.name) && equals(this.serial, o.serial) && equals(this.iurl, o.iurl) && equals(this.iurlDis, o.iurlDis) && equals(this.piUrl, o.piUrl) && equals(this.piUrlDis, o.piUrlDis);
    }

    /**
     * Tag 3 needs an Integer; the other tags need a String. A mismatch throws ClassCastException.
     * Unknown tags are ignored, and the method returns this for chaining.
     */
    public final CardTemplateVoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.cardTemplateId = (String) value;
                break;
            case 2:
                this.name = (String) value;
                break;
            case 3:
                this.serial = (Integer) value;
                break;
            case 4:
                this.iurl = (String) value;
                break;
            case 5:
                this.iurlDis = (String) value;
                break;
            case 6:
                this.piUrl = (String) value;
                break;
            case 7:
                this.piUrlDis = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        int i = this.hashCode;
        // A nonzero cached value is returned as is, so zero doubles as the "not computed" marker
        // and a true hash of 0 is recomputed each time.
        if (i != 0) {
            return i;
        }
        String str = this.cardTemplateId;
        // Adds each field's hash (0 for null) and multiplies by 37, in tag order. For example, if
        // only serial equals 1: 0, 0, then (0+1)*37=37, then 1369, 50653 and 1874161, and the last
        // string adds 0, giving 1874161.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.name;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
        Integer num = this.serial;
        int hashCode3 = (hashCode2 + (num != null ? num.hashCode() : 0)) * 37;
        String str3 = this.iurl;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
        String str4 = this.iurlDis;
        int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 37;
        String str5 = this.piUrl;
        int hashCode6 = (hashCode5 + (str5 != null ? str5.hashCode() : 0)) * 37;
        String str6 = this.piUrlDis;
        int _hash = hashCode6 + (str6 != null ? str6.hashCode() : 0);
        this.hashCode = _hash;
        return _hash;
    }
}
