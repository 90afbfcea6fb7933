/*
 * Holds one constituent row of a sector listing as a Wire protobuf message with fifteen optional
 * string fields, bound to tags 1 to 15. Values arrive by direct field assignment or through
 * fillTagValue, which routes a tag and value to the matching field. The copy constructor, equals
 * and hashCode each cover the same fifteen fields, so a new field has to be added to all of them,
 * to the TAG_ constants and to its ProtoField annotation together. hashCode stores its result in
 * the inherited hashCode field, so it should be called only once the fields are set.
 */
package com.alipay.finscbff.markets.sector;

import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Every field, including price, ratio and rate values, is a String, so equality and hashing
 * compare text: "1.0" and "1.00" count as different.
 */
public final class PlateConstituentItemPB extends Message {
    /**
     * None of these DEFAULT_ values is assigned in this class; a new instance holds null in every
     * field until it is assigned or filled by tag.
     */
    public static final String DEFAULT_LISTEDSTATUS = "";
    public static final String DEFAULT_MARKET = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PLATERATIOSTATE = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_PRICECHANGERATIOSTATE = "";
    public static final String DEFAULT_PROFESSIONCHANGERATIO = "";
    public static final String DEFAULT_STOCKCHANGERATIO = "";
    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_SUBPLATEID = "";
    public static final String DEFAULT_SUBPLATENAME = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_TURNOVERRATE = "";
    public static final String DEFAULT_TYPE = "";
    /**
     * Each TAG_ value matches the tag in that field's ProtoField annotation and its case in
     * fillTagValue; these numbers identify the fields on the wire, so changing one breaks reading
     * of messages already encoded.
     */
    public static final int TAG_LISTEDSTATUS = 15;
    public static final int TAG_MARKET = 8;
    public static final int TAG_NAME = 5;
    public static final int TAG_PLATERATIOSTATE = 12;
    public static final int TAG_PRICE = 6;
    public static final int TAG_PRICECHANGERATIOSTATE = 11;
    public static final int TAG_PROFESSIONCHANGERATIO = 3;
    public static final int TAG_STOCKCHANGERATIO = 10;
    public static final int TAG_STOCKID = 4;
    public static final int TAG_SUBPLATEID = 1;
    public static final int TAG_SUBPLATENAME = 2;
    public static final int TAG_SUBTYPE = 14;
    public static final int TAG_SYMBOL = 7;
    public static final int TAG_TURNOVERRATE = 13;
    public static final int TAG_TYPE = 9;

    /**
     * Fields are declared in alphabetical order, but the copy constructor, equals and hashCode
     * walk them in tag order 1 to 15, and that order is what fixes the hash value.
     */
    @ProtoField(tag = 15, type = STRING)
    public String listedStatus;

    @ProtoField(tag = 8, type = STRING)
    public String market;

    @ProtoField(tag = 5, type = STRING)
    public String name;

    @ProtoField(tag = 12, type = STRING)
    public String plateRatioState;

    @ProtoField(tag = 6, type = STRING)
    public String price;

    @ProtoField(tag = 11, type = STRING)
    public String priceChangeRatioState;

    @ProtoField(tag = 3, type = STRING)
    public String professionChangeRatio;

    @ProtoField(tag = 10, type = STRING)
    public String stockChangeRatio;

    @ProtoField(tag = 4, type = STRING)
    public String stockId;

    @ProtoField(tag = 1, type = STRING)
    public String subPlateId;

    @ProtoField(tag = 2, type = STRING)
    public String subPlateName;

    @ProtoField(tag = 14, type = STRING)
    public String subType;

    @ProtoField(tag = 7, type = STRING)
    public String symbol;

    @ProtoField(tag = 13, type = STRING)
    public String turnoverRate;

    @ProtoField(tag = 9, type = STRING)
    public String type;

    public PlateConstituentItemPB() {
    }

    /**
     * Passes the source to the Message copy constructor, then copies all fifteen field references;
     * a null source leaves every field null instead of throwing.
     */
    public PlateConstituentItemPB(PlateConstituentItemPB plateConstituentItemPB) {
        super(plateConstituentItemPB);
        if (plateConstituentItemPB != null) {
            this.subPlateId = plateConstituentItemPB.subPlateId;
            this.subPlateName = plateConstituentItemPB.subPlateName;
            this.professionChangeRatio = plateConstituentItemPB.professionChangeRatio;
            this.stockId = plateConstituentItemPB.stockId;
            this.name = plateConstituentItemPB.name;
            this.price = plateConstituentItemPB.price;
            this.symbol = plateConstituentItemPB.symbol;
            this.market = plateConstituentItemPB.market;
            this.type = plateConstituentItemPB.type;
            this.stockChangeRatio = plateConstituentItemPB.stockChangeRatio;
            this.priceChangeRatioState = plateConstituentItemPB.priceChangeRatioState;
            this.plateRatioState = plateConstituentItemPB.plateRatioState;
            this.turnoverRate = plateConstituentItemPB.turnoverRate;
            this.subType = plateConstituentItemPB.subType;
            this.listedStatus = plateConstituentItemPB.listedStatus;
        }
    }

