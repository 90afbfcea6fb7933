/*
 * Carries one intraday quote point as a Wire protobuf message: symbol, an INT64 date, and STRING
 * price, avgPrice, currentAmount and currentVolume, tagged 1 to 6 in that order. Instances are
 * filled by tag through fillTagValue or cloned with the copy constructor. equals and hashCode walk
 * the same six fields in tag order, and the hash is cached after its first computation.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IntradayPB extends Message {
    public static final String DEFAULT_AVGPRICE = "";
    public static final String DEFAULT_CURRENTAMOUNT = "";
    public static final String DEFAULT_CURRENTVOLUME = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final Long DEFAULT_DATE = 0L;
    public static final int TAG_AVGPRICE = 4;
    public static final int TAG_CURRENTAMOUNT = 5;
    public static final int TAG_CURRENTVOLUME = 6;
    public static final int TAG_DATE = 2;
    public static final int TAG_PRICE = 3;
    public static final int TAG_SYMBOL = 1;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long date;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String price;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String avgPrice;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String currentAmount;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String currentVolume;

    public IntradayPB() {
    }

    /**
     * A null source leaves every field null. Otherwise the fields are shared references, which
     * does not tie the instances together because String and Long are immutable.
     */
    public IntradayPB(IntradayPB intradayPB) {
        super(intradayPB);
        if (intradayPB != null) {
            this.symbol = intradayPB.symbol;
            this.date = intradayPB.date;
            this.price = intradayPB.price;
            this.avgPrice = intradayPB.avgPrice;
            this.currentAmount = intradayPB.currentAmount;
            this.currentVolume = intradayPB.currentVolume;
        }
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntradayPB)) {
            return false;
        }
        IntradayPB intradayPB = (IntradayPB) obj;
        // Fields are compared in tag order through the inherited two-argument equals helper, and
        // the chain stops at the first mismatch.
        return equals(this.symbol, intradayPB.symbol) && equals(this.date, intradayPB.date) && equals(this.price, intradayPB.price) && equals(this.avgPrice, intradayPB.avgPrice) && equals(this.currentAmount, intradayPB.currentAmount) && equals(this.currentVolume, intradayPB.currentVolume);
    }

    // Sets the field for the given proto tag; unknown tags are ignored.
    public final IntradayPB fillTagValue(int tag, Object obj) {
        // A value whose type does not match its tag, such as a String for tag 2, throws
        // ClassCastException. A null value clears the field, and tags outside 1 to 6 leave the
        // instance unchanged.
        switch (tag) {
            case 1:
                this.symbol = (String) obj;
                break;
            case 2:
                this.date = (Long) obj;
                break;
            case 3:
                this.price = (String) obj;
                break;
            case 4:
                this.avgPrice = (String) obj;
                break;
            case 5:
                this.currentAmount = (String) obj;
                break;
            case 6:
                this.currentVolume = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // 0 doubles as the not-computed marker, so an instance whose real hash is 0 recomputes it
        // on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        String str = this.symbol;
        // Each field adds its hash, or 0 when null, and the sum is then multiplied by 37. For
        // example, with only date = 5L set the steps give 0, then (5 + 0) * 37 = 185, then 6845,
        // 253265 and 9370805, and the last field adds 0 for a result of 9370805.
        int hashCode = ((str != null ? str.hashCode() : 0) * 37) + 0;
        Long l = this.date;
        int hashCode2 = ((l != null ? l.hashCode() : 0) + hashCode) * 37;
        String str2 = this.price;
        int hashCode3 = ((str2 != null ? str2.hashCode() : 0) + hashCode2) * 37;
        String str3 = this.avgPrice;
        int hashCode4 = ((str3 != null ? str3.hashCode() : 0) + hashCode3) * 37;
        String str4 = this.currentAmount;
        int hashCode5 = ((str4 != null ? str4.hashCode() : 0) + hashCode4) * 37;
        String str5 = this.currentVolume;
        int hashCode6 = hashCode5 + (str5 != null ? str5.hashCode() : 0);
        // Cached so later calls skip the fold; changing a field afterwards leaves the stored hash
        // unchanged.
        this.hashCode = hashCode6;
        return hashCode6;
    }
}
