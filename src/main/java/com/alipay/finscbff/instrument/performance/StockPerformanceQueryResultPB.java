/*
 * The response of the performance report call. It holds a success flag, result code, description
 * and view strings, a PbStringMapPB of extra string pairs, and five PLACEHOLDER strings. It also
 * holds a list of PerformanceInfoPB that roots the PerformanceInfoPB, PerformanceItemPB,
 * PeriodItemPB tree. Fields are public and are set directly or by tag through fillTagValue during
 * decoding. The copy constructor, equals and hashCode all walk the same eleven fields in tag
 * order.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockPerformanceQueryResultPB extends Message {

    /**
     * DEFAULT_SUCCESS is a boxed false, while the success field itself starts as null until it is
     * set.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_PLACEHOLDER1 = "";
    public static final String DEFAULT_PLACEHOLDER2 = "";
    public static final String DEFAULT_PLACEHOLDER3 = "";
    public static final String DEFAULT_PLACEHOLDER4 = "";
    public static final String DEFAULT_PLACEHOLDER5 = "";
    /**
     * These constants are in alphabetical order, not tag order. They match ProtoField tags 1 to 11
     * and the fillTagValue cases, so all three must change together.
     */
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_PERFORMANCELIST = 11;
    public static final int TAG_PLACEHOLDER1 = 6;
    public static final int TAG_PLACEHOLDER2 = 7;
    public static final int TAG_PLACEHOLDER3 = 8;
    public static final int TAG_PLACEHOLDER4 = 9;
    public static final int TAG_PLACEHOLDER5 = 10;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final List<PerformanceInfoPB> DEFAULT_PERFORMANCELIST = Collections
            .<PerformanceInfoPB>emptyList();

    /**
     * success is a boxed Boolean, so unset (null) differs from false. In hashCode, null adds 0
     * while Boolean.FALSE adds 1237 and Boolean.TRUE adds 1231.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    /**
     * externalData nests a PbStringMapPB. That object's own cached hash feeds into this message's
     * hash.
     */
    @ProtoField(tag = 5)
    public PbStringMapPB externalData;

    /**
     * The five PLACEHOLDER string fields use tags 6 to 10 and are copied, compared and hashed like
     * the other strings.
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String PLACEHOLDER1;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String PLACEHOLDER2;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String PLACEHOLDER3;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String PLACEHOLDER4;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String PLACEHOLDER5;

    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<PerformanceInfoPB> performanceList;

    public StockPerformanceQueryResultPB() {
    }

    /**
     * After super(other), a null other leaves every field null. externalData is assigned by
     * reference, so the copy and the source share one PbStringMapPB and a change to its entries
     * shows in both. performanceList goes through copyOf.
     */
    public StockPerformanceQueryResultPB(StockPerformanceQueryResultPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.resultDesc = other.resultDesc;
        this.resultView = other.resultView;
        this.externalData = other.externalData;
        this.PLACEHOLDER1 = other.PLACEHOLDER1;
        this.PLACEHOLDER2 = other.PLACEHOLDER2;
        this.PLACEHOLDER3 = other.PLACEHOLDER3;
        this.PLACEHOLDER4 = other.PLACEHOLDER4;
        this.PLACEHOLDER5 = other.PLACEHOLDER5;
        this.performanceList = copyOf(other.performanceList);
    }

    /**
     * Each tag from 1 to 11 casts value to its field's type: Boolean, String, PbStringMapPB, or,
     * for tag 11, a List passed through immutableCopyOf. Unknown tags are ignored, a wrong type
     * throws ClassCastException, and this is returned for chaining.
     */
    public final StockPerformanceQueryResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = ((Boolean) value);
                break;
            case 2:
                this.resultCode = ((String) value);
                break;
            case 3:
                this.resultDesc = ((String) value);
                break;
            case 4:
                this.resultView = ((String) value);
                break;
            case 5:
                this.externalData = ((PbStringMapPB) value);
                break;
            case 6:
                this.PLACEHOLDER1 = ((String) value);
                break;
            case 7:
                this.PLACEHOLDER2 = ((String) value);
                break;
            case 8:
                this.PLACEHOLDER3 = ((String) value);
                break;
            case 9:
                this.PLACEHOLDER4 = ((String) value);
                break;
            case 10:
                this.PLACEHOLDER5 = ((String) value);
                break;
            case 11:
                this.performanceList = immutableCopyOf((List<PerformanceInfoPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof StockPerformanceQueryResultPB)) {
            StockPerformanceQueryResultPB other = (StockPerformanceQueryResultPB) o;
            // Compares all eleven fields in tag order, and the && chain stops at the first field
            // that differs.
            return (equals(this.success, other.success))
                    && (equals(this.resultCode, other.resultCode))
                    && (equals(this.resultDesc, other.resultDesc))
                    && (equals(this.resultView, other.resultView))
                    && (equals(this.externalData, other.externalData))
                    && (equals(this.PLACEHOLDER1, other.PLACEHOLDER1))
                    && (equals(this.PLACEHOLDER2, other.PLACEHOLDER2))
                    && (equals(this.PLACEHOLDER3, other.PLACEHOLDER3))
                    && (equals(this.PLACEHOLDER4, other.PLACEHOLDER4))
                    && (equals(this.PLACEHOLDER5, other.PLACEHOLDER5))
                    && (equals(this.performanceList, other.performanceList));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // Computed once while the cached value is 0, then kept in the base hashCode field, so
        // assign fields before the first call because later assignments do not update it. Each
        // field multiplies the running value by 37 with int overflow wrapping. With all fields
        // null every step yields 0 until the null list adds 1, so the hash is 1. With only success
        // set to false, 1237 is carried through ten multiplications by 37 before the final +1.
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.resultView != null ? this.resultView.hashCode() : 0);
            result = result * 37 + (this.externalData != null ? this.externalData.hashCode() : 0);
            result = result * 37 + (this.PLACEHOLDER1 != null ? this.PLACEHOLDER1.hashCode() : 0);
            result = result * 37 + (this.PLACEHOLDER2 != null ? this.PLACEHOLDER2.hashCode() : 0);
            result = result * 37 + (this.PLACEHOLDER3 != null ? this.PLACEHOLDER3.hashCode() : 0);
            result = result * 37 + (this.PLACEHOLDER4 != null ? this.PLACEHOLDER4.hashCode() : 0);
            result = result * 37 + (this.PLACEHOLDER5 != null ? this.PLACEHOLDER5.hashCode() : 0);
            result = result * 37 + (this.performanceList != null ? this.performanceList
                    .hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
