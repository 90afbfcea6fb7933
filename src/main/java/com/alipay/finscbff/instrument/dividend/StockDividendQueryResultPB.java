/*
 * Result of the stock dividend query: a success flag and resultCode, resultDesc and resultView
 * strings (tags 1 to 4), an externalData string map (tag 5), five PLACEHOLDER strings (tags 6 to
 * 10) and the repeated dividendList of DividendInfoPB (tag 11). The fields are declared out of tag
 * order, but the copy constructor, equals, hashCode and fillTagValue each walk them by tag from 1
 * to 11, so a new field belongs in all four at the same position. equals reaches into nested data
 * through PbStringMapPB.equals and DividendInfoPB.equals. Fields start null, and this class does
 * not apply the DEFAULT_ constants, such as DEFAULT_SUCCESS of false.
 */
package com.alipay.finscbff.instrument.dividend;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockDividendQueryResultPB extends Message {
    public static final List<DividendInfoPB> DEFAULT_DIVIDENDLIST = Collections.emptyList();
    public static final String DEFAULT_PLACEHOLDER1 = "";
    public static final String DEFAULT_PLACEHOLDER2 = "";
    public static final String DEFAULT_PLACEHOLDER3 = "";
    public static final String DEFAULT_PLACEHOLDER4 = "";
    public static final String DEFAULT_PLACEHOLDER5 = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_DIVIDENDLIST = 11;
    /**
     * Unlike the scalar and list fields, externalData has a tag constant but no matching DEFAULT_
     * constant.
     */
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_PLACEHOLDER1 = 6;
    public static final int TAG_PLACEHOLDER2 = 7;
    public static final int TAG_PLACEHOLDER3 = 8;
    public static final int TAG_PLACEHOLDER4 = 9;
    public static final int TAG_PLACEHOLDER5 = 10;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<DividendInfoPB> dividendList;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String PLACEHOLDER1;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String PLACEHOLDER2;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String PLACEHOLDER3;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String PLACEHOLDER4;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String PLACEHOLDER5;
    /**
     * Holds a nested PbStringMapPB message; unlike the scalar fields, its annotation names no
     * Datatype.
     */
    @ProtoField(tag = 5)
    public PbStringMapPB externalData;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public StockDividendQueryResultPB() {
    }

    /**
     * Shares the scalars and strings; externalData is assigned directly, so copy and source refer
     * to the same PbStringMapPB object, while dividendList goes through copyOf.
     */
    public StockDividendQueryResultPB(StockDividendQueryResultPB pb) {
        super(pb);
        if (pb != null) {
            this.success = pb.success;
            this.resultCode = pb.resultCode;
            this.resultDesc = pb.resultDesc;
            this.resultView = pb.resultView;
            this.externalData = pb.externalData;
            this.PLACEHOLDER1 = pb.PLACEHOLDER1;
            this.PLACEHOLDER2 = pb.PLACEHOLDER2;
            this.PLACEHOLDER3 = pb.PLACEHOLDER3;
            this.PLACEHOLDER4 = pb.PLACEHOLDER4;
            this.PLACEHOLDER5 = pb.PLACEHOLDER5;
            this.dividendList = copyOf(pb.dividendList);
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StockDividendQueryResultPB)) {
            return false;
        }
        StockDividendQueryResultPB stockDividendQueryResultPB = (StockDividendQueryResultPB) obj;
        // Compares in tag order and stops at the first differing field; externalData and
        // dividendList use their own equals methods.
        if (!equals(this.success, stockDividendQueryResultPB.success) || !equals(this.resultCode, stockDividendQueryResultPB.resultCode) || !equals(this.resultDesc, stockDividendQueryResultPB.resultDesc) || !equals(this.resultView, stockDividendQueryResultPB.resultView) || !equals(this.externalData, stockDividendQueryResultPB.externalData) || !equals(this.PLACEHOLDER1, stockDividendQueryResultPB.PLACEHOLDER1) || !equals(this.PLACEHOLDER2, stockDividendQueryResultPB.PLACEHOLDER2) || !equals(this.PLACEHOLDER3, stockDividendQueryResultPB.PLACEHOLDER3) || !equals(this.PLACEHOLDER4, stockDividendQueryResultPB.PLACEHOLDER4) || !equals(this.PLACEHOLDER5, stockDividendQueryResultPB.PLACEHOLDER5) || !equals(this.dividendList, stockDividendQueryResultPB.dividendList)) {
            z = false;
        }
        return z;
    }

    /**
     * Folds the eleven fields in tag order as h = h*37 + fieldHash, using 0 for a null field
     * except dividendList, which adds 1 when null. With every field null the result is 1 (ten zero
     * steps, then 0*37+1), so even an empty result is cached on the first call.
     * PbStringMapPB.hashCode computes the externalData part and caches it there as well. Overflow
     * wraps silently.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int hashCode;
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode *= 37;
            hashCode += this.resultCode != null ? this.resultCode.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.resultDesc != null ? this.resultDesc.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.resultView != null ? this.resultView.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.externalData != null ? this.externalData.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.PLACEHOLDER1 != null ? this.PLACEHOLDER1.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.PLACEHOLDER2 != null ? this.PLACEHOLDER2.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.PLACEHOLDER3 != null ? this.PLACEHOLDER3.hashCode() : 0;
            hashCode *= 37;
            hashCode += this.PLACEHOLDER4 != null ? this.PLACEHOLDER4.hashCode() : 0;
            hashCode = (hashCode * 37) + (this.PLACEHOLDER5 != null ? this.PLACEHOLDER5.hashCode() : 0);
            i = (hashCode * 37) + (this.dividendList != null ? this.dividendList.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Tag 1 takes a Boolean, tag 5 a PbStringMapPB, tag 11 a List, and the rest Strings; a
     * mismatched type throws ClassCastException, and unknown tags are ignored.
     */
    public final StockDividendQueryResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.externalData = (PbStringMapPB) value;
                break;
            case 6:
                this.PLACEHOLDER1 = (String) value;
                break;
            case 7:
                this.PLACEHOLDER2 = (String) value;
                break;
            case 8:
                this.PLACEHOLDER3 = (String) value;
                break;
            case 9:
                this.PLACEHOLDER4 = (String) value;
                break;
            case 10:
                this.PLACEHOLDER5 = (String) value;
                break;
            case 11:
                // Passes the list through immutableCopyOf before storing it.
                this.dividendList = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }
}
