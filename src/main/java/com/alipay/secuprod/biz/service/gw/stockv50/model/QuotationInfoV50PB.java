/*
 * Holds one quotation record as a Wire protocol-buffer message with 47 nullable public fields,
 * each bound to a wire tag from 1 to 47 by its @ProtoField annotation and mirrored by a TAG_
 * constant. Values reach an instance through direct field writes, through the copy constructor, or
 * through fillTagValue, which routes a tag number and its value to the matching field. equals and
 * hashCode both walk all 47 fields in the same tag order, so objects that compare equal also hash
 * alike. hashCode stores its result in the inherited hashCode field and returns that stored value
 * on later calls. Every field is a string except volumeCount and quotationDate, which are 64-bit
 * integers, and dataClean, which is a boolean.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Declared final, so the field set, equals, hashCode and fillTagValue here are the whole behaviour
 * and no subclass can add fields that these methods would skip.
 */
public final class QuotationInfoV50PB extends Message {
    /**
     * Default values by field, with an empty string for each string field. Nothing in this class
     * assigns them: a field built by either constructor stays null until it is written, so callers
     * that want these defaults must apply them themselves.
     */
    public static final String DEFAULT_ADVANCE = "";
    public static final String DEFAULT_AMOUNT = "";
    public static final String DEFAULT_AMPLITUDE = "";
    public static final String DEFAULT_AVERAGEPRICE = "";
    public static final String DEFAULT_CIRCULATIONMARKETVALUE = "";
    /**
     * The only boolean default. The two Long defaults, DEFAULT_QUOTATIONDATE and
     * DEFAULT_VOLUMECOUNT, are zero.
     */
    public static final Boolean DEFAULT_DATACLEAN = false;
    public static final String DEFAULT_DECLINE = "";
    public static final String DEFAULT_DRAW = "";
    public static final String DEFAULT_EARNINGSPERSHARE = "";
    public static final String DEFAULT_EXCHANGETYPE = "";
    public static final String DEFAULT_HIGH = "";
    public static final String DEFAULT_HIGH52WEEK = "";
    public static final String DEFAULT_LASTCLOSE = "";
    public static final String DEFAULT_LOCALDATE = "";
    public static final String DEFAULT_LOW = "";
    public static final String DEFAULT_LOW52WEEK = "";
    public static final String DEFAULT_MARKETSHORTCODE = "";
    public static final String DEFAULT_NAV = "";
    public static final String DEFAULT_OPEN = "";
    public static final String DEFAULT_PERATIO = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_PRICECHANGERATIOAMOUNT = "";
    public static final String DEFAULT_PRICECHANGERATIORATE = "";
    public static final String DEFAULT_PRICECHANGERATIOSTATE = "";
    public static final String DEFAULT_QUARTER = "";
    public static final Long DEFAULT_QUOTATIONDATE = 0L;
    public static final String DEFAULT_REFRESHFREQUENCY = "";
    public static final String DEFAULT_REHAB = "";
    public static final String DEFAULT_STATE = "";
    public static final String DEFAULT_STATUS = "";
    public static final String DEFAULT_STATUSDESC = "";
    public static final String DEFAULT_STOCKCODE = "";
    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_STOCKNAME = "";
    public static final String DEFAULT_STOCKSESSION = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final String DEFAULT_TOTALMARKETVALUE = "";
    public static final String DEFAULT_TRADECONDPRICE = "";
    public static final String DEFAULT_TRADECONDPRICECHANGERATIOAMOUNT = "";
    public static final String DEFAULT_TRADECONDPRICECHANGERATIORATE = "";
    public static final String DEFAULT_TRADECONDPRICECHANGESTATUS = "";
    public static final String DEFAULT_TRADECONDTIME = "";
    public static final String DEFAULT_TRADEDATE = "";
    public static final String DEFAULT_TURNOVERRATE = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_VOLUME = "";
    public static final Long DEFAULT_VOLUMECOUNT = 0L;
    public static final int TAG_ADVANCE = 32;
    public static final int TAG_AMOUNT = 23;
    public static final int TAG_AMPLITUDE = 35;
    public static final int TAG_AVERAGEPRICE = 7;
    public static final int TAG_CIRCULATIONMARKETVALUE = 28;
    public static final int TAG_DATACLEAN = 40;
    public static final int TAG_DECLINE = 33;
    public static final int TAG_DRAW = 34;
    public static final int TAG_EARNINGSPERSHARE = 25;
    public static final int TAG_EXCHANGETYPE = 9;
    public static final int TAG_HIGH = 18;
    public static final int TAG_HIGH52WEEK = 30;
    public static final int TAG_LASTCLOSE = 17;
    public static final int TAG_LOCALDATE = 36;
    public static final int TAG_LOW = 19;
    public static final int TAG_LOW52WEEK = 31;
    public static final int TAG_MARKETSHORTCODE = 6;
    public static final int TAG_NAV = 29;
    public static final int TAG_OPEN = 16;
    public static final int TAG_PERATIO = 26;
    public static final int TAG_PRICE = 13;
    public static final int TAG_PRICECHANGERATIOAMOUNT = 14;
    public static final int TAG_PRICECHANGERATIORATE = 15;
    public static final int TAG_PRICECHANGERATIOSTATE = 12;
    public static final int TAG_QUARTER = 24;
    public static final int TAG_QUOTATIONDATE = 38;
    public static final int TAG_REFRESHFREQUENCY = 41;
    public static final int TAG_REHAB = 39;
    public static final int TAG_STATE = 8;
    public static final int TAG_STATUS = 10;
    public static final int TAG_STATUSDESC = 11;
    public static final int TAG_STOCKCODE = 4;
    public static final int TAG_STOCKID = 3;
    public static final int TAG_STOCKNAME = 5;
    public static final int TAG_STOCKSESSION = 42;
    public static final int TAG_SUBTYPE = 2;
    public static final int TAG_TOTALMARKETVALUE = 27;
    public static final int TAG_TRADECONDPRICE = 44;
    public static final int TAG_TRADECONDPRICECHANGERATIOAMOUNT = 45;
    public static final int TAG_TRADECONDPRICECHANGERATIORATE = 46;
    public static final int TAG_TRADECONDPRICECHANGESTATUS = 47;
    public static final int TAG_TRADECONDTIME = 43;
    public static final int TAG_TRADEDATE = 37;
    public static final int TAG_TURNOVERRATE = 22;
    public static final int TAG_TYPE = 1;
    public static final int TAG_VOLUME = 20;
    public static final int TAG_VOLUMECOUNT = 21;
    /**
     * Each annotation gives Wire the field's tag and wire type. The fields are declared
     * alphabetically, but every method below handles them in tag order, from type (1) to
     * tradeCondPriceChangeStatus (47).
     */
    @ProtoField(tag = 32, type = Datatype.STRING)
    public String advance;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String amount;
    @ProtoField(tag = 35, type = Datatype.STRING)
    public String amplitude;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String averagePrice;
    @ProtoField(tag = 28, type = Datatype.STRING)
    public String circulationMarketValue;
    /**
     * BOOL on the wire and a Boolean object here, so it can be null, which means unset and differs
     * from false in equals and hashCode.
     */
    @ProtoField(tag = 40, type = Datatype.BOOL)
    public Boolean dataClean;
    @ProtoField(tag = 33, type = Datatype.STRING)
    public String decline;
    @ProtoField(tag = 34, type = Datatype.STRING)
    public String draw;
    @ProtoField(tag = 25, type = Datatype.STRING)
    public String earningsPerShare;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String exchangeType;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String high;
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String high52Week;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String lastClose;
    @ProtoField(tag = 36, type = Datatype.STRING)
    public String localDate;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String low;
    @ProtoField(tag = 31, type = Datatype.STRING)
    public String low52Week;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String marketShortCode;
    @ProtoField(tag = 29, type = Datatype.STRING)
    public String nav;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String open;
    @ProtoField(tag = 26, type = Datatype.STRING)
    public String peRatio;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String price;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String priceChangeRatioAmount;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String priceChangeRatioRate;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String priceChangeRatioState;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String quarter;
    /**
     * One of the two INT64 fields. It is held as a boxed Long, so fillTagValue must receive a Long
     * for tag 38; an Integer value would fail the cast.
     */
    @ProtoField(tag = 38, type = Datatype.INT64)
    public Long quotationDate;
    @ProtoField(tag = 41, type = Datatype.STRING)
    public String refreshFrequency;
    @ProtoField(tag = 39, type = Datatype.STRING)
    public String rehab;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String state;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String status;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String statusDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String stockCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String stockId;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String stockName;
    @ProtoField(tag = 42, type = Datatype.STRING)
    public String stockSession;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String subType;
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String totalMarketValue;
    @ProtoField(tag = 44, type = Datatype.STRING)
    public String tradeCondPrice;
    @ProtoField(tag = 45, type = Datatype.STRING)
    public String tradeCondPriceChangeRatioAmount;
    @ProtoField(tag = 46, type = Datatype.STRING)
    public String tradeCondPriceChangeRatioRate;
    @ProtoField(tag = 47, type = Datatype.STRING)
    public String tradeCondPriceChangeStatus;
    @ProtoField(tag = 43, type = Datatype.STRING)
    public String tradeCondTime;
    @ProtoField(tag = 37, type = Datatype.STRING)
    public String tradeDate;
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String turnoverRate;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String volume;
    /**
     * INT64 like quotationDate, while the neighbouring volume field (tag 20) is a STRING, so the
     * two cannot be filled with the same value type.
     */
    @ProtoField(tag = 21, type = Datatype.INT64)
    public Long volumeCount;

