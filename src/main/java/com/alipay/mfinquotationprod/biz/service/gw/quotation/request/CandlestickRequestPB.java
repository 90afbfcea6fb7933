/*
 * Wire protobuf message for a candlestick query: user and source strings, a symbol, a Long date
 * range, a limit, a format code and a type string. Fields are public and are set directly, copied
 * by the copy constructor, or filled one tag at a time through fillTagValue. equals and hashCode
 * both read all eight fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CandlestickRequestPB extends Message {
    /**
     * None of the DEFAULT_ values is assigned to the fields here, so an unset field stays null.
     */
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_ENDDATE = 5;
    public static final int TAG_FORMAT = 7;
    public static final int TAG_LIMIT = 6;
    public static final int TAG_SOURCE = 2;
    public static final int TAG_STARTDATE = 4;
    public static final int TAG_SYMBOL = 3;
    public static final int TAG_TYPE = 8;
    public static final int TAG_USERID = 1;
    public static final Long DEFAULT_STARTDATE = 0L;
    public static final Long DEFAULT_ENDDATE = 0L;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_FORMAT = 0;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long endDate;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public Integer format;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer limit;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long startDate;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    public CandlestickRequestPB() {
    }

    /**
     * A null other leaves every field null, the same state as the no-argument constructor.
     */
    public CandlestickRequestPB(CandlestickRequestPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.source = other.source;
            this.symbol = other.symbol;
            this.startDate = other.startDate;
            this.endDate = other.endDate;
            this.limit = other.limit;
            this.format = other.format;
            this.type = other.type;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CandlestickRequestPB)) {
            return false;
        }
        CandlestickRequestPB candlestickRequestPB = (CandlestickRequestPB) obj;
        // The inherited two-argument equals treats two nulls as equal, so a field left unset on
        // both sides still matches.
        if (!equals(this.userId, candlestickRequestPB.userId) || !equals(this.source, candlestickRequestPB.source) || !equals(this.symbol, candlestickRequestPB.symbol) || !equals(this.startDate, candlestickRequestPB.startDate) || !equals(this.endDate, candlestickRequestPB.endDate) || !equals(this.limit, candlestickRequestPB.limit) || !equals(this.format, candlestickRequestPB.format) || !equals(this.type, candlestickRequestPB.type)) {
            return false;
        }
        return true;
    }

    /**
     * Assigns the field for one tag number and returns this for chaining. An unknown tag changes
     * nothing, and a value of the wrong class throws ClassCastException at the cast.
     */
    public final CandlestickRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID /*1*/:
                this.userId = (String) value;
                break;
            case TAG_SOURCE /*2*/:
                this.source = (String) value;
                break;
            case TAG_SYMBOL /*3*/:
                this.symbol = (String) value;
                break;
            case TAG_STARTDATE /*4*/:
                this.startDate = (Long) value;
                break;
            case TAG_ENDDATE /*5*/:
                this.endDate = (Long) value;
                break;
            case TAG_LIMIT /*6*/:
                this.limit = (Integer) value;
                break;
            case TAG_FORMAT /*7*/:
                this.format = (Integer) value;
                break;
            case TAG_TYPE /*8*/:
                this.type = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Zero means not yet computed, so when the result itself is zero, as with every field
        // null, the calculation reruns on each call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the fields in tag order 1 to 8, multiplying by 37 before each addition and using 0
        // for null; with only format set to 1 the total is ((0·37+0)·37+1)·37+0 = 37.
        int hashCode2 = (((((((this.userId != null ? this.userId.hashCode() : 0) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.symbol != null ? this.symbol.hashCode() : 0)) * 37) + (this.startDate != null ? this.startDate.hashCode() : 0)) * 37;
        if (this.endDate != null) {
            i = this.endDate.hashCode();
        }
        // The cache is never cleared here, so fields should be set before the first hashCode call.
        this.hashCode = ((((((hashCode2 + i) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.format != null ? this.format.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0);
        return this.hashCode;
    }
}
