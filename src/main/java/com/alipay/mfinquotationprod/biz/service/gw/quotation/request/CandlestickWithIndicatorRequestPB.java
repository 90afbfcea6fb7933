/*
 * Wire protobuf message requesting candlesticks together with a named indicator: request type,
 * symbol, string end date, limit, adjust type, indicator name, period, a repeated list of
 * StrKeyValuePB parameters, user and source. Unlike the other requests here, tag 1 holds the
 * integer requestType, and user and source sit at tags 9 and 10. Data enters through direct field
 * writes, the copy constructor or fillTagValue. equals compares all ten fields, and hashCode folds
 * them in tag order into a cached value.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.StrKeyValuePB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CandlestickWithIndicatorRequestPB extends Message {
    public static final String DEFAULT_ADJUSTTYPE = "";
    public static final String DEFAULT_ENDDATE = "";
    public static final String DEFAULT_INDICATORNAME = "";
    /**
     * DEFAULT_PARAM is an empty list, but like the other DEFAULT_ values it is never assigned to
     * param here, so param stays null until set.
     */
    public static final List<StrKeyValuePB> DEFAULT_PARAM = Collections.emptyList();
    public static final String DEFAULT_PERIOD = "";
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_REQUESTTYPE = 0;
    public static final String DEFAULT_USERID = "";
    public static final int TAG_ADJUSTTYPE = 5;
    public static final int TAG_ENDDATE = 3;
    public static final int TAG_INDICATORNAME = 6;
    public static final int TAG_LIMIT = 4;
    public static final int TAG_PARAM = 8;
    public static final int TAG_PERIOD = 7;
    public static final int TAG_REQUESTTYPE = 1;
    public static final int TAG_SOURCE = 10;
    public static final int TAG_SYMBOL = 2;
    public static final int TAG_USERID = 9;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String adjustType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String endDate;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String indicatorName;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer limit;
    /**
     * Each parameter is a StrKeyValuePB entry; fillTagValue stores it through immutableCopyOf,
     * while the copy constructor goes through copyOf.
     */
    @ProtoField(label = Label.REPEATED, tag = 8)
    public List<StrKeyValuePB> param;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String period;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer requestType;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String userId;

    public CandlestickWithIndicatorRequestPB() {
    }

    /**
     * Copies all ten fields, param through copyOf; a null other leaves the object as the
     * no-argument constructor does.
     */
    public CandlestickWithIndicatorRequestPB(CandlestickWithIndicatorRequestPB other) {
        super(other);
        if (other != null) {
            this.requestType = other.requestType;
            this.symbol = other.symbol;
            this.endDate = other.endDate;
            this.limit = other.limit;
            this.adjustType = other.adjustType;
            this.indicatorName = other.indicatorName;
            this.period = other.period;
            this.param = copyOf(other.param);
            this.userId = other.userId;
            this.source = other.source;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CandlestickWithIndicatorRequestPB)) {
            return false;
        }
        CandlestickWithIndicatorRequestPB candlestickWithIndicatorRequestPB = (CandlestickWithIndicatorRequestPB) obj;
        // All ten fields take part, including param, which is compared with the list's own equals,
        // so the same entries in a different order make the messages unequal.
        if (!equals(this.requestType, candlestickWithIndicatorRequestPB.requestType) || !equals(this.symbol, candlestickWithIndicatorRequestPB.symbol) || !equals(this.endDate, candlestickWithIndicatorRequestPB.endDate) || !equals(this.limit, candlestickWithIndicatorRequestPB.limit) || !equals(this.adjustType, candlestickWithIndicatorRequestPB.adjustType) || !equals(this.indicatorName, candlestickWithIndicatorRequestPB.indicatorName) || !equals(this.period, candlestickWithIndicatorRequestPB.period) || !equals(this.param, candlestickWithIndicatorRequestPB.param) || !equals(this.userId, candlestickWithIndicatorRequestPB.userId) || !equals(this.source, candlestickWithIndicatorRequestPB.source)) {
            return false;
        }
        return true;
    }

    /**
     * Assigns one field by tag and returns this. The list for tag 8 goes through immutableCopyOf
     * rather than being stored as given, and an unknown tag is ignored.
     */
    public final CandlestickWithIndicatorRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_REQUESTTYPE /*1*/:
                this.requestType = (Integer) value;
                break;
            case TAG_SYMBOL /*2*/:
                this.symbol = (String) value;
                break;
            case TAG_ENDDATE /*3*/:
                this.endDate = (String) value;
                break;
            case TAG_LIMIT /*4*/:
                this.limit = (Integer) value;
                break;
            case TAG_ADJUSTTYPE /*5*/:
                this.adjustType = (String) value;
                break;
            case TAG_INDICATORNAME /*6*/:
                this.indicatorName = (String) value;
                break;
            case TAG_PERIOD /*7*/:
                this.period = (String) value;
                break;
            case TAG_PARAM /*8*/:
                this.param = immutableCopyOf((List) value);
                break;
            case TAG_USERID /*9*/:
                this.userId = (String) value;
                break;
            case TAG_SOURCE /*10*/:
                this.source = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Zero marks the cache as empty; a non-zero stored value is returned without reading the
        // fields again.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int hashCode2 = (this.requestType != null ? this.requestType.hashCode() : 0) * 37;
        int hashCode3 = (this.symbol != null ? this.symbol.hashCode() : 0) + hashCode2;
        int hashCode4 = (hashCode3 * 37) + (this.endDate != null ? this.endDate.hashCode() : 0);
        // The running total is multiplied by 37 before the next field is added, and a null field
        // contributes 0.
        int hashCode5 = ((((this.limit != null ? this.limit.hashCode() : 0) + (hashCode4 * 37)) * 37) + (this.adjustType != null ? this.adjustType.hashCode() : 0)) * 37;
        if (this.indicatorName != null) {
            i = this.indicatorName.hashCode();
        }
        // A null param adds 1 instead of 0, so a message with every field null hashes to
        // (((0·37+0)·37+1)·37+0)·37+0 = 1369 and is cached at once rather than recomputed.
        this.hashCode = (((((((i + hashCode5) * 37) + (this.period != null ? this.period.hashCode() : 0)) * 37) + (this.param != null ? this.param.hashCode() : 1)) * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37 + (this.source != null ? this.source.hashCode() : 0);
        return this.hashCode;
    }
}
