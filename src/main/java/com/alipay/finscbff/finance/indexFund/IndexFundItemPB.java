/*
 * Holds one fund entry as a Wire protobuf message with ten tagged fields: nine strings and one
 * INT32, priceChangeStatus. price and priceChangeRatio are carried as strings, so any numeric
 * parsing or formatting happens outside this class. Fields are filled directly or by tag through
 * fillTagValue, and the copy constructor copies them field by field. equals and hashCode walk the
 * fields in tag order, and the hash is cached in the field inherited from Message.
 */
package com.alipay.finscbff.finance.indexFund;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IndexFundItemPB extends Message {

    /**
     * The constructors never assign these DEFAULT_ values, so a new instance has every field null
     * until it is set.
     */
    public static final String DEFAULT_FUNDNAME = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_FUNDTYPE = "";
    public static final String DEFAULT_PRICECHANGERATIO = "";
    public static final Integer DEFAULT_PRICECHANGESTATUS = 0;
    public static final String DEFAULT_TIME = "";
    public static final String DEFAULT_FUNDCODE = "";
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_MARKET = "";
    public static final String DEFAULT_ACTIONURL = "";
    /**
     * The TAG_ constants repeat the ProtoField tag numbers and are the keys fillTagValue switches
     * on, so renumbering a field means changing the constant, the annotation and the switch case
     * together.
     */
    public static final int TAG_FUNDNAME = 1;
    public static final int TAG_PRICE = 2;
    public static final int TAG_FUNDTYPE = 3;
    public static final int TAG_PRICECHANGERATIO = 4;
    public static final int TAG_PRICECHANGESTATUS = 5;
    public static final int TAG_TIME = 6;
    public static final int TAG_FUNDCODE = 7;
    public static final int TAG_PRODUCTID = 8;
    public static final int TAG_MARKET = 9;
    public static final int TAG_ACTIONURL = 10;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String fundName;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String price;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String fundType;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String priceChangeRatio;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer priceChangeStatus;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String time;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String fundCode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String productId;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String market;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String actionUrl;

    public IndexFundItemPB() {
    }

    /**
     * Every field is a String or an Integer, both immutable, so assigning references gives a copy
     * that cannot be changed through other. A null other leaves every field null.
     */
    public IndexFundItemPB(IndexFundItemPB other) {
        super(other);
        if (other != null) {
            this.fundName = other.fundName;
            this.price = other.price;
            this.fundType = other.fundType;
            this.priceChangeRatio = other.priceChangeRatio;
            this.priceChangeStatus = other.priceChangeStatus;
            this.time = other.time;
            this.fundCode = other.fundCode;
            this.productId = other.productId;
            this.market = other.market;
            this.actionUrl = other.actionUrl;
        }

    }


    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof IndexFundItemPB)) {
            equals = false;
        } else {
            IndexFundItemPB other = (IndexFundItemPB) obj;
            // Fields are compared in tag order, and evaluation stops at the first mismatch.
            equals = equals(this.fundName, other.fundName) && equals(this.price, other.price) && equals(this.fundType, other.fundType) && equals(this.priceChangeRatio, other.priceChangeRatio) && equals(this.priceChangeStatus, other.priceChangeStatus) && equals(this.time, other.time) && equals(this.fundCode, other.fundCode) && equals(this.productId, other.productId) && equals(this.market, other.market) && equals(this.actionUrl, other.actionUrl);
        }

        return equals;
    }

    /**
     * A value whose runtime type does not match the field throws ClassCastException, for example
     * an Integer passed for tag 1. Tags other than 1 to 10 are ignored. Returns this for chaining.
     */
    public final IndexFundItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.fundName = (String) value;
                break;
            case 2:
                this.price = (String) value;
                break;
            case 3:
                this.fundType = (String) value;
                break;
            case 4:
                this.priceChangeRatio = (String) value;
                break;
            case 5:
                this.priceChangeStatus = (Integer) value;
                break;
            case 6:
                this.time = (String) value;
                break;
            case 7:
                this.fundCode = (String) value;
                break;
            case 8:
                this.productId = (String) value;
                break;
            case 9:
                this.market = (String) value;
                break;
            case 10:
                this.actionUrl = (String) value;
        }

        return this;
    }


    public final int hashCode() {
        // A cached 0 is treated as not computed, so an item with every field null rehashes on each
        // call. Later fillTagValue calls leave an already cached value in place.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies the running total by 37 and adds the next field's hash, or 0
            // for null, so fundName ends up scaled by 37 to the ninth power. The int product wraps
            // on overflow, as Java int arithmetic does.
            result = (((((((((this.fundName != null ? this.fundName.hashCode() : 0) * 37 + (this.price != null ? this.price.hashCode() : 0)) * 37 + (this.fundType != null ? this.fundType.hashCode() : 0)) * 37 + (this.priceChangeRatio != null ? this.priceChangeRatio.hashCode() : 0)) * 37 + (this.priceChangeStatus != null ? this.priceChangeStatus.hashCode() : 0)) * 37 + (this.time != null ? this.time.hashCode() : 0)) * 37 + (this.fundCode != null ? this.fundCode.hashCode() : 0)) * 37 + (this.productId != null ? this.productId.hashCode() : 0)) * 37 + (this.market != null ? this.market.hashCode() : 0)) * 37 + (this.actionUrl != null ? this.actionUrl.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
