/*
 * Protobuf response message of twelve public fields: a success flag, three result strings, display
 * settings, stock metadata strings and a repeated list of stockTrendItem messages under tag 11.
 * Every field starts null, because neither constructor assigns the DEFAULT_ constants.
 * fillTagValue sets one field per tag number. The copy constructor, equals and hashCode each walk
 * all twelve fields in the same order. Adding a field therefore needs a TAG_ constant, an
 * annotated field, a switch case and an entry in each of those three methods.
 */
package com.alipay.wealthbffweb.stock.stockTrends;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockTrendResponse extends Message {
    public static final int TAG_DATAACCURACY = 9;
    public static final int TAG_DATATIMEZONE = 8;
    public static final int TAG_LASTCLOSE = 10;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_STOCKCODE = 7;
    public static final int TAG_STOCKSTATUS = 12;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TRENDITEMS = 11;
    public static final int TAG_VOLSHOWTYPE = 6;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);
    public static final String DEFAULT_VOLSHOWTYPE = "";
    public static final String DEFAULT_STOCKCODE = "";
    public static final String DEFAULT_DATATIMEZONE = "";
    public static final String DEFAULT_DATAACCURACY = "";
    public static final String DEFAULT_LASTCLOSE = "";
    /**
     * Empty-list default for the repeated field; like the other defaults, it is never assigned to
     * trendItems here.
     */
    public static final List<stockTrendItem> DEFAULT_TRENDITEMS = Collections.emptyList();
    public static final String DEFAULT_STOCKSTATUS = "";
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String dataAccuracy;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String dataTimeZone;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String lastClose;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String stockCode;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String stockStatus;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    /**
     * Repeated field of nested stockTrendItem messages; unlike the scalar fields, its annotation
     * gives no Datatype.
     */
    @ProtoField(label = Label.REPEATED, tag = 11)
    public List<stockTrendItem> trendItems;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String volShowType;

    public StockTrendResponse() {
    }

    /**
     * A null source leaves every field null. Otherwise the scalar fields are assigned directly
     * from the source, and trendItems alone is passed through copyOf.
     */
    public StockTrendResponse(StockTrendResponse stockTrendResponse) {
        super(stockTrendResponse);
        if (stockTrendResponse != null) {
            this.success = stockTrendResponse.success;
            this.resultCode = stockTrendResponse.resultCode;
            this.resultDesc = stockTrendResponse.resultDesc;
            this.resultView = stockTrendResponse.resultView;
            this.showType = stockTrendResponse.showType;
            this.volShowType = stockTrendResponse.volShowType;
            this.stockCode = stockTrendResponse.stockCode;
            this.dataTimeZone = stockTrendResponse.dataTimeZone;
            this.dataAccuracy = stockTrendResponse.dataAccuracy;
            this.lastClose = stockTrendResponse.lastClose;
            this.trendItems = copyOf(stockTrendResponse.trendItems);
            this.stockStatus = stockTrendResponse.stockStatus;
        }
    }

    /**
     * True for the same instance, and false for null or any other type. Otherwise all twelve
     * fields must match through the inherited two-argument equals, and the check stops at the
     * first mismatch.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof StockTrendResponse)) {
                return false;
            }
            StockTrendResponse stockTrendResponse = (StockTrendResponse) obj;
            if (!(equals(this.success, stockTrendResponse.success) && equals(this.resultCode, stockTrendResponse.resultCode) && equals(this.resultDesc, stockTrendResponse.resultDesc) && equals(this.resultView, stockTrendResponse.resultView) && equals(this.showType, stockTrendResponse.showType) && equals(this.volShowType, stockTrendResponse.volShowType) && equals(this.stockCode, stockTrendResponse.stockCode) && equals(this.dataTimeZone, stockTrendResponse.dataTimeZone) && equals(this.dataAccuracy, stockTrendResponse.dataAccuracy) && equals(this.lastClose, stockTrendResponse.lastClose) && equals(this.trendItems, stockTrendResponse.trendItems) && equals(this.stockStatus, stockTrendResponse.stockStatus))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the field named by tag number i and returns this, so calls can be chained. Tags outside
     * 1 to 12 are ignored, and a value of the wrong type throws ClassCastException at its cast.
     */
    public final StockTrendResponse fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.resultCode = (String) obj;
                break;
            case 3:
                this.resultDesc = (String) obj;
                break;
            case 4:
                this.resultView = (String) obj;
                break;
            case 5:
                this.showType = (Integer) obj;
                break;
            case 6:
                this.volShowType = (String) obj;
                break;
            case 7:
                this.stockCode = (String) obj;
                break;
            case 8:
                this.dataTimeZone = (String) obj;
                break;
            case 9:
                this.dataAccuracy = (String) obj;
                break;
            case 10:
                this.lastClose = (String) obj;
                break;
            case 11:
                // The cast to a raw List does not check the element types against stockTrendItem.
                this.trendItems = immutableCopyOf((List) obj);
                break;
            case 12:
                this.stockStatus = (String) obj;
                break;
        }
        return this;
    }

    /**
     * Computed once and cached in the inherited hashCode field, with 0 meaning not yet computed;
     * fields changed after the first call are not reflected. Each step multiplies the running
     * total by 37 and adds the next field's hash. A null field adds 0, except trendItems, which
     * adds 1. With every field null the total is 1 after trendItems and 37 after stockStatus, so
     * an empty response hashes to 37.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = ((((((((((((((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.showType != null ? this.showType.hashCode() : 0)) * 37) + (this.volShowType != null ? this.volShowType.hashCode() : 0)) * 37) + (this.stockCode != null ? this.stockCode.hashCode() : 0)) * 37) + (this.dataTimeZone != null ? this.dataTimeZone.hashCode() : 0)) * 37) + (this.dataAccuracy != null ? this.dataAccuracy.hashCode() : 0)) * 37) + (this.lastClose != null ? this.lastClose.hashCode() : 0)) * 37) + (this.trendItems != null ? this.trendItems.hashCode() : 1)) * 37) + (this.stockStatus != null ? this.stockStatus.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
