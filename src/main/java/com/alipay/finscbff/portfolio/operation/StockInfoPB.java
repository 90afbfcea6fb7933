/*
 * Holds one instrument's display data as a Wire protobuf message. It carries identity and
 * classification strings, quote figures, delay and session strings, extended-session prices, and a
 * repeated list of TagInfoPB labels. Every quote figure, including prices and percentages, is a
 * string rather than a number. Fields are filled one at a time through fillTagValue, keyed by the
 * same numbers as the TAG_ constants and the @ProtoField tags, or all at once by the copy
 * constructor. equals and hashCode cover all 22 fields, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockInfoPB extends Message {

    /**
     * Empty-list default for tags. No code in this class assigns it to the field, so a fresh
     * instance has tags == null, not an empty list.
     */
    public static final List<TagInfoPB> DEFAULT_TAGS = Collections.emptyList();

    /**
     * Empty-string defaults for the string fields. Like DEFAULT_TAGS, neither the constructors nor
     * fillTagValue assign them, so unset fields read as null.
     */
    public static final String DEFAULT_CURRENTPRICE = "";
    public static final String DEFAULT_DELAYDESC = "";
    public static final String DEFAULT_DELAYSTATE = "";
    public static final String DEFAULT_EXTENDEDTRADINGPRICE = "";
    public static final String DEFAULT_EXTENDEDTRADINGPRICECHANGEAMOUNT = "";
    public static final String DEFAULT_EXTENDEDTRADINGPRICECHANGEPCT = "";
    public static final String DEFAULT_EXTENDPARAM = "";
    public static final String DEFAULT_LISTSTATUS = "";
    public static final String DEFAULT_MARKET = "";
    public static final String DEFAULT_PRICECHANGEAMOUNT = "";
    public static final String DEFAULT_PRICECHANGEPCT = "";
    public static final String DEFAULT_PRICECHANGESTATUS = "";
    public static final String DEFAULT_QUOTATIONSTATE = "";
    public static final String DEFAULT_REMINDERSTATE = "";
    public static final String DEFAULT_STOCKCODE = "";
    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_STOCKNAME = "";
    public static final String DEFAULT_STOCKSESSION = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final String DEFAULT_TURNOVERRATIO = "";
    public static final String DEFAULT_TYPE = "";

    public static final int TAG_CURRENTPRICE = 11;
    public static final int TAG_DELAYDESC = 17;
    public static final int TAG_DELAYSTATE = 16;
    public static final int TAG_EXTENDEDTRADINGPRICE = 20;
    public static final int TAG_EXTENDEDTRADINGPRICECHANGEAMOUNT = 21;
    public static final int TAG_EXTENDEDTRADINGPRICECHANGEPCT = 22;
    public static final int TAG_EXTENDPARAM = 18;
    public static final int TAG_LISTSTATUS = 9;
    public static final int TAG_MARKET = 6;
    public static final int TAG_PRICECHANGEAMOUNT = 13;
    public static final int TAG_PRICECHANGEPCT = 12;
    public static final int TAG_PRICECHANGESTATUS = 14;
    public static final int TAG_QUOTATIONSTATE = 10;
    public static final int TAG_REMINDERSTATE = 1;
    public static final int TAG_STOCKCODE = 5;
    public static final int TAG_STOCKID = 3;
    public static final int TAG_STOCKNAME = 4;
    public static final int TAG_STOCKSESSION = 19;
    public static final int TAG_SUBTYPE = 8;
    public static final int TAG_TAGS = 2;
    public static final int TAG_TURNOVERRATIO = 15;
    public static final int TAG_TYPE = 7;

    /**
     * 自选提醒状态
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 1, label = Message.Label.OPTIONAL)
    public String reminderState;

    /**
     * 标签信息
     */
    @ProtoField(type = Message.Datatype.MESSAGE, tag = 2, label = Message.Label.REPEATED)
    public List<TagInfoPB> tags;

    /**
     * 标的ID
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 3, label = Message.Label.OPTIONAL)
    public String stockId;

    /**
     * 标的名称
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 4, label = Message.Label.OPTIONAL)
    public String stockName;

    /**
     * 标的代码
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 5, label = Message.Label.OPTIONAL)
    public String stockCode;

    /**
     * 标的市场
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 6, label = Message.Label.OPTIONAL)
    public String market;

    /**
     * 标的类型
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 7, label = Message.Label.OPTIONAL)
    public String type;

    /**
     * 标的子类型
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 8, label = Message.Label.OPTIONAL)
    public String subType;

    /**
     * 标的上市状态
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 9, label = Message.Label.OPTIONAL)
    public String listStatus;

    /**
     * 行情状态
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 10, label = Message.Label.OPTIONAL)
    public String quotationState;

    /**
     * 现价
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 11, label = Message.Label.OPTIONAL)
    public String currentPrice;

    /**
     * 涨跌幅
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 12, label = Message.Label.OPTIONAL)
    public String priceChangePct;

    /**
     * 涨跌额
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 13, label = Message.Label.OPTIONAL)
    public String priceChangeAmount;

    /**
     * 涨跌状态
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 14, label = Message.Label.OPTIONAL)
    public String priceChangeStatus;

    /**
     * 换手率
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 15, label = Message.Label.OPTIONAL)
    public String turnoverRatio;

    /**
     * 标的行情延迟状态
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 16, label = Message.Label.OPTIONAL)
    public String delayState;

    /**
     * 标的行情延迟描述
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 17, label = Message.Label.OPTIONAL)
    public String delayDesc;

    /**
     * 扩展字段
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 18, label = Message.Label.OPTIONAL)
    public String extendParam;

    /**
     * 股票交易时段
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 19, label = Message.Label.OPTIONAL)
    public String stockSession;

    /**
     * 延长时段交易价
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 20, label = Message.Label.OPTIONAL)
    public String extendedTradingPrice;

    /**
     * 延长时段交易涨跌额
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 21, label = Message.Label.OPTIONAL)
    public String extendedTradingPriceChangeAmount;

    /**
     * 延长时段交易涨跌幅
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 22, label = Message.Label.OPTIONAL)
    public String extendedTradingPriceChangePct;

    /**
     * Leaves every field null; callers then set the public fields directly or through
     * fillTagValue.
     */
    public StockInfoPB() {

    }

    /**
     * Copy constructor: passes builder to Message first, then takes each field from builder. The
     * strings are shared by reference, which is harmless because String is immutable, while tags
     * goes through copyOf.
     */
    public StockInfoPB(StockInfoPB builder) {
        super(builder);
        // A null builder leaves every field null, as the no-argument constructor does.
        if (builder == null)
            return;
        this.reminderState = builder.reminderState;
        this.tags = copyOf(builder.tags);
        this.stockId = builder.stockId;
        this.stockName = builder.stockName;
        this.stockCode = builder.stockCode;
        this.market = builder.market;
        this.type = builder.type;
        this.subType = builder.subType;
        this.listStatus = builder.listStatus;
        this.quotationState = builder.quotationState;
        this.currentPrice = builder.currentPrice;
        this.priceChangePct = builder.priceChangePct;
        this.priceChangeAmount = builder.priceChangeAmount;
        this.priceChangeStatus = builder.priceChangeStatus;
        this.turnoverRatio = builder.turnoverRatio;
        this.delayState = builder.delayState;
        this.delayDesc = builder.delayDesc;
        this.extendParam = builder.extendParam;
        this.stockSession = builder.stockSession;
        this.extendedTradingPrice = builder.extendedTradingPrice;
        this.extendedTradingPriceChangeAmount = builder.extendedTradingPriceChangeAmount;
        this.extendedTradingPriceChangePct = builder.extendedTradingPriceChangePct;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true without comparing any of the 22 fields.
        if (obj == this)
            return true;
        // The class is final, so this test admits only StockInfoPB itself; a null obj also fails
        // it and returns false.
        if (!(obj instanceof StockInfoPB))
            return false;
        StockInfoPB o = (StockInfoPB) obj;
        // Compares every field with Message's two-argument equals helpers, in tag order, stopping
        // at the first mismatch. A field added to the class must also be added here and in
        // hashCode, or two messages differing only in that field would compare equal.
        return equals(reminderState, o.reminderState) && equals(tags, o.tags) && equals(stockId, o.stockId) && equals(stockName, o.stockName) && equals(stockCode, o.stockCode) && equals(market, o.market) && equals(type, o.type) && equals(subType, o.subType) && equals(listStatus, o.listStatus) && equals(quotationState, o.quotationState) && equals(currentPrice, o.currentPrice) && equals(priceChangePct, o.priceChangePct) && equals(priceChangeAmount, o.priceChangeAmount) && equals(priceChangeStatus, o.priceChangeStatus) && equals(turnoverRatio, o.turnoverRatio) && equals(delayState, o.delayState) && equals(delayDesc, o.delayDesc) && equals(extendParam, o.extendParam) && equals(stockSession, o.stockSession) && equals(extendedTradingPrice, o.extendedTradingPrice) && equals(extendedTradingPriceChangeAmount, o.extendedTradingPriceChangeAmount) && equals(extendedTradingPriceChangePct, o.extendedTradingPriceChangePct);
    }

    /**
     * Sets the single field whose wire tag is given and returns this, so calls chain, e.g. new
     * StockInfoPB().fillTagValue(TAG_STOCKCODE, code).fillTagValue(TAG_MARKET, mkt). A tag with no
     * case, such as 23, falls through the switch and changes nothing. A value of the wrong type
     * throws ClassCastException at its cast.
     */
    public final StockInfoPB fillTagValue(int tag, Object value){
        switch(tag){
        case TAG_REMINDERSTATE: reminderState = (String) value; break;
        // The cast to List<TagInfoPB> is unchecked because of erasure. A list holding other
        // element types passes here and fails only when an element is later read as TagInfoPB. The
        // list goes through immutableCopyOf, whereas the copy constructor uses copyOf.
        case TAG_TAGS: tags = immutableCopyOf((List<TagInfoPB>) value); break;
        case TAG_STOCKID: stockId = (String) value; break;
        case TAG_STOCKNAME: stockName = (String) value; break;
        case TAG_STOCKCODE: stockCode = (String) value; break;
        case TAG_MARKET: market = (String) value; break;
        case TAG_TYPE: type = (String) value; break;
        case TAG_SUBTYPE: subType = (String) value; break;
        case TAG_LISTSTATUS: listStatus = (String) value; break;
        case TAG_QUOTATIONSTATE: quotationState = (String) value; break;
        case TAG_CURRENTPRICE: currentPrice = (String) value; break;
        case TAG_PRICECHANGEPCT: priceChangePct = (String) value; break;
        case TAG_PRICECHANGEAMOUNT: priceChangeAmount = (String) value; break;
        case TAG_PRICECHANGESTATUS: priceChangeStatus = (String) value; break;
        case TAG_TURNOVERRATIO: turnoverRatio = (String) value; break;
        case TAG_DELAYSTATE: delayState = (String) value; break;
        case TAG_DELAYDESC: delayDesc = (String) value; break;
        case TAG_EXTENDPARAM: extendParam = (String) value; break;
        case TAG_STOCKSESSION: stockSession = (String) value; break;
        case TAG_EXTENDEDTRADINGPRICE: extendedTradingPrice = (String) value; break;
        case TAG_EXTENDEDTRADINGPRICECHANGEAMOUNT: extendedTradingPriceChangeAmount = (String) value; break;
        case TAG_EXTENDEDTRADINGPRICECHANGEPCT: extendedTradingPriceChangePct = (String) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Reads the value cached in Message's hashCode field; 0 means it has not been computed
        // yet.
        int result = hashCode;
        // A hash that works out to exactly 0 is recomputed on every call, because it looks the
        // same as an empty cache. Once a nonzero value is stored, later changes to the public
        // fields are not reflected, so fields are expected to be set before the first hash.
        if (result == 0) {
            result = reminderState != null ? reminderState.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash; null strings contribute
            // 0. A null list contributes 1, which is also the hash of an empty list under the
            // List.hashCode contract, so null and empty tags hash alike. Example: reminderState
            // "a" (hash 97) with tags null gives 97*37+1 = 3590 before stockId is folded in.
            result = result * 37 + (tags != null ? tags.hashCode() : 1);
            result = result * 37 + (stockId != null ? stockId.hashCode() : 0);
            result = result * 37 + (stockName != null ? stockName.hashCode() : 0);
            result = result * 37 + (stockCode != null ? stockCode.hashCode() : 0);
            result = result * 37 + (market != null ? market.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (subType != null ? subType.hashCode() : 0);
            result = result * 37 + (listStatus != null ? listStatus.hashCode() : 0);
            result = result * 37 + (quotationState != null ? quotationState.hashCode() : 0);
            result = result * 37 + (currentPrice != null ? currentPrice.hashCode() : 0);
            result = result * 37 + (priceChangePct != null ? priceChangePct.hashCode() : 0);
            result = result * 37 + (priceChangeAmount != null ? priceChangeAmount.hashCode() : 0);
            result = result * 37 + (priceChangeStatus != null ? priceChangeStatus.hashCode() : 0);
            result = result * 37 + (turnoverRatio != null ? turnoverRatio.hashCode() : 0);
            result = result * 37 + (delayState != null ? delayState.hashCode() : 0);
            result = result * 37 + (delayDesc != null ? delayDesc.hashCode() : 0);
            result = result * 37 + (extendParam != null ? extendParam.hashCode() : 0);
            result = result * 37 + (stockSession != null ? stockSession.hashCode() : 0);
            result = result * 37 + (extendedTradingPrice != null ? extendedTradingPrice.hashCode() : 0);
            result = result * 37 + (extendedTradingPriceChangeAmount != null ? extendedTradingPriceChangeAmount.hashCode() : 0);
            result = result * 37 + (extendedTradingPriceChangePct != null ? extendedTradingPriceChangePct.hashCode() : 0);
            // Stores the result so later calls skip the 22-field fold.
            hashCode = result;
        }
        return result;
    }

}