    /**
     * Leaves all 47 fields null; no DEFAULT_ value is applied.
     */
    public QuotationInfoV50PB() {
    }

    /**
     * Copy constructor: copies each of the 47 field references from the given message. String,
     * Long and Boolean are immutable, so sharing the references means a later change to one
     * message's fields does not change the other.
     */
    public QuotationInfoV50PB(QuotationInfoV50PB builder) {
        // The superclass constructor runs before the null check and receives the argument even
        // when it is null.
        super((Message) builder);
        // With a null argument the copy is skipped and every field stays null, like the
        // no-argument constructor.
        if (builder != null) {
            // The fields are copied in tag order, 1 through 47, the same order equals and hashCode
            // use. A field added to the class must be added here as well, or copies will drop it.
            this.type = builder.type;
            this.subType = builder.subType;
            this.stockId = builder.stockId;
            this.stockCode = builder.stockCode;
            this.stockName = builder.stockName;
            this.marketShortCode = builder.marketShortCode;
            this.averagePrice = builder.averagePrice;
            this.state = builder.state;
            this.exchangeType = builder.exchangeType;
            this.status = builder.status;
            this.statusDesc = builder.statusDesc;
            this.priceChangeRatioState = builder.priceChangeRatioState;
            this.price = builder.price;
            this.priceChangeRatioAmount = builder.priceChangeRatioAmount;
            this.priceChangeRatioRate = builder.priceChangeRatioRate;
            this.open = builder.open;
            this.lastClose = builder.lastClose;
            this.high = builder.high;
            this.low = builder.low;
            this.volume = builder.volume;
            // Tag 21 is the first non-string field in tag order; the Long reference is copied as
            // is, null included.
            this.volumeCount = builder.volumeCount;
            this.turnoverRate = builder.turnoverRate;
            this.amount = builder.amount;
            this.quarter = builder.quarter;
            this.earningsPerShare = builder.earningsPerShare;
            this.peRatio = builder.peRatio;
            this.totalMarketValue = builder.totalMarketValue;
            this.circulationMarketValue = builder.circulationMarketValue;
            this.nav = builder.nav;
            this.high52Week = builder.high52Week;
            this.low52Week = builder.low52Week;
            this.advance = builder.advance;
            this.decline = builder.decline;
            this.draw = builder.draw;
            this.amplitude = builder.amplitude;
            this.localDate = builder.localDate;
            this.tradeDate = builder.tradeDate;
            // Tag 38, a Long copied by reference, with null kept as null.
            this.quotationDate = builder.quotationDate;
            this.rehab = builder.rehab;
            // Tag 40, a Boolean copied by reference; a null stays null and is not turned into
            // DEFAULT_DATACLEAN.
            this.dataClean = builder.dataClean;
            this.refreshFrequency = builder.refreshFrequency;
            this.stockSession = builder.stockSession;
            this.tradeCondTime = builder.tradeCondTime;
            this.tradeCondPrice = builder.tradeCondPrice;
            this.tradeCondPriceChangeRatioAmount = builder.tradeCondPriceChangeRatioAmount;
            this.tradeCondPriceChangeRatioRate = builder.tradeCondPriceChangeRatioRate;
            this.tradeCondPriceChangeStatus = builder.tradeCondPriceChangeStatus;
        }
    }

