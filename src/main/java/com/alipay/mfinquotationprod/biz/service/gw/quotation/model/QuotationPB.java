/*
 * Holds one security quote snapshot as a Wire protobuf message with 36 optional fields. Most
 * fields are prices, amounts and statuses carried as strings, plus three INT64 dates and two INT32
 * status codes. Fields are public and are set directly, by the copy constructor, or one tag at a
 * time through fillTagValue, whose switch sends each tag number to the field with the same
 * @ProtoField tag. equals compares all 36 fields, and hashCode folds the same fields in tag order
 * and caches the result in the inherited hashCode slot. The two stay consistent only while both
 * cover the same field list.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QuotationPB extends Message {
    public static final int TAG_AMOUNT = 12;
    public static final int TAG_AVGVOLUME = 6;
    public static final int TAG_CLOSE = 11;
    public static final int TAG_CURRENTTRADINGSTATUS = 18;
    public static final int TAG_CURRENTTRADINGSTATUSNOTICE = 19;
    public static final int TAG_DATE = 4;
    public static final int TAG_DOWNPRICE = 26;
    public static final int TAG_HIGH = 8;
    public static final int TAG_IOPV = 20;
    public static final int TAG_IOPVTM1 = 21;
    public static final int TAG_LASTAVRGPRICE = 23;
    public static final int TAG_LASTCLOSE = 5;
    public static final int TAG_LOW = 9;
    public static final int TAG_NAME = 2;
    public static final int TAG_OPEN = 7;
    public static final int TAG_OPENMARKETDATE = 36;
    public static final int TAG_POSITIONAMOUNT = 24;
    public static final int TAG_PREPOSTMARKETCHANGERATIO = 33;
    public static final int TAG_PREPOSTMARKETCHANGESTATUS = 34;
    public static final int TAG_PREPOSTMARKETPRICE = 31;
    public static final int TAG_PREPOSTMARKETPRICECHANGE = 32;
    public static final int TAG_PREPOSTMARKETSTATUS = 29;
    public static final int TAG_PREPOSTTRADEDATE = 30;
    public static final int TAG_PRICE = 10;
    public static final int TAG_PRICECHANGEAMOUNT = 14;
    public static final int TAG_PRICECHANGEPERCENT = 15;
    public static final int TAG_PRICECHANGESTATUS = 35;
    public static final int TAG_STOCKID = 28;
    public static final int TAG_SUSPENSIONSTATUS = 27;
    public static final int TAG_SYMBOL = 1;
    public static final int TAG_TIMEZONE = 3;
    public static final int TAG_TRADINGSTATUS = 16;
    public static final int TAG_TRADINGSTATUSNOTICE = 17;
    public static final int TAG_UPPRICE = 25;
    public static final int TAG_VOLUME = 13;
    public static final int TAG_WEIGHTAVRGPRICE = 22;
    /**
     * Nothing in this class assigns these defaults, so a field that was never set stays null. A
     * caller that wants the protobuf default value has to substitute it from here.
     */
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_TIMEZONE = "";
    /**
     * The three date fields and the two status codes default to zero instead of an empty string
     * because their wire types are INT64 and INT32.
     */
    public static final Long DEFAULT_DATE = 0L;
    public static final String DEFAULT_LASTCLOSE = "";
    public static final String DEFAULT_AVGVOLUME = "";
    public static final String DEFAULT_OPEN = "";
    public static final String DEFAULT_HIGH = "";
    public static final String DEFAULT_LOW = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_CLOSE = "";
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_VOLUME = "";
    public static final String DEFAULT_PRICECHANGEAMOUNT = "";
    public static final String DEFAULT_PRICECHANGEPERCENT = "";
    public static final String DEFAULT_TRADINGSTATUS = "";
    public static final String DEFAULT_TRADINGSTATUSNOTICE = "";
    public static final String DEFAULT_CURRENTTRADINGSTATUS = "";
    public static final String DEFAULT_CURRENTTRADINGSTATUSNOTICE = "";
    public static final String DEFAULT_IOPV = "";
    public static final String DEFAULT_IOPVTM1 = "";
    public static final String DEFAULT_WEIGHTAVRGPRICE = "";
    public static final String DEFAULT_LASTAVRGPRICE = "";
    public static final String DEFAULT_POSITIONAMOUNT = "";
    public static final String DEFAULT_UPPRICE = "";
    public static final String DEFAULT_DOWNPRICE = "";
    public static final String DEFAULT_SUSPENSIONSTATUS = "";
    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_PREPOSTMARKETSTATUS = "";
    public static final Long DEFAULT_PREPOSTTRADEDATE = 0L;
    public static final String DEFAULT_PREPOSTMARKETPRICE = "";
    public static final String DEFAULT_PREPOSTMARKETPRICECHANGE = "";
    public static final String DEFAULT_PREPOSTMARKETCHANGERATIO = "";
    public static final Integer DEFAULT_PREPOSTMARKETCHANGESTATUS = 0;
    public static final Integer DEFAULT_PRICECHANGESTATUS = 0;
    public static final Long DEFAULT_OPENMARKETDATE = 0L;

    /**
     * Prices, amounts and volumes go over the wire as STRING, so this class does no numeric
     * parsing and keeps whatever text the sender supplied.
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String amount;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String avgVolume;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String close;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String currentTradingStatus;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String currentTradingStatusNotice;

    /**
     * This is one of three INT64 fields, along with prePostTradeDate and openMarketDate. As a
     * boxed Long it is null when the tag was absent, so unboxing it without a check throws
     * NullPointerException.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long date;

    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String downPrice;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String high;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String iopv;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String iopvTm1;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String lastAvrgPrice;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String lastClose;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String low;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String open;

    @ProtoField(tag = 36, type = Message.Datatype.INT64)
    public Long openMarketDate;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public String positionAmount;

    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String prePostMarketChangeRatio;

    /**
     * Like priceChangeStatus, this is a boxed Integer, so it is null when the tag was absent
     * rather than the DEFAULT value of 0.
     */
    @ProtoField(tag = 34, type = Message.Datatype.INT32)
    public Integer prePostMarketChangeStatus;

    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String prePostMarketPrice;

    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String prePostMarketPriceChange;

    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public String prePostMarketStatus;

    @ProtoField(tag = 30, type = Message.Datatype.INT64)
    public Long prePostTradeDate;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String price;

    @ProtoField(tag = 35, type = Message.Datatype.INT32)
    public Integer priceChangeStatus;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String priceChangeAmount;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String priceChangePercent;

    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String stockId;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String suspensionStatus;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String timeZone;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String tradingStatus;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String tradingStatusNotice;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String upPrice;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String volume;

    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String weightAvrgPrice;

    /**
     * Leaves every field null; callers fill it by assigning fields directly or through
     * fillTagValue.
     */
    public QuotationPB() {
    }

    /**
     * Sharing the source's field references is harmless because String, Long and Integer are
     * immutable. A null source leaves every field null, the same as the no-argument constructor.
     */
    public QuotationPB(QuotationPB quotationPB) {
        super(quotationPB);
        if (quotationPB != null) {
            // Fields are copied in tag order, matching equals and hashCode. A field added to the
            // class must also be added here, or copies will silently drop it.
            this.symbol = quotationPB.symbol;
            this.name = quotationPB.name;
            this.timeZone = quotationPB.timeZone;
            this.date = quotationPB.date;
            this.lastClose = quotationPB.lastClose;
            this.avgVolume = quotationPB.avgVolume;
            this.open = quotationPB.open;
            this.high = quotationPB.high;
            this.low = quotationPB.low;
            this.price = quotationPB.price;
            this.close = quotationPB.close;
            this.amount = quotationPB.amount;
            this.volume = quotationPB.volume;
            this.priceChangeAmount = quotationPB.priceChangeAmount;
            this.priceChangePercent = quotationPB.priceChangePercent;
            this.tradingStatus = quotationPB.tradingStatus;
            this.tradingStatusNotice = quotationPB.tradingStatusNotice;
            this.currentTradingStatus = quotationPB.currentTradingStatus;
            this.currentTradingStatusNotice = quotationPB.currentTradingStatusNotice;
            this.iopv = quotationPB.iopv;
            this.iopvTm1 = quotationPB.iopvTm1;
            this.weightAvrgPrice = quotationPB.weightAvrgPrice;
            this.lastAvrgPrice = quotationPB.lastAvrgPrice;
            this.positionAmount = quotationPB.positionAmount;
            this.upPrice = quotationPB.upPrice;
            this.downPrice = quotationPB.downPrice;
            this.suspensionStatus = quotationPB.suspensionStatus;
            this.stockId = quotationPB.stockId;
            this.prePostMarketStatus = quotationPB.prePostMarketStatus;
            this.prePostTradeDate = quotationPB.prePostTradeDate;
            this.prePostMarketPrice = quotationPB.prePostMarketPrice;
            this.prePostMarketPriceChange = quotationPB.prePostMarketPriceChange;
            this.prePostMarketChangeRatio = quotationPB.prePostMarketChangeRatio;
            this.prePostMarketChangeStatus = quotationPB.prePostMarketChangeStatus;
            this.priceChangeStatus = quotationPB.priceChangeStatus;
            this.openMarketDate = quotationPB.openMarketDate;
        }
    }

    /**
     * Two quotes are equal only when all 36 declared fields match, compared with the inherited
     * null-aware helper so that two nulls count as equal. An unset field is not equal to one
     * holding its DEFAULT value, so date null versus date 0L makes two otherwise identical quotes
     * unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuotationPB)) {
            return false;
        }
        QuotationPB quotationPB = (QuotationPB) obj;
        // Fields are compared in tag order 1 to 36, the same order hashCode uses, and && stops at
        // the first mismatch.
        return equals(this.symbol, quotationPB.symbol)
                && equals(this.name, quotationPB.name)
                && equals(this.timeZone, quotationPB.timeZone)
                && equals(this.date, quotationPB.date)
                && equals(this.lastClose, quotationPB.lastClose)
                && equals(this.avgVolume, quotationPB.avgVolume)
                && equals(this.open, quotationPB.open)
                && equals(this.high, quotationPB.high)
                && equals(this.low, quotationPB.low)
                && equals(this.price, quotationPB.price)
                && equals(this.close, quotationPB.close)
                && equals(this.amount, quotationPB.amount)
                && equals(this.volume, quotationPB.volume)
                && equals(this.priceChangeAmount, quotationPB.priceChangeAmount)
                && equals(this.priceChangePercent, quotationPB.priceChangePercent)
                && equals(this.tradingStatus, quotationPB.tradingStatus)
                && equals(this.tradingStatusNotice, quotationPB.tradingStatusNotice)
                && equals(this.currentTradingStatus, quotationPB.currentTradingStatus)
                && equals(this.currentTradingStatusNotice, quotationPB.currentTradingStatusNotice)
                && equals(this.iopv, quotationPB.iopv)
                && equals(this.iopvTm1, quotationPB.iopvTm1)
                && equals(this.weightAvrgPrice, quotationPB.weightAvrgPrice)
                && equals(this.lastAvrgPrice, quotationPB.lastAvrgPrice)
                && equals(this.positionAmount, quotationPB.positionAmount)
                && equals(this.upPrice, quotationPB.upPrice)
                && equals(this.downPrice, quotationPB.downPrice)
                && equals(this.suspensionStatus, quotationPB.suspensionStatus)
                && equals(this.stockId, quotationPB.stockId)
                && equals(this.prePostMarketStatus, quotationPB.prePostMarketStatus)
                && equals(this.prePostTradeDate, quotationPB.prePostTradeDate)
                && equals(this.prePostMarketPrice, quotationPB.prePostMarketPrice)
                && equals(this.prePostMarketPriceChange, quotationPB.prePostMarketPriceChange)
                && equals(this.prePostMarketChangeRatio, quotationPB.prePostMarketChangeRatio)
                && equals(this.prePostMarketChangeStatus, quotationPB.prePostMarketChangeStatus)
                && equals(this.priceChangeStatus, quotationPB.priceChangeStatus)
                && equals(this.openMarketDate, quotationPB.openMarketDate);
    }

    public final QuotationPB fillTagValue(int i, Object obj) {
        // Tags 4, 30 and 36 cast to Long and tags 34 and 35 cast to Integer; every other case
        // casts to String. A tag outside 1 to 36 matches no case and changes nothing.
        switch (i) {
            case 1:
                this.symbol = (String) obj;
                break;
            case 2:
                this.name = (String) obj;
                break;
            case 3:
                this.timeZone = (String) obj;
                break;
            case 4:
                this.date = (Long) obj;
                break;
            case 5:
                this.lastClose = (String) obj;
                break;
            case 6:
                this.avgVolume = (String) obj;
                break;
            case 7:
                this.open = (String) obj;
                break;
            case 8:
                this.high = (String) obj;
                break;
            case 9:
                this.low = (String) obj;
                break;
            case 10:
                this.price = (String) obj;
                break;
            case 11:
                this.close = (String) obj;
                break;
            case 12:
                this.amount = (String) obj;
                break;
            case 13:
                this.volume = (String) obj;
                break;
            case 14:
                this.priceChangeAmount = (String) obj;
                break;
            case 15:
                this.priceChangePercent = (String) obj;
                break;
            case 16:
                this.tradingStatus = (String) obj;
                break;
            case 17:
                this.tradingStatusNotice = (String) obj;
                break;
            case 18:
                this.currentTradingStatus = (String) obj;
                break;
            case 19:
                this.currentTradingStatusNotice = (String) obj;
                break;
            case 20:
                this.iopv = (String) obj;
                break;
            case 21:
                this.iopvTm1 = (String) obj;
                break;
            case 22:
                this.weightAvrgPrice = (String) obj;
                break;
            case 23:
                this.lastAvrgPrice = (String) obj;
                break;
            case 24:
                this.positionAmount = (String) obj;
                break;
            case 25:
                this.upPrice = (String) obj;
                break;
            case 26:
                this.downPrice = (String) obj;
                break;
            case 27:
                this.suspensionStatus = (String) obj;
                break;
            case 28:
                this.stockId = (String) obj;
                break;
            case 29:
                this.prePostMarketStatus = (String) obj;
                break;
            case 30:
                this.prePostTradeDate = (Long) obj;
                break;
            case 31:
                this.prePostMarketPrice = (String) obj;
                break;
            case 32:
                this.prePostMarketPriceChange = (String) obj;
                break;
            case 33:
                this.prePostMarketChangeRatio = (String) obj;
                break;
            case 34:
                this.prePostMarketChangeStatus = (Integer) obj;
                break;
            case 35:
                this.priceChangeStatus = (Integer) obj;
                break;
            case 36:
                this.openMarketDate = (Long) obj;
                break;
        }
        // This is returned even when the tag matched no case, so the result does not tell a caller
        // whether anything was set.
        return this;
    }

    /**
     * Computes h = h*37 + fieldHash over the fields in tag order 1 to 36, starting from 0. A null
     * field contributes 0 and int overflow wraps. Each hashCodeN step is one or two rounds of this
     * fold, with the multiply for the next field applied early. For example, with only
     * openMarketDate set to 5L, every other term is 0 and the result is Long.hashCode(5) = 5; with
     * only name set, to a string whose hash is n, the result is n * 37^34 wrapped to 32 bits.
     */
    @Override
    public final int hashCode() {
        // The inherited hashCode slot caches the result, and 0 means not yet computed. A quote
        // whose hash really works out to 0 is therefore recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Seeds the fold as symbol times 37 plus name, which are the first two rounds starting
        // from 0.
        int hashCode2 = ((this.symbol != null ? this.symbol.hashCode() : 0) * 37) + (this.name != null ? this.name.hashCode() : 0);
        int hashCode3 = ((this.timeZone != null ? this.timeZone.hashCode() : 0) + (hashCode2 * 37)) * 37;
        int hashCode4 = this.date != null ? this.date.hashCode() : 0;
        int hashCode5 = (hashCode4 + hashCode3) * 37;
        int hashCode6 = ((this.lastClose != null ? this.lastClose.hashCode() : 0) + hashCode5) * 37;
        int hashCode7 = ((this.avgVolume != null ? this.avgVolume.hashCode() : 0) + hashCode6) * 37;
        // For open, volume, tradingStatus, currentTradingStatusNotice, weightAvrgPrice, upPrice
        // and prePostMarketChangeRatio, a null is swapped for an empty string before hashing. The
        // other fields use an inline null check; both forms feed the same fold.
        String str = this.open;
        if (str == null) {
            str = "";
        }
        int hashCode8 = ((str.hashCode() + hashCode7) * 37) + (this.high != null ? this.high.hashCode() : 0);
        int hashCode9 = ((this.low != null ? this.low.hashCode() : 0) + (hashCode8 * 37)) * 37;
        int hashCode10 = this.price != null ? this.price.hashCode() : 0;
        int hashCode11 = ((hashCode10 + hashCode9) * 37) + (this.close != null ? this.close.hashCode() : 0);
        int hashCode12 = ((this.amount != null ? this.amount.hashCode() : 0) + (hashCode11 * 37)) * 37;
        String str2 = this.volume;
        if (str2 == null) {
            str2 = "";
        }
        int hashCode13 = ((str2.hashCode() + hashCode12) * 37) + (this.priceChangeAmount != null ? this.priceChangeAmount.hashCode() : 0);
        int hashCode14 = ((this.priceChangePercent != null ? this.priceChangePercent.hashCode() : 0) + (hashCode13 * 37)) * 37;
        String str3 = this.tradingStatus;
        if (str3 == null) {
            str3 = "";
        }
        int hashCode15 = ((str3.hashCode() + hashCode14) * 37) + (this.tradingStatusNotice != null ? this.tradingStatusNotice.hashCode() : 0);
        int hashCode16 = ((this.currentTradingStatus != null ? this.currentTradingStatus.hashCode() : 0) + (hashCode15 * 37)) * 37;
        String str4 = this.currentTradingStatusNotice;
        if (str4 == null) {
            str4 = "";
        }
        int hashCode17 = ((str4.hashCode() + hashCode16) * 37) + (this.iopv != null ? this.iopv.hashCode() : 0);
        int hashCode18 = ((this.iopvTm1 != null ? this.iopvTm1.hashCode() : 0) + (hashCode17 * 37)) * 37;
        String str5 = this.weightAvrgPrice;
        if (str5 == null) {
            str5 = "";
        }
        int hashCode19 = ((str5.hashCode() + hashCode18) * 37) + (this.lastAvrgPrice != null ? this.lastAvrgPrice.hashCode() : 0);
        int hashCode20 = ((this.positionAmount != null ? this.positionAmount.hashCode() : 0) + (hashCode19 * 37)) * 37;
        String str6 = this.upPrice;
        if (str6 == null) {
            str6 = "";
        }
        int hashCode21 = ((str6.hashCode() + hashCode20) * 37) + (this.downPrice != null ? this.downPrice.hashCode() : 0);
        int hashCode22 = ((this.suspensionStatus != null ? this.suspensionStatus.hashCode() : 0) + (hashCode21 * 37)) * 37;
        int hashCode23 = this.stockId != null ? this.stockId.hashCode() : 0;
        // stockId's hash is added to the already multiplied running value before one more
        // multiply. This keeps stockId at its tag-28 position, ahead of prePostMarketStatus.
        int hashCode24 = ((this.prePostMarketStatus != null ? this.prePostMarketStatus.hashCode() : 0) + ((hashCode22 + hashCode23) * 37)) * 37;
        int hashCode25 = (((this.prePostTradeDate != null ? this.prePostTradeDate.hashCode() : 0) + hashCode24) * 37) + (this.prePostMarketPrice != null ? this.prePostMarketPrice.hashCode() : 0);
        int hashCode26 = ((this.prePostMarketPriceChange != null ? this.prePostMarketPriceChange.hashCode() : 0) + (hashCode25 * 37)) * 37;
        String str8 = this.prePostMarketChangeRatio;
        if (str8 == null) {
            str8 = "";
        }
        int hashCode27 = ((str8.hashCode() + hashCode26) * 37) + (this.prePostMarketChangeStatus != null ? this.prePostMarketChangeStatus.hashCode() : 0);
        int hashCode28 = ((this.priceChangeStatus != null ? this.priceChangeStatus.hashCode() : 0) + (hashCode27 * 37)) * 37;
        // openMarketDate, the last field at tag 36, is added without a trailing multiply, which
        // ends the fold.
        int hashCode29 = hashCode28 + (this.openMarketDate != null ? this.openMarketDate.hashCode() : 0);
        this.hashCode = hashCode29;
        return hashCode29;
    }
}
