/*
 * Wire protobuf message for an intraday query: user, source and symbol strings, a time string with
 * its time unit, an integer offset and a format code. Fields are public and are filled directly,
 * cloned by the copy constructor or set one tag at a time by fillTagValue. equals and hashCode
 * both cover all seven fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IntradayRequestPB extends Message {
    /**
     * The DEFAULT_ values are never assigned here, so an unset field stays null.
     */
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_TIMEUNIT = "";
    public static final String DEFAULT_USERID = "";
    public static final Integer DEFAULT_FORMAT = 0;
    public static final Integer DEFAULT_OFFSET = 0;
    public static final int TAG_FORMAT = 7;
    public static final int TAG_OFFSET = 6;
    public static final int TAG_SOURCE = 2;
    public static final int TAG_SYMBOL = 3;
    public static final int TAG_TIME = 4;
    public static final int TAG_TIMEUNIT = 5;
    public static final int TAG_USERID = 1;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public Integer format;
    @ProtoField(tag = 6, type = Datatype.INT32)
    public Integer offset;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String time;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String timeUnit;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    public IntradayRequestPB() {
    }

    /**
     * A null other yields an object with every field null.
     */
    public IntradayRequestPB(IntradayRequestPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.source = other.source;
            this.symbol = other.symbol;
            this.time = other.time;
            this.timeUnit = other.timeUnit;
            this.offset = other.offset;
            this.format = other.format;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntradayRequestPB)) {
            return false;
        }
        IntradayRequestPB intradayRequestPB = (IntradayRequestPB) obj;
        // The inherited two-argument equals treats two nulls as equal, and every one of the seven
        // fields must match.
        if (!equals(this.userId, intradayRequestPB.userId) || !equals(this.source, intradayRequestPB.source) || !equals(this.symbol, intradayRequestPB.symbol) || !equals(this.time, intradayRequestPB.time) || !equals(this.timeUnit, intradayRequestPB.timeUnit) || !equals(this.offset, intradayRequestPB.offset) || !equals(this.format, intradayRequestPB.format)) {
            return false;
        }
        return true;
    }

    /**
     * Sets one field by tag number and returns this for chaining. Tags outside 1 to 7 are ignored,
     * and a value of the wrong class fails at the cast with ClassCastException.
     */
    public final IntradayRequestPB fillTagValue(int tag, Object value) {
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
            case TAG_TIME /*4*/:
                this.time = (String) value;
                break;
            case TAG_TIMEUNIT /*5*/:
                this.timeUnit = (String) value;
                break;
            case TAG_OFFSET /*6*/:
                this.offset = (Integer) value;
                break;
            case TAG_FORMAT /*7*/:
                this.format = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        // Zero is read as not computed, so an all-null message, which hashes to 0, redoes the
        // calculation on every call.
        if (i2 != 0) {
            return i2;
        }
        int hashCode2 = (((((((this.userId != null ? this.userId.hashCode() : 0) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.symbol != null ? this.symbol.hashCode() : 0)) * 37) + (this.time != null ? this.time.hashCode() : 0)) * 37;
        if (this.timeUnit != null) {
            i = this.timeUnit.hashCode();
        }
        // Tags are folded in order with a factor of 37 and 0 for null; with only offset set to 2
        // the result is (0·37+2)·37+0 = 74.
        this.hashCode = ((((hashCode2 + i) * 37) + (this.offset != null ? this.offset.hashCode() : 0)) * 37) + (this.format != null ? this.format.hashCode() : 0);
        return this.hashCode;
    }
}
