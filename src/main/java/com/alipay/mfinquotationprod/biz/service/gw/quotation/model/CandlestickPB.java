/*
 * Carries one candlestick of quotation data as a Wire protobuf message: an INT64 date plus twelve
 * STRING fields (lastClose, open, high, low, price, amount, volume, ma5 to ma30,
 * priceChangePercent), each bound to tags 1 to 13. An instance is filled one field at a time
 * through fillTagValue or cloned with the copy constructor. equals and hashCode both walk all
 * thirteen fields in tag order. hashCode caches its result in the inherited hashCode field, so
 * fields should be set before it is first called.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CandlestickPB extends Message {
    /**
     * Each field has a paired value here: an empty string for text fields and 0L for date. The
     * fields themselves start null, and this class never assigns these values to them.
     */
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_HIGH = "";
    public static final String DEFAULT_LASTCLOSE = "";
    public static final String DEFAULT_LOW = "";
    public static final String DEFAULT_MA10 = "";
    public static final String DEFAULT_MA20 = "";
    public static final String DEFAULT_MA30 = "";
    public static final String DEFAULT_MA5 = "";
    public static final String DEFAULT_OPEN = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_PRICECHANGEPERCENT = "";
    public static final String DEFAULT_VOLUME = "";
    public static final Long DEFAULT_DATE = 0L;
    public static final int TAG_AMOUNT = 7;
    public static final int TAG_DATE = 1;
    public static final int TAG_HIGH = 4;
    public static final int TAG_LASTCLOSE = 2;
    public static final int TAG_LOW = 5;
    public static final int TAG_MA10 = 10;
    public static final int TAG_MA20 = 11;
    public static final int TAG_MA30 = 12;
    public static final int TAG_MA5 = 9;
    public static final int TAG_OPEN = 3;
    public static final int TAG_PRICE = 6;
    public static final int TAG_PRICECHANGEPERCENT = 13;
    public static final int TAG_VOLUME = 8;
    /**
     * date is the only numeric field, an INT64 boxed as Long. Every other field is a STRING, so
     * prices and volumes keep whatever text form the sender used.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long date;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String lastClose;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String open;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String high;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String low;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String price;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String amount;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String volume;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String ma5;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String ma10;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String ma20;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String ma30;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String priceChangePercent;

    public CandlestickPB() {
    }

    /**
     * The source is handed to the Message constructor, then each field reference is shared; Long
     * and String are immutable, so sharing does not tie the two instances together. A null source
     * leaves every field null.
     */
    public CandlestickPB(CandlestickPB candlestickPB) {
        super(candlestickPB);
        if (candlestickPB != null) {
            this.date = candlestickPB.date;
            this.lastClose = candlestickPB.lastClose;
            this.open = candlestickPB.open;
            this.high = candlestickPB.high;
            this.low = candlestickPB.low;
            this.price = candlestickPB.price;
            this.amount = candlestickPB.amount;
            this.volume = candlestickPB.volume;
            this.ma5 = candlestickPB.ma5;
            this.ma10 = candlestickPB.ma10;
            this.ma20 = candlestickPB.ma20;
            this.ma30 = candlestickPB.ma30;
            this.priceChangePercent = candlestickPB.priceChangePercent;
        }
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CandlestickPB)) {
            return false;
        }
        CandlestickPB candlestickPB = (CandlestickPB) obj;
        // Each field pair goes through the inherited two-argument equals helper in tag order, and
        // the chain stops at the first difference.
        return equals(this.date, candlestickPB.date) && equals(this.lastClose, candlestickPB.lastClose) && equals(this.open, candlestickPB.open) && equals(this.high, candlestickPB.high) && equals(this.low, candlestickPB.low) && equals(this.price, candlestickPB.price) && equals(this.amount, candlestickPB.amount) && equals(this.volume, candlestickPB.volume) && equals(this.ma5, candlestickPB.ma5) && equals(this.ma10, candlestickPB.ma10) && equals(this.ma20, candlestickPB.ma20) && equals(this.ma30, candlestickPB.ma30) && equals(this.priceChangePercent, candlestickPB.priceChangePercent);
    }

    // Sets the field for the given proto tag; unknown tags are ignored.
    public final CandlestickPB fillTagValue(int tag, Object obj) {
        // A value of the wrong type for its tag, such as an Integer for tag 1, throws
        // ClassCastException. A null value passes the cast and clears the field. Tags outside 1 to
        // 13 change nothing, and returning this lets calls be chained.
        switch (tag) {
            case 1:
                this.date = (Long) obj;
                break;
            case 2:
                this.lastClose = (String) obj;
                break;
            case 3:
                this.open = (String) obj;
                break;
            case 4:
                this.high = (String) obj;
                break;
            case 5:
                this.low = (String) obj;
                break;
            case 6:
                this.price = (String) obj;
                break;
            case 7:
                this.amount = (String) obj;
                break;
            case 8:
                this.volume = (String) obj;
                break;
            case 9:
                this.ma5 = (String) obj;
                break;
            case 10:
                this.ma10 = (String) obj;
                break;
            case 11:
                this.ma20 = (String) obj;
                break;
            case 12:
                this.ma30 = (String) obj;
                break;
            case 13:
                this.priceChangePercent = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // 0 marks the hash as not yet computed, so an instance whose real hash is 0 recomputes it
        // on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        Long l = this.date;
        // Folds the fields in tag order as h = (h + fieldHash) * 37, with null counting as 0. For
        // example, date 5L with all else null gives 5 * 37 = 185, which is then multiplied by 37
        // eleven more times, with int overflow wrapping silently.
        int hashCode = ((l != null ? l.hashCode() : 0) * 37) + 0;
        String str = this.lastClose;
        int hashCode2 = ((str != null ? str.hashCode() : 0) + hashCode) * 37;
        String str2 = this.open;
        int hashCode3 = ((str2 != null ? str2.hashCode() : 0) + hashCode2) * 37;
        String str3 = this.high;
        int hashCode4 = ((str3 != null ? str3.hashCode() : 0) + hashCode3) * 37;
        String str4 = this.low;
        int hashCode5 = ((str4 != null ? str4.hashCode() : 0) + hashCode4) * 37;
        String str5 = this.price;
        int hashCode6 = ((str5 != null ? str5.hashCode() : 0) + hashCode5) * 37;
        String str6 = this.amount;
        int hashCode7 = ((str6 != null ? str6.hashCode() : 0) + hashCode6) * 37;
        String str7 = this.volume;
        int hashCode8 = ((str7 != null ? str7.hashCode() : 0) + hashCode7) * 37;
        String str8 = this.ma5;
        int hashCode9 = ((str8 != null ? str8.hashCode() : 0) + hashCode8) * 37;
        String str9 = this.ma10;
        int hashCode10 = ((str9 != null ? str9.hashCode() : 0) + hashCode9) * 37;
        String str10 = this.ma20;
        int hashCode11 = ((str10 != null ? str10.hashCode() : 0) + hashCode10) * 37;
        String str11 = this.ma30;
        int hashCode12 = ((str11 != null ? str11.hashCode() : 0) + hashCode11) * 37;
        String str12 = this.priceChangePercent;
        // The last field is added without the trailing multiply by 37.
        int hashCode13 = hashCode12 + (str12 != null ? str12.hashCode() : 0);
        // Stored so later calls return at once; a field changed after this point is not reflected
        // in the cached value.
        this.hashCode = hashCode13;
        return hashCode13;
    }
}