    /**
     * Value equality over the 47 declared fields. Two messages with every field null are equal,
     * and a field that is null on one side and set on the other makes them differ.
     */
    public final boolean equals(Object obj) {
        // Same reference: equal without comparing any field.
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(obj instanceof QuotationInfoV50PB)) {
            return false;
        }
        // The class is final, so the cast after the instanceof check cannot meet a subclass with
        // extra state.
        QuotationInfoV50PB o = (QuotationInfoV50PB) obj;
        // Calls the inherited two-argument equals helper once per field in tag order, and stops at
        // the first field that differs. The list covers all 47 fields; a field left out here would
        // be ignored when comparing.
        if (!equals(this.type, o.type) || !equals(this.subType, o.subType) || !equals(this.stockId, o.stockId) || !equals(this.stockCode, o.stockCode) || !equals(this.stockName, o.stockName) || !equals(this.marketShortCode, o.marketShortCode) || !equals(this.averagePrice, o.averagePrice) || !equals(this.state, o.state) || !equals(this.exchangeType, o.exchangeType) || !equals(this.status, o.status) || !equals(this.statusDesc, o.statusDesc) || !equals(this.priceChangeRatioState, o.priceChangeRatioState) || !equals(this.price, o.price) || !equals(this.priceChangeRatioAmount, o.priceChangeRatioAmount) || !equals(this.priceChangeRatioRate, o.priceChangeRatioRate) || !equals(this.open, o.open) || !equals(this.lastClose, o.lastClose) || !equals(this.high, o.high) || !equals(this.low, o.low) || !equals(this.volume, o.volume) || !equals(this.volumeCount, o.volumeCount) || !equals(this.turnoverRate, o.turnoverRate) || !equals(this.amount, o.amount) || !equals(this.quarter, o.quarter) || !equals(this.earningsPerShare, o.earningsPerShare) || !equals(this.peRatio, o.peRatio) || !equals(this.totalMarketValue, o.totalMarketValue) || !equals(this.circulationMarketValue, o.circulationMarketValue) || !equals(this.nav, o.nav) || !equals(this.high52Week, o.high52Week) || !equals(this.low52Week, o.low52Week) || !equals(this.advance, o.advance) || !equals(this.decline, o.decline) || !equals(this.draw, o.draw) || !equals(this.amplitude, o.amplitude) || !equals(this.localDate, o.localDate) || !equals(this.tradeDate, o.tradeDate) || !equals(this.quotationDate, o.quotationDate) || !equals(this.rehab, o.rehab) || !equals(this.dataClean, o.dataClean) || !equals(this.refreshFrequency, o.refreshFrequency) || !equals(this.stockSession, o.stockSession) || !equals(this.tradeCondTime, o.tradeCondTime) || !equals(this.tradeCondPrice, o.tradeCondPrice) || !equals(this.tradeCondPriceChangeRatioAmount, o.tradeCondPriceChangeRatioAmount) || !equals(this.tradeCondPriceChangeRatioRate, o.tradeCondPriceChangeRatioRate) || !equals(this.tradeCondPriceChangeStatus, o.tradeCondPriceChangeStatus)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the one field whose tag is given and returns this, so calls can be chained. Each case
     * casts value to that field's type: a value of the wrong type, such as an Integer for tag 21,
     * throws ClassCastException, while a null value is cast without error and clears the field.
     */
    public final QuotationInfoV50PB fillTagValue(int tag, Object value) {
        // Tags 1 to 36 are written as literals and 37 to 47 through their TAG_ constants; both
        // forms compare the same int values. A tag outside 1 to 47 matches no case, so the call
        // changes nothing and still returns this.
        switch (tag) {
            // Tag 1 sets type; the cases run upward in tag order, one field per tag, and each ends
            // in break so no case falls into the next.
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.subType = (String) value;
                break;
            case 3:
                this.stockId = (String) value;
                break;
            case 4:
                this.stockCode = (String) value;
                break;
            case 5:
                this.stockName = (String) value;
                break;
            case 6:
                this.marketShortCode = (String) value;
                break;
            case 7:
                this.averagePrice = (String) value;
                break;
            case 8:
                this.state = (String) value;
                break;
            case 9:
                this.exchangeType = (String) value;
                break;
            case 10:
                this.status = (String) value;
                break;
            case 11:
                this.statusDesc = (String) value;
                break;
            case 12:
                this.priceChangeRatioState = (String) value;
                break;
            case 13:
                this.price = (String) value;
                break;
            case 14:
                this.priceChangeRatioAmount = (String) value;
                break;
            case 15:
                this.priceChangeRatioRate = (String) value;
                break;
            case 16:
                this.open = (String) value;
                break;
            case 17:
                this.lastClose = (String) value;
                break;
            case 18:
                this.high = (String) value;
                break;
            case 19:
                this.low = (String) value;
                break;
            case 20:
                this.volume = (String) value;
                break;
            case 21:
                // Tag 21 takes a Long, not a String: volumeCount is INT64 while volume at tag 20
                // is a STRING.
                this.volumeCount = (Long) value;
                break;
            case 22:
                this.turnoverRate = (String) value;
                break;
            case 23:
                this.amount = (String) value;
                break;
            case 24:
                this.quarter = (String) value;
                break;
            case 25:
                this.earningsPerShare = (String) value;
                break;
            case 26:
                this.peRatio = (String) value;
                break;
            case 27:
                this.totalMarketValue = (String) value;
                break;
            case 28:
                this.circulationMarketValue = (String) value;
                break;
            case 29:
                this.nav = (String) value;
                break;
            case 30:
                this.high52Week = (String) value;
                break;
            case 31:
                this.low52Week = (String) value;
                break;
            case 32:
                this.advance = (String) value;
                break;
            case 33:
                this.decline = (String) value;
                break;
            case 34:
                this.draw = (String) value;
                break;
            case 35:
                this.amplitude = (String) value;
                break;
            case 36:
                this.localDate = (String) value;
                break;
            // From here each case label is the TAG_ constant whose value is shown in the trailing
            // comment.
            case TAG_TRADEDATE /*37*/:
                this.tradeDate = (String) value;
                break;
            // Tag 38 is the other Long field, so the value must be a Long.
            case TAG_QUOTATIONDATE /*38*/:
                this.quotationDate = (Long) value;
                break;
            case TAG_REHAB /*39*/:
                this.rehab = (String) value;
                break;
            // Tag 40 takes a Boolean; a String such as "true" would fail the cast.
            case TAG_DATACLEAN /*40*/:
                this.dataClean = (Boolean) value;
                break;
            case TAG_REFRESHFREQUENCY /*41*/:
                this.refreshFrequency = (String) value;
                break;
            case TAG_STOCKSESSION /*42*/:
                this.stockSession = (String) value;
                break;
            case TAG_TRADECONDTIME /*43*/:
                this.tradeCondTime = (String) value;
                break;
            case TAG_TRADECONDPRICE /*44*/:
                this.tradeCondPrice = (String) value;
                break;
            case TAG_TRADECONDPRICECHANGERATIOAMOUNT /*45*/:
                this.tradeCondPriceChangeRatioAmount = (String) value;
                break;
            case TAG_TRADECONDPRICECHANGERATIORATE /*46*/:
                this.tradeCondPriceChangeRatioRate = (String) value;
                break;
            case TAG_TRADECONDPRICECHANGESTATUS /*47*/:
                this.tradeCondPriceChangeStatus = (String) value;
                break;
        }
        // Returns the same instance for every tag, matched or not, so a caller cannot tell from
        // the result whether the tag was known.
        return this;
    }

    /**
     * Combines the 47 field hashes in tag order, multiplying the running total by 37 before each
     * next field is added. With only type and subType set, hashing to a and b, the total after tag
     * 2 is (a * 37 + b) * 37, and each later null field adds 0 and multiplies by 37 again. The
     * arithmetic is int and wraps on overflow without error.
     */
    public final int hashCode() {
        int fieldHash;
        // Reads the hash stored in the inherited hashCode field by an earlier call; zero there
        // means no stored value yet.
        int hashCode = this.hashCode;
        // A non-zero stored value is returned at once, without reading any field. fillTagValue and
        // direct field writes do not reset this stored value. If the computed hash is itself 0,
        // nothing non-zero is stored and the full loop runs again on each call.
        if (hashCode != 0) {
            return hashCode;
        }
        // A null field adds 0 to the running total, which matches equals treating two null fields
        // as equal.
        if (this.type != null) {
            fieldHash = this.type.hashCode();
        } else {
            fieldHash = 0;
        }
        // The first field starts the total: it has nothing to add to, so only its own hash is
        // multiplied by 37.
        hashCode = fieldHash * 37;
        if (this.subType != null) {
            fieldHash = this.subType.hashCode();
        } else {
            fieldHash = 0;
        }
        // From the second field on, each step adds the field's hash to the running total and then
        // multiplies by 37, so the same values in different fields give different hashes.
        hashCode = (fieldHash + hashCode) * 37;
        if (this.stockId != null) {
            fieldHash = this.stockId.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.stockCode != null) {
            fieldHash = this.stockCode.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.stockName != null) {
            fieldHash = this.stockName.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.marketShortCode != null) {
            fieldHash = this.marketShortCode.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.averagePrice != null) {
            fieldHash = this.averagePrice.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.state != null) {
            fieldHash = this.state.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.exchangeType != null) {
            fieldHash = this.exchangeType.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.status != null) {
            fieldHash = this.status.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.statusDesc != null) {
            fieldHash = this.statusDesc.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.priceChangeRatioState != null) {
            fieldHash = this.priceChangeRatioState.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.price != null) {
            fieldHash = this.price.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.priceChangeRatioAmount != null) {
            fieldHash = this.priceChangeRatioAmount.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.priceChangeRatioRate != null) {
            fieldHash = this.priceChangeRatioRate.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.open != null) {
            fieldHash = this.open.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.lastClose != null) {
            fieldHash = this.lastClose.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.high != null) {
            fieldHash = this.high.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.low != null) {
            fieldHash = this.low.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.volume != null) {
            fieldHash = this.volume.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.volumeCount != null) {
            // Long.hashCode folds the 64-bit value into an int, so two Long values can share a
            // hash while equals still tells them apart.
            fieldHash = this.volumeCount.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.turnoverRate != null) {
            fieldHash = this.turnoverRate.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.amount != null) {
            fieldHash = this.amount.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.quarter != null) {
            fieldHash = this.quarter.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.earningsPerShare != null) {
            fieldHash = this.earningsPerShare.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.peRatio != null) {
            fieldHash = this.peRatio.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.totalMarketValue != null) {
            fieldHash = this.totalMarketValue.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.circulationMarketValue != null) {
            fieldHash = this.circulationMarketValue.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.nav != null) {
            fieldHash = this.nav.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.high52Week != null) {
            fieldHash = this.high52Week.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.low52Week != null) {
            fieldHash = this.low52Week.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.advance != null) {
            fieldHash = this.advance.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.decline != null) {
            fieldHash = this.decline.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.draw != null) {
            fieldHash = this.draw.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.amplitude != null) {
            fieldHash = this.amplitude.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.localDate != null) {
            fieldHash = this.localDate.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.tradeDate != null) {
            fieldHash = this.tradeDate.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.quotationDate != null) {
            fieldHash = this.quotationDate.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.rehab != null) {
            fieldHash = this.rehab.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.dataClean != null) {
            // Boolean.hashCode gives one fixed number for true and another for false; null adds 0,
            // so an unset dataClean hashes differently from false.
            fieldHash = this.dataClean.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.refreshFrequency != null) {
            fieldHash = this.refreshFrequency.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.stockSession != null) {
            fieldHash = this.stockSession.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.tradeCondTime != null) {
            fieldHash = this.tradeCondTime.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.tradeCondPrice != null) {
            fieldHash = this.tradeCondPrice.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.tradeCondPriceChangeRatioAmount != null) {
            fieldHash = this.tradeCondPriceChangeRatioAmount.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.tradeCondPriceChangeRatioRate != null) {
            fieldHash = this.tradeCondPriceChangeRatioRate.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        // Tag 47, the last field in the order that equals also uses.
        if (this.tradeCondPriceChangeStatus != null) {
            fieldHash = this.tradeCondPriceChangeStatus.hashCode();
        } else {
            fieldHash = 0;
        }
        // the last field is added without a further multiplication
        hashCode = fieldHash + hashCode;
        // Stores the result in the inherited field, so later calls return it through the check at
        // the top.
        this.hashCode = hashCode;
        // The value returned here is the one stored, so this call and every later call that finds
        // it stored return the same number.
        return hashCode;
    }
}
