/*
 * Wire protobuf message requesting one named indicator series: user, source, symbol, a string end
 * date, limit, name, adjust type, period and a repeated StrKeyValuePB parameter list. Callers set
 * the public fields directly or by tag through fillTagValue, or clone an existing request with the
 * copy constructor. equals and hashCode read the same nine fields, and hashCode stores its result
 * in the inherited hashCode field.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.request;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.StrKeyValuePB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndicatorRequestPB extends Message {
    public static final String DEFAULT_ADJUSTTYPE = "";
    public static final String DEFAULT_ENDDATE = "";
    public static final String DEFAULT_NAME = "";
    /**
     * This empty-list default for param is kept as a constant only; the field itself starts null.
     */
    public static final List<StrKeyValuePB> DEFAULT_PARAM = Collections.emptyList();
    public static final String DEFAULT_PERIOD = "";
    public static final Integer DEFAULT_LIMIT = 0;
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_ADJUSTTYPE = 7;
    public static final int TAG_ENDDATE = 4;
    public static final int TAG_LIMIT = 5;
    public static final int TAG_NAME = 6;
    public static final int TAG_PARAM = 9;
    public static final int TAG_PERIOD = 8;
    public static final int TAG_SOURCE = 2;
    public static final int TAG_SYMBOL = 3;
    public static final int TAG_USERID = 1;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String adjustType;
    /**
     * The end date is a string here, while the candlestick and pageable requests use an INT64
     * Long.
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String endDate;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer limit;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String name;
    @ProtoField(label = Label.REPEATED, tag = 9)
    public List<StrKeyValuePB> param;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String period;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userId;

    public IndicatorRequestPB() {
    }

    /**
     * Copies every field from other, with the parameter list going through copyOf; if other is
     * null, nothing is copied and all fields stay null.
     */
    public IndicatorRequestPB(IndicatorRequestPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.source = other.source;
            this.symbol = other.symbol;
            this.endDate = other.endDate;
            this.limit = other.limit;
            this.name = other.name;
            this.adjustType = other.adjustType;
            this.period = other.period;
            this.param = copyOf(other.param);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndicatorRequestPB)) {
            return false;
        }
        IndicatorRequestPB indicatorRequestPB = (IndicatorRequestPB) obj;
        // The two-argument equals lets null match null; param is compared as a List, so entry
        // order matters.
        if (!equals(this.userId, indicatorRequestPB.userId) || !equals(this.source, indicatorRequestPB.source) || !equals(this.symbol, indicatorRequestPB.symbol) || !equals(this.endDate, indicatorRequestPB.endDate) || !equals(this.limit, indicatorRequestPB.limit) || !equals(this.name, indicatorRequestPB.name) || !equals(this.adjustType, indicatorRequestPB.adjustType) || !equals(this.period, indicatorRequestPB.period) || !equals(this.param, indicatorRequestPB.param)) {
            return false;
        }
        return true;
    }

    /**
     * Stores value into the field for tag and returns this. Tag 9 expects a List and runs it
     * through immutableCopyOf; every other tag expects the field's own class or the cast throws.
     * Tags outside 1 to 9 are ignored.
     */
    public final IndicatorRequestPB fillTagValue(int tag, Object value) {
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
            case TAG_ENDDATE /*4*/:
                this.endDate = (String) value;
                break;
            case TAG_LIMIT /*5*/:
                this.limit = (Integer) value;
                break;
            case TAG_NAME /*6*/:
                this.name = (String) value;
                break;
            case TAG_ADJUSTTYPE /*7*/:
                this.adjustType = (String) value;
                break;
            case TAG_PERIOD /*8*/:
                this.period = (String) value;
                break;
            case TAG_PARAM /*9*/:
                this.param = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // A cached non-zero value skips the work; a result of zero is never remembered, so it is
        // recalculated each time.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds tags 1 to 8 in order, multiplying by 37 after each field and adding 0 for null,
        // before param is added last.
        int hashCode2 = (((((((((((((((this.userId != null ? this.userId.hashCode() : 0) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.symbol != null ? this.symbol.hashCode() : 0)) * 37) + (this.endDate != null ? this.endDate.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.adjustType != null ? this.adjustType.hashCode() : 0)) * 37) + (this.period != null ? this.period.hashCode() : 0)) * 37;
        if (this.param != null) {
            i = this.param.hashCode();
        } else {
            // A null param counts as 1, so an all-null message hashes to 0·37+1 = 1 rather than
            // zero.
            i = 1;
        }
        this.hashCode = hashCode2 + i;
        return this.hashCode;
    }
}
