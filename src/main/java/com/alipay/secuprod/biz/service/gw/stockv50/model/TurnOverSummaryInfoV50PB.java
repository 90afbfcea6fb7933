/*
 * Holds a five-level snapshot of twenty strings: a Price and a Num field for each of five buy
 * levels and each of five seller levels, bound to protobuf tags 1 to 20. Each Price uses an odd
 * tag and its Num the next even tag, with buy levels first, so buy level n uses tags 2n-1 and 2n
 * and seller level n uses tags 2n+9 and 2n+10. Values come in by direct assignment, the copy
 * constructor, or fillTagValue, and equals and hashCode walk all twenty fields in tag order. The
 * computed hash is cached and is not cleared when a field changes afterwards.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TurnOverSummaryInfoV50PB extends Message {
    public static final String DEFAULT_BUY1NUM = "";
    public static final String DEFAULT_BUY1PRICE = "";
    public static final String DEFAULT_BUY2NUM = "";
    public static final String DEFAULT_BUY2PRICE = "";
    public static final String DEFAULT_BUY3NUM = "";
    public static final String DEFAULT_BUY3PRICE = "";
    public static final String DEFAULT_BUY4NUM = "";
    public static final String DEFAULT_BUY4PRICE = "";
    public static final String DEFAULT_BUY5NUM = "";
    public static final String DEFAULT_BUY5PRICE = "";
    public static final String DEFAULT_SELLER1NUM = "";
    public static final String DEFAULT_SELLER1PRICE = "";
    public static final String DEFAULT_SELLER2NUM = "";
    public static final String DEFAULT_SELLER2PRICE = "";
    public static final String DEFAULT_SELLER3NUM = "";
    public static final String DEFAULT_SELLER3PRICE = "";
    public static final String DEFAULT_SELLER4NUM = "";
    public static final String DEFAULT_SELLER4PRICE = "";
    public static final String DEFAULT_SELLER5NUM = "";
    public static final String DEFAULT_SELLER5PRICE = "";
    /**
     * The tags follow the layout above. For example, seller level 3 gives TAG_SELLER3PRICE = 2 * 3
     * + 9 = 15 and TAG_SELLER3NUM = 16. A new tag needs a matching ProtoField annotation, a
     * fillTagValue case, a copy line, and an equals and a hashCode term.
     */
    public static final int TAG_BUY1NUM = 2;
    public static final int TAG_BUY1PRICE = 1;
    public static final int TAG_BUY2NUM = 4;
    public static final int TAG_BUY2PRICE = 3;
    public static final int TAG_BUY3NUM = 6;
    public static final int TAG_BUY3PRICE = 5;
    public static final int TAG_BUY4NUM = 8;
    public static final int TAG_BUY4PRICE = 7;
    public static final int TAG_BUY5NUM = 10;
    public static final int TAG_BUY5PRICE = 9;
    public static final int TAG_SELLER1NUM = 12;
    public static final int TAG_SELLER1PRICE = 11;
    public static final int TAG_SELLER2NUM = 14;
    public static final int TAG_SELLER2PRICE = 13;
    public static final int TAG_SELLER3NUM = 16;
    public static final int TAG_SELLER3PRICE = 15;
    public static final int TAG_SELLER4NUM = 18;
    public static final int TAG_SELLER4PRICE = 17;
    public static final int TAG_SELLER5NUM = 20;
    public static final int TAG_SELLER5PRICE = 19;
    /**
     * Fields are declared with Num before Price, but every method here handles Price first, in tag
     * order.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String buy1Num;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String buy1Price;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String buy2Num;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String buy2Price;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String buy3Num;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String buy3Price;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String buy4Num;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String buy4Price;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String buy5Num;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String buy5Price;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String seller1Num;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String seller1Price;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String seller2Num;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String seller2Price;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String seller3Num;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String seller3Price;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String seller4Num;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String seller4Price;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String seller5Num;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String seller5Price;

    public TurnOverSummaryInfoV50PB() {
    }

    /**
     * Passes the source to the Message constructor, then copies all twenty references in tag
     * order. A null source leaves every field null, as the no-argument constructor does.
     */
    public TurnOverSummaryInfoV50PB(TurnOverSummaryInfoV50PB turnOverSummaryInfoV50PB) {
        super(turnOverSummaryInfoV50PB);
        if (turnOverSummaryInfoV50PB != null) {
            this.buy1Price = turnOverSummaryInfoV50PB.buy1Price;
            this.buy1Num = turnOverSummaryInfoV50PB.buy1Num;
            this.buy2Price = turnOverSummaryInfoV50PB.buy2Price;
            this.buy2Num = turnOverSummaryInfoV50PB.buy2Num;
            this.buy3Price = turnOverSummaryInfoV50PB.buy3Price;
            this.buy3Num = turnOverSummaryInfoV50PB.buy3Num;
            this.buy4Price = turnOverSummaryInfoV50PB.buy4Price;
            this.buy4Num = turnOverSummaryInfoV50PB.buy4Num;
            this.buy5Price = turnOverSummaryInfoV50PB.buy5Price;
            this.buy5Num = turnOverSummaryInfoV50PB.buy5Num;
            this.seller1Price = turnOverSummaryInfoV50PB.seller1Price;
            this.seller1Num = turnOverSummaryInfoV50PB.seller1Num;
            this.seller2Price = turnOverSummaryInfoV50PB.seller2Price;
            this.seller2Num = turnOverSummaryInfoV50PB.seller2Num;
            this.seller3Price = turnOverSummaryInfoV50PB.seller3Price;
            this.seller3Num = turnOverSummaryInfoV50PB.seller3Num;
            this.seller4Price = turnOverSummaryInfoV50PB.seller4Price;
            this.seller4Num = turnOverSummaryInfoV50PB.seller4Num;
            this.seller5Price = turnOverSummaryInfoV50PB.seller5Price;
            this.seller5Num = turnOverSummaryInfoV50PB.seller5Num;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TurnOverSummaryInfoV50PB)) {
            return false;
        }
        TurnOverSummaryInfoV50PB turnOverSummaryInfoV50PB = (TurnOverSummaryInfoV50PB) obj;
        // Checks pairs in tag order and stops at the first difference. Through Message's static
        // equals helper, a null field matches only another null.
        if (equals(this.buy1Price, turnOverSummaryInfoV50PB.buy1Price) && equals(this.buy1Num, turnOverSummaryInfoV50PB.buy1Num) && equals(this.buy2Price, turnOverSummaryInfoV50PB.buy2Price) && equals(this.buy2Num, turnOverSummaryInfoV50PB.buy2Num) && equals(this.buy3Price, turnOverSummaryInfoV50PB.buy3Price) && equals(this.buy3Num, turnOverSummaryInfoV50PB.buy3Num) && equals(this.buy4Price, turnOverSummaryInfoV50PB.buy4Price) && equals(this.buy4Num, turnOverSummaryInfoV50PB.buy4Num) && equals(this.buy5Price, turnOverSummaryInfoV50PB.buy5Price) && equals(this.buy5Num, turnOverSummaryInfoV50PB.buy5Num) && equals(this.seller1Price, turnOverSummaryInfoV50PB.seller1Price) && equals(this.seller1Num, turnOverSummaryInfoV50PB.seller1Num) && equals(this.seller2Price, turnOverSummaryInfoV50PB.seller2Price) && equals(this.seller2Num, turnOverSummaryInfoV50PB.seller2Num) && equals(this.seller3Price, turnOverSummaryInfoV50PB.seller3Price) && equals(this.seller3Num, turnOverSummaryInfoV50PB.seller3Num) && equals(this.seller4Price, turnOverSummaryInfoV50PB.seller4Price) && equals(this.seller4Num, turnOverSummaryInfoV50PB.seller4Num) && equals(this.seller5Price, turnOverSummaryInfoV50PB.seller5Price) && equals(this.seller5Num, turnOverSummaryInfoV50PB.seller5Num)) {
            return true;
        }
        return false;
    }

    /**
     * Switches on the tag and returns this so calls can chain. Tags outside 1 to 20 match no case
     * and change nothing, and a null value clears the field. A value that is not a String throws
     * ClassCastException before the field is assigned.
     */
    public final TurnOverSummaryInfoV50PB fillTagValue(int tag, Object value) {
        switch (tag) {
            // Tags 1 to 10 are the buy side, with each Price followed by its Num.
            case 1:
                this.buy1Price = (String) value;
                break;
            case 2:
                this.buy1Num = (String) value;
                break;
            case 3:
                this.buy2Price = (String) value;
                break;
            case 4:
                this.buy2Num = (String) value;
                break;
            case 5:
                this.buy3Price = (String) value;
                break;
            case 6:
                this.buy3Num = (String) value;
                break;
            case 7:
                this.buy4Price = (String) value;
                break;
            case 8:
                this.buy4Num = (String) value;
                break;
            case 9:
                this.buy5Price = (String) value;
                break;
            case 10:
                this.buy5Num = (String) value;
                break;
            // From tag 11 the same Price-then-Num pattern repeats for the seller side.
            case 11:
                this.seller1Price = (String) value;
                break;
            case 12:
                this.seller1Num = (String) value;
                break;
            case 13:
                this.seller2Price = (String) value;
                break;
            case 14:
                this.seller2Num = (String) value;
                break;
            case 15:
                this.seller3Price = (String) value;
                break;
            case 16:
                this.seller3Num = (String) value;
                break;
            case 17:
                this.seller4Price = (String) value;
                break;
            case 18:
                this.seller4Num = (String) value;
                break;
            case 19:
                this.seller5Price = (String) value;
                break;
            case 20:
                this.seller5Num = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // This will hold seller5Num's hash, or stay 0 when that field is null; it is filled only
        // after the cache check.
        int i = 0;
        // A cached value of 0 means not computed, so a record whose hash is exactly 0 is
        // recomputed on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the first nineteen fields in tag order as h = h * 37 + fieldHash, with null as 0,
        // then multiplies by 37 once more so the last field can be added below. With only
        // buy1Price = "a" set, its 97 is multiplied by 37 nineteen times, and the product wraps in
        // int arithmetic.
        int hashCode = (((((((((((((((((((((((((((((((((((((this.buy1Price != null ? this.buy1Price.hashCode() : 0) * 37) + (this.buy1Num != null ? this.buy1Num.hashCode() : 0)) * 37) + (this.buy2Price != null ? this.buy2Price.hashCode() : 0)) * 37) + (this.buy2Num != null ? this.buy2Num.hashCode() : 0)) * 37) + (this.buy3Price != null ? this.buy3Price.hashCode() : 0)) * 37) + (this.buy3Num != null ? this.buy3Num.hashCode() : 0)) * 37) + (this.buy4Price != null ? this.buy4Price.hashCode() : 0)) * 37) + (this.buy4Num != null ? this.buy4Num.hashCode() : 0)) * 37) + (this.buy5Price != null ? this.buy5Price.hashCode() : 0)) * 37) + (this.buy5Num != null ? this.buy5Num.hashCode() : 0)) * 37) + (this.seller1Price != null ? this.seller1Price.hashCode() : 0)) * 37) + (this.seller1Num != null ? this.seller1Num.hashCode() : 0)) * 37) + (this.seller2Price != null ? this.seller2Price.hashCode() : 0)) * 37) + (this.seller2Num != null ? this.seller2Num.hashCode() : 0)) * 37) + (this.seller3Price != null ? this.seller3Price.hashCode() : 0)) * 37) + (this.seller3Num != null ? this.seller3Num.hashCode() : 0)) * 37) + (this.seller4Price != null ? this.seller4Price.hashCode() : 0)) * 37) + (this.seller4Num != null ? this.seller4Num.hashCode() : 0)) * 37) + (this.seller5Price != null ? this.seller5Price.hashCode() : 0)) * 37;
        if (this.seller5Num != null) {
            i = this.seller5Num.hashCode();
        }
        // Adds the last term. With every field null except seller5Num = "a" the result is 97, and
        // with only seller5Price = "a" it is 97 * 37 = 3589.
        hashCode = i + hashCode;
        // Stores the result so later calls return it without reading the fields again.
        this.hashCode = hashCode;
        return hashCode;
    }
}
