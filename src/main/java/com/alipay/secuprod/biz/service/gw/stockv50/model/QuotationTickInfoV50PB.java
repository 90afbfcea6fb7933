/*
 * Holds one tick quotation as six string fields bound to protobuf tags 1 to 6 through Wire's
 * ProtoField annotations. Values come in by direct assignment, by the copy constructor, or one tag
 * at a time through fillTagValue. equals and hashCode read all six fields in tag order: time,
 * price, volume, current, bid, ask. The hash is cached in the inherited hashCode field and is not
 * reset when a field changes later, so a change made after the first hashCode call does not show
 * in later results.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QuotationTickInfoV50PB extends Message {
    public static final String DEFAULT_ASK = "";
    public static final String DEFAULT_BID = "";
    public static final String DEFAULT_CURRENT = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_VOLUME = "";
    /**
     * Each TAG_ value must match the tag in the field's ProtoField annotation and the case label
     * in fillTagValue, so change all three together.
     */
    public static final int TAG_ASK = 6;
    public static final int TAG_BID = 5;
    public static final int TAG_CURRENT = 4;
    public static final int TAG_PRICE = 2;
    public static final int TAG_TIME = 1;
    public static final int TAG_VOLUME = 3;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String ask;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bid;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String current;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String price;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String time;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String volume;

    public QuotationTickInfoV50PB() {
    }

    /**
     * Passes the source to the Message constructor, then copies the six field references. A null
     * source leaves every field null.
     */
    public QuotationTickInfoV50PB(QuotationTickInfoV50PB quotationTickInfoV50PB) {
        super(quotationTickInfoV50PB);
        if (quotationTickInfoV50PB != null) {
            this.time = quotationTickInfoV50PB.time;
            this.price = quotationTickInfoV50PB.price;
            this.volume = quotationTickInfoV50PB.volume;
            this.current = quotationTickInfoV50PB.current;
            this.bid = quotationTickInfoV50PB.bid;
            this.ask = quotationTickInfoV50PB.ask;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuotationTickInfoV50PB)) {
            return false;
        }
        QuotationTickInfoV50PB quotationTickInfoV50PB = (QuotationTickInfoV50PB) obj;
        // Each pair is compared with Message's static two-argument equals, so two null fields
        // count as equal; all six pairs must match.
        if (equals(this.time, quotationTickInfoV50PB.time) && equals(this.price, quotationTickInfoV50PB.price) && equals(this.volume, quotationTickInfoV50PB.volume) && equals(this.current, quotationTickInfoV50PB.current) && equals(this.bid, quotationTickInfoV50PB.bid) && equals(this.ask, quotationTickInfoV50PB.ask)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the one field bound to tag and returns this so calls can chain. A tag outside 1 to 6
     * changes nothing, a null value clears the field, and a non-String value throws
     * ClassCastException.
     */
    public final QuotationTickInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.time = (String) value;
                break;
            case 2:
                this.price = (String) value;
                break;
            case 3:
                this.volume = (String) value;
                break;
            case 4:
                this.current = (String) value;
                break;
            case 5:
                this.bid = (String) value;
                break;
            case 6:
                this.ask = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means the hash has not been computed yet, so a record whose hash really is 0 is
        // recomputed on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the fields in tag order as h = h * 37 + fieldHash, with null counting as 0. For
        // example, with only ask = "a" set the result is 97, and with only bid = "a" set it is 97
        // * 37 = 3589.
        int hashCode = ((((((((((this.time != null ? this.time.hashCode() : 0) * 37) + (this.price != null ? this.price.hashCode() : 0)) * 37) + (this.volume != null ? this.volume.hashCode() : 0)) * 37) + (this.current != null ? this.current.hashCode() : 0)) * 37) + (this.bid != null ? this.bid.hashCode() : 0)) * 37) + (this.ask != null ? this.ask.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
