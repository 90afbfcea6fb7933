/*
 * Carries the parameters of a sector constituent query as four optional strings: plateId (tag 1),
 * subPlateId (2), market (3) and orderRule (4); it is the argument of MarketsSector.data. Fields
 * are set directly or through fillTagValue, and the copy constructor, equals and hashCode cover
 * the same four fields in tag order. hashCode caches its result, so the fields should be set
 * before the request is hashed.
 */
package com.alipay.finscbff.markets.sector;

import static com.squareup.wire.Message.Datatype.STRING;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PlateConstituentRequestPB extends Message {
    public static final String DEFAULT_MARKET = "";
    public static final String DEFAULT_ORDERRULE = "";
    public static final String DEFAULT_PLATEID = "";
    public static final String DEFAULT_SUBPLATEID = "";
    public static final int TAG_MARKET = 3;
    public static final int TAG_ORDERRULE = 4;
    public static final int TAG_PLATEID = 1;
    public static final int TAG_SUBPLATEID = 2;

    @ProtoField(tag = 3, type = STRING)
    public String market;

    @ProtoField(tag = 4, type = STRING)
    public String orderRule;

    @ProtoField(tag = 1, type = STRING)
    public String plateId;

    @ProtoField(tag = 2, type = STRING)
    public String subPlateId;

    public PlateConstituentRequestPB() {
    }

    /**
     * A null source leaves all four fields null instead of throwing.
     */
    public PlateConstituentRequestPB(PlateConstituentRequestPB plateConstituentRequestPB) {
        super(plateConstituentRequestPB);
        if (plateConstituentRequestPB != null) {
            this.plateId = plateConstituentRequestPB.plateId;
            this.subPlateId = plateConstituentRequestPB.subPlateId;
            this.market = plateConstituentRequestPB.market;
            this.orderRule = plateConstituentRequestPB.orderRule;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlateConstituentRequestPB)) {
            return false;
        }
        PlateConstituentRequestPB plateConstituentRequestPB = (PlateConstituentRequestPB) obj;
        if (equals(this.plateId, plateConstituentRequestPB.plateId) && equals(this.subPlateId, plateConstituentRequestPB.subPlateId) && equals(this.market, plateConstituentRequestPB.market) && equals(this.orderRule, plateConstituentRequestPB.orderRule)) {
            return true;
        }
        return false;
    }

    /**
     * An if/else chain with the same effect as a switch: tags 1 to 4 set one field each, any other
     * tag leaves the request unchanged, a non-String value throws ClassCastException, and this is
     * returned for chaining.
     */
    public final PlateConstituentRequestPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
            this.plateId = (String) value;
        } else if (tag == 2) {
            this.subPlateId = (String) value;
        } else if (tag == 3) {
            this.market = (String) value;
        } else if (tag == 4) {
            this.orderRule = (String) value;
        }
        return this;
    }

    /**
     * Computes ((plateId * 37 + subPlateId) * 37 + market) * 37 + orderRule over the string
     * hashes, with null counting as 0. With only market set to "a" (97) the result is 97 * 37 =
     * 3589. A request with all fields null hashes to 0, which is never kept as the cached value,
     * so it is recomputed each time.
     */
    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String plateId = this.plateId;
        int orderRuleHash = 0;
        int hashAfterPlateId = (plateId != null ? plateId.hashCode() : 0) * 37;
        String subPlateId = this.subPlateId;
        int hashAfterSubPlateId = (hashAfterPlateId + (subPlateId != null ? subPlateId.hashCode() : 0)) * 37;
        String market = this.market;
        int hashAfterMarket = (hashAfterSubPlateId + (market != null ? market.hashCode() : 0)) * 37;
        String orderRule = this.orderRule;
        if (orderRule != null) {
            orderRuleHash = orderRule.hashCode();
        }
        int result = hashAfterMarket + orderRuleHash;
        this.hashCode = result;
        return result;
    }
}
