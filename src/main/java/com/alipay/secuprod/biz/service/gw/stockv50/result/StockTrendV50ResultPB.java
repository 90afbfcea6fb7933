/*
 * Defines the wire message that carries a stock trend result: a success flag, result code,
 * description and view strings, a MapStringString of extra data, a quotation block, a repeated
 * list of trend strings, two further strings and a turnover summary. Fields are public and filled
 * either directly or one at a time through fillTagValue, keyed by the protobuf tag numbers in the
 * @ProtoField annotations. The copy constructor, equals, hashCode and fillTagValue all walk the
 * same ten fields, so adding a field means touching each of them.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.result;

import com.alipay.secuprod.biz.service.gw.stockv50.model.QuotationInfoV50PB;
import com.alipay.secuprod.biz.service.gw.stockv50.model.TurnOverSummaryInfoV50PB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockTrendV50ResultPB extends Message {

    public static final String DEFAULT_REFRESHALL = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SHOWTYPE = "";
    public static final int TAG_EXTERNALDATA = 5;
    public static final int TAG_QUOTATIONINFO = 11;
    public static final int TAG_REFRESHALL = 14;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 13;
    public static final int TAG_STOCKTRENDINFOS = 12;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TURNOVERSUMMARYINFO = 15;
    /**
     * These defaults are not assigned in this class, so a new instance holds null in every field,
     * including success.
     */
    public static final Boolean DEFAULT_SUCCESS = true;
    public static final List<String> DEFAULT_STOCKTRENDINFOS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5)
    public MapStringString externalData;

    @ProtoField(tag = 11)
    public QuotationInfoV50PB quotationInfo;

    /**
     * This is the only repeated field here, so it is the only one whose hash contribution when
     * null is 1 rather than 0.
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> stockTrendInfos;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String showType;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String refreshAll;

    @ProtoField(tag = 15)
    public TurnOverSummaryInfoV50PB turnOverSummaryInfo;

    public StockTrendV50ResultPB() {
    }

    /**
     * A null source yields an instance with every field null, the same as the no-argument
     * constructor.
     */
    public StockTrendV50ResultPB(StockTrendV50ResultPB stockTrendV50ResultPB) {
        super(stockTrendV50ResultPB);
        if (stockTrendV50ResultPB != null) {
            this.success = stockTrendV50ResultPB.success;
            this.resultCode = stockTrendV50ResultPB.resultCode;
            this.resultDesc = stockTrendV50ResultPB.resultDesc;
            this.resultView = stockTrendV50ResultPB.resultView;
            this.externalData = stockTrendV50ResultPB.externalData;
            this.quotationInfo = stockTrendV50ResultPB.quotationInfo;
            // Every other field is assigned by reference and is shared with the source; only the
            // list goes through copyOf.
            this.stockTrendInfos = copyOf(stockTrendV50ResultPB.stockTrendInfos);
            this.showType = stockTrendV50ResultPB.showType;
            this.refreshAll = stockTrendV50ResultPB.refreshAll;
            this.turnOverSummaryInfo = stockTrendV50ResultPB.turnOverSummaryInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StockTrendV50ResultPB)) {
            return false;
        }
        StockTrendV50ResultPB stockTrendV50ResultPB = (StockTrendV50ResultPB) obj;
        // The class is final, so the instanceof check admits only this exact type, and equality
        // then requires every one of the ten fields to match pairwise.
        return equals(this.success, stockTrendV50ResultPB.success) && equals(this.resultCode, stockTrendV50ResultPB.resultCode) && equals(this.resultDesc, stockTrendV50ResultPB.resultDesc) && equals(this.resultView, stockTrendV50ResultPB.resultView) && equals(this.externalData, stockTrendV50ResultPB.externalData) && equals(this.quotationInfo, stockTrendV50ResultPB.quotationInfo) && equals(this.stockTrendInfos, stockTrendV50ResultPB.stockTrendInfos) && equals(this.showType, stockTrendV50ResultPB.showType) && equals(this.refreshAll, stockTrendV50ResultPB.refreshAll) && equals(this.turnOverSummaryInfo, stockTrendV50ResultPB.turnOverSummaryInfo);
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field after the first call; later field
        // assignments do not change the value returned. An all-null instance hashes to 1
        // multiplied by 37 three times, which is 50653, so even an empty message is cached.
        int result = this.hashCode;
        if (result == 0) {
            // A null stockTrendInfos adds 1, the same amount an empty List adds, so a null list
            // and an empty list give equal hashes while equals still tells them apart.
            result = ((((((((((((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.externalData != null ? this.externalData.hashCode() : 0)) * 37) + (this.quotationInfo != null ? this.quotationInfo.hashCode() : 0)) * 37) + (this.stockTrendInfos != null ? this.stockTrendInfos.hashCode() : 1)) * 37) + (this.showType != null ? this.showType.hashCode() : 0)) * 37) + (this.refreshAll != null ? this.refreshAll.hashCode() : 0)) * 37) + (this.turnOverSummaryInfo != null ? this.turnOverSummaryInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * An unknown tag falls through the switch and leaves the object unchanged, and a value of the
     * wrong type for a known tag throws ClassCastException. The method returns this so calls can
     * be chained.
     */
    public final StockTrendV50ResultPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
            case 5:
                this.externalData = (MapStringString) object;
                break;
            case 11:
                this.quotationInfo = (QuotationInfoV50PB) object;
                break;
            case 12:
                // The incoming list is taken through immutableCopyOf rather than stored directly,
                // unlike the single-valued fields.
                this.stockTrendInfos = immutableCopyOf((List) object);
                break;
            case 13:
                this.showType = (String) object;
                break;
            case 14:
                this.refreshAll = (String) object;
                break;
            case 15:
                this.turnOverSummaryInfo = (TurnOverSummaryInfoV50PB) object;
                break;
        }
        return this;
    }
}
