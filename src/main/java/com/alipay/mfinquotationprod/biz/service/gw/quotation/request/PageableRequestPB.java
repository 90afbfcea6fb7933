/*
 * Wire protobuf message for a query bounded by a Long start and end date, with user, source and
 * symbol strings, a limit and a format code. It uses the same tags 1 to 7 as the candlestick
 * request but has no type field. Fields are public and are filled directly, by the copy
 * constructor or by fillTagValue. equals and hashCode read all seven fields, and hashCode caches
 * its result.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PageableRequestPB extends Message {
    /**
     * No DEFAULT_ value is written into a field here, so unset fields remain null.
     */
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_USERID = "";
    public static final Integer DEFAULT_LIMIT = 0;
    public static final int TAG_ENDDATE = 5;
    public static final int TAG_FORMAT = 7;
    public static final int TAG_LIMIT = 6;
    public static final int TAG_SOURCE = 2;
    public static final int TAG_STARTDATE = 4;
    public static final int TAG_SYMBOL = 3;
    public static final int TAG_USERID = 1;
    public static final Long DEFAULT_ENDDATE = 0L;
    public static final Long DEFAULT_STARTDATE = 0L;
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
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    public PageableRequestPB() {
    }

    /**
     * With a null other, no field is copied and the result matches a freshly constructed request.
     */
    public PageableRequestPB(PageableRequestPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.source = other.source;
            this.symbol = other.symbol;
            this.startDate = other.startDate;
            this.endDate = other.endDate;
            this.limit = other.limit;
            this.format = other.format;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PageableRequestPB)) {
            return false;
        }
        PageableRequestPB pageableRequestPB = (PageableRequestPB) obj;
        // Null fields compare equal to null through the inherited two-argument equals; if any of
        // the seven fields differs, the result is false.
        if (!equals(this.userId, pageableRequestPB.userId) || !equals(this.source, pageableRequestPB.source) || !equals(this.symbol, pageableRequestPB.symbol) || !equals(this.startDate, pageableRequestPB.startDate) || !equals(this.endDate, pageableRequestPB.endDate) || !equals(this.limit, pageableRequestPB.limit) || !equals(this.format, pageableRequestPB.format)) {
            return false;
        }
        return true;
    }

    /**
     * Writes one field chosen by tag and returns this. Tags other than 1 to 7 leave the object
     * untouched, and startDate and endDate need Long values, not Integer, or the cast throws.
     */
    public final PageableRequestPB fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        // A non-zero cached value is reused; zero triggers a fresh computation.
        if (i2 != 0) {
            return i2;
        }
        int hashCode2 = (((((((this.userId != null ? this.userId.hashCode() : 0) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.symbol != null ? this.symbol.hashCode() : 0)) * 37) + (this.startDate != null ? this.startDate.hashCode() : 0)) * 37;
        if (this.endDate != null) {
            i = this.endDate.hashCode();
        }
        // Continues the fold with limit and then format; with only limit set to 10 the result is
        // (0·37+10)·37+0 = 370, which is then cached.
        this.hashCode = ((((hashCode2 + i) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.format != null ? this.format.hashCode() : 0);
        return this.hashCode;
    }
}
