/*
 * Carries one trade tick as a Wire protobuf message on tags 1 to 11. It holds a symbol, an INT64
 * date, and price, volume, amount, current volume and amount, bid, ask, direction and
 * priceAmplitude, all kept as strings. The fields are declared alphabetically. The copy
 * constructor, equals, fillTagValue and hashCode all walk them in tag order instead: symbol, date,
 * price, volume, amount, currentVolume, currentAmount, bid, ask, direction, priceAmplitude. Values
 * come in one tag at a time through fillTagValue or all at once by copying, and the hash is cached
 * in the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TickPB extends Message {
    /**
     * The quantities are carried as strings, so their defaults are empty strings rather than 0;
     * only date has a numeric default. None of these constants is applied to null fields in this
     * class.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_ASK = "";
    public static final String DEFAULT_BID = "";
    public static final String DEFAULT_CURRENTAMOUNT = "";
    public static final String DEFAULT_CURRENTVOLUME = "";
    public static final String DEFAULT_DIRECTION = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_PRICEAMPLITUDE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_VOLUME = "";
    public static final int TAG_AMOUNT = 5;
    public static final int TAG_ASK = 9;
    public static final int TAG_BID = 8;
    public static final int TAG_CURRENTAMOUNT = 7;
    public static final int TAG_CURRENTVOLUME = 6;
    public static final int TAG_DATE = 2;
    public static final int TAG_DIRECTION = 10;
    public static final int TAG_PRICE = 3;
    public static final int TAG_PRICEAMPLITUDE = 11;
    public static final int TAG_SYMBOL = 1;
    public static final int TAG_VOLUME = 4;
    public static final Long DEFAULT_DATE = 0L;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String amount;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String ask;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String bid;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String currentAmount;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String currentVolume;
    /**
     * The only non-string field: INT64 on the wire, held as a nullable Long.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long date;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String direction;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String price;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String priceAmplitude;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String volume;

    public TickPB() {
    }

    /**
     * Passes pb to the Message constructor, then copies the eleven field references in tag order.
     * With a null pb the copying is skipped and every field stays null.
     */
    public TickPB(TickPB pb) {
        super(pb);
        if (pb != null) {
            this.symbol = pb.symbol;
            this.date = pb.date;
            this.price = pb.price;
            this.volume = pb.volume;
            this.amount = pb.amount;
            this.currentVolume = pb.currentVolume;
            this.currentAmount = pb.currentAmount;
            this.bid = pb.bid;
            this.ask = pb.ask;
            this.direction = pb.direction;
            this.priceAmplitude = pb.priceAmplitude;
        }
    }

    /**
     * The same instance is equal. Otherwise obj must be a TickPB whose eleven fields each match
     * through the two-argument equals helper inherited from Message, checked in tag order until
     * the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof TickPB)) {
                return false;
            }
            TickPB pb = (TickPB) obj;
            if (!(equals(this.symbol, pb.symbol) && equals(this.date, pb.date) && equals(this.price, pb.price) && equals(this.volume, pb.volume) && equals(this.amount, pb.amount) && equals(this.currentVolume, pb.currentVolume) && equals(this.currentAmount, pb.currentAmount) && equals(this.bid, pb.bid) && equals(this.ask, pb.ask) && equals(this.direction, pb.direction) && equals(this.priceAmplitude, pb.priceAmplitude))) {
                return false;
            }
        }
        return true;
    }

    /**
     * fillTagValue(2, 1234L) sets date, but fillTagValue(2, 1234) throws ClassCastException
     * because an int autoboxes to Integer, not Long. Any tag outside 1 to 11 falls to default and
     * leaves the tick unchanged. The method returns this for chaining.
     */
    public final TickPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
            case 2:
                this.date = (Long) value;
                break;
            case 3:
                this.price = (String) value;
                break;
            case 4:
                this.volume = (String) value;
                break;
            case 5:
                this.amount = (String) value;
                break;
            case 6:
                this.currentVolume = (String) value;
                break;
            case 7:
                this.currentAmount = (String) value;
                break;
            case 8:
                this.bid = (String) value;
                break;
            case 9:
                this.ask = (String) value;
                break;
            case 10:
                this.direction = (String) value;
                break;
            case 11:
                this.priceAmplitude = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * The hash is symbol·37^10 + date·37^9 + … + direction·37 + priceAmplitude, with null parts
     * counted as 0 and overflow wrapped to int. With only priceAmplitude set to "a" it is 97, and
     * with only direction set to "a" it is 3589. An all-null tick hashes to 0, so it is recomputed
     * on every call.
     */
    public final int hashCode() {
        int hashA;
        int lastHash = 0;
        int result = this.hashCode;
        if (result == 0) {
            // hashA and result take turns holding the running total; each step adds one field's
            // hash and multiplies by 37.
            if (this.symbol != null) {
                hashA = this.symbol.hashCode();
            } else {
                hashA = 0;
            }
            hashA *= 37;
            if (this.date != null) {
                result = this.date.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.price != null) {
                hashA = this.price.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + result) * 37;
            if (this.volume != null) {
                result = this.volume.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.amount != null) {
                hashA = this.amount.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + result) * 37;
            if (this.currentVolume != null) {
                result = this.currentVolume.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.currentAmount != null) {
                hashA = this.currentAmount.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + result) * 37;
            if (this.bid != null) {
                result = this.bid.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.ask != null) {
                hashA = this.ask.hashCode();
            } else {
                hashA = 0;
            }
            hashA = (hashA + result) * 37;
            if (this.direction != null) {
                result = this.direction.hashCode();
            } else {
                result = 0;
            }
            result = (result + hashA) * 37;
            if (this.priceAmplitude != null) {
                lastHash = this.priceAmplitude.hashCode();
            }
            // Stored so that later calls skip the recomputation while the value is non-zero.
            this.hashCode = result + lastHash;
            result = this.hashCode;
        }
        return result;
    }
}