    /**
     * Two items are equal only when all fifteen fields match pairwise through the inherited
     * two-argument equals, which also accepts two nulls; the && chain stops at the first mismatch.
     * The class is final, so the instanceof check is enough to rule out subclasses.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlateConstituentItemPB)) {
            return false;
        }
        PlateConstituentItemPB plateConstituentItemPB = (PlateConstituentItemPB) obj;
        if (equals(this.subPlateId, plateConstituentItemPB.subPlateId) && equals(this.subPlateName, plateConstituentItemPB.subPlateName) && equals(this.professionChangeRatio, plateConstituentItemPB.professionChangeRatio) && equals(this.stockId, plateConstituentItemPB.stockId) && equals(this.name, plateConstituentItemPB.name) && equals(this.price, plateConstituentItemPB.price) && equals(this.symbol, plateConstituentItemPB.symbol) && equals(this.market, plateConstituentItemPB.market) && equals(this.type, plateConstituentItemPB.type) && equals(this.stockChangeRatio, plateConstituentItemPB.stockChangeRatio) && equals(this.priceChangeRatioState, plateConstituentItemPB.priceChangeRatioState) && equals(this.plateRatioState, plateConstituentItemPB.plateRatioState) && equals(this.turnoverRate, plateConstituentItemPB.turnoverRate) && equals(this.subType, plateConstituentItemPB.subType) && equals(this.listedStatus, plateConstituentItemPB.listedStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field for the given tag and returns this so calls can be chained; an unknown tag
     * such as 0 or 16 changes nothing. A null value clears the field, and a value that is not a
     * String throws ClassCastException.
     */
    public final PlateConstituentItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.subPlateId = (String) value;
                break;
            case 2:
                this.subPlateName = (String) value;
                break;
            case 3:
                this.professionChangeRatio = (String) value;
                break;
            case 4:
                this.stockId = (String) value;
                break;
            case 5:
                this.name = (String) value;
                break;
            case 6:
                this.price = (String) value;
                break;
            case 7:
                this.symbol = (String) value;
                break;
            case 8:
                this.market = (String) value;
                break;
            case 9:
                this.type = (String) value;
                break;
            case 10:
                this.stockChangeRatio = (String) value;
                break;
            case 11:
                this.priceChangeRatioState = (String) value;
                break;
            case 12:
                this.plateRatioState = (String) value;
                break;
            case 13:
                this.turnoverRate = (String) value;
                break;
            case 14:
                this.subType = (String) value;
                break;
            case 15:
                this.listedStatus = (String) value;
                break;
        }
        return this;
    }

    /**
     * Folds the fields in tag order as h = (h + fieldHash) * 37, with 0 for a null field, and adds
     * listedStatus last without the trailing multiply. With only subType set to "a" (hash 97) the
     * result is 97 * 37 = 3589; with only listedStatus set to "a" it is 97.
     */
    public final int hashCode() {
        // A stored 0 means the hash has not been computed yet, so an item whose hash comes out as
        // 0, such as one with all fields null, is recomputed on every call. Overflow in the
        // multiplications just wraps, as int arithmetic allows.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String subPlateId = this.subPlateId;
        int listedStatusHash = 0;
        int hashAfterSubPlateId = (subPlateId != null ? subPlateId.hashCode() : 0) * 37;
        String subPlateName = this.subPlateName;
        int hashAfterSubPlateName = (hashAfterSubPlateId + (subPlateName != null ? subPlateName.hashCode() : 0)) * 37;
        String professionChangeRatio = this.professionChangeRatio;
        int hashAfterProfessionChangeRatio = (hashAfterSubPlateName + (professionChangeRatio != null ? professionChangeRatio.hashCode() : 0)) * 37;
        String stockId = this.stockId;
        int hashAfterStockId = (hashAfterProfessionChangeRatio + (stockId != null ? stockId.hashCode() : 0)) * 37;
        String name = this.name;
        int hashAfterName = (hashAfterStockId + (name != null ? name.hashCode() : 0)) * 37;
        String price = this.price;
        int hashAfterPrice = (hashAfterName + (price != null ? price.hashCode() : 0)) * 37;
        String symbol = this.symbol;
        int hashAfterSymbol = (hashAfterPrice + (symbol != null ? symbol.hashCode() : 0)) * 37;
        String market = this.market;
        int hashAfterMarket = (hashAfterSymbol + (market != null ? market.hashCode() : 0)) * 37;
        String type = this.type;
        int hashAfterType = (hashAfterMarket + (type != null ? type.hashCode() : 0)) * 37;
        String stockChangeRatio = this.stockChangeRatio;
        int hashAfterStockChangeRatio = (hashAfterType + (stockChangeRatio != null ? stockChangeRatio.hashCode() : 0)) * 37;
        String priceChangeRatioState = this.priceChangeRatioState;
        int hashAfterPriceChangeRatioState = (hashAfterStockChangeRatio + (priceChangeRatioState != null ? priceChangeRatioState.hashCode() : 0)) * 37;
        String plateRatioState = this.plateRatioState;
        int hashAfterPlateRatioState = (hashAfterPriceChangeRatioState + (plateRatioState != null ? plateRatioState.hashCode() : 0)) * 37;
        String turnoverRate = this.turnoverRate;
        int hashAfterTurnoverRate = (hashAfterPlateRatioState + (turnoverRate != null ? turnoverRate.hashCode() : 0)) * 37;
        String subType = this.subType;
        int hashAfterSubType = (hashAfterTurnoverRate + (subType != null ? subType.hashCode() : 0)) * 37;
        String listedStatus = this.listedStatus;
        if (listedStatus != null) {
            listedStatusHash = listedStatus.hashCode();
        }
        int result = hashAfterSubType + listedStatusHash;
        this.hashCode = result;
        return result;
    }
}
