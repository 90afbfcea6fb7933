/*
 * Describes one constituent stock as ten tagged fields: identifiers and name, market, price change
 * amount and percentage, a type, current price, an int32 change status and a stock URL. Every
 * quote value except the status is carried as a string, so no number parsing or formatting happens
 * here. The item serves both as a sector's leader in AntSectorItemPB and as an element of
 * ConstituentStockWrapperPB's list; it is built through fillTagValue or the copy constructor, and
 * equals and hashCode cover all ten fields in tag order.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConstituentStockItemPB extends Message {

    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_STOCKSYMBOL = "";
    public static final String DEFAULT_STOCKNAME = "";
    public static final String DEFAULT_MARKET = "";
    public static final String DEFAULT_NETCHANGEAMOUNT = "";
    public static final String DEFAULT_NETCHANGEPCT = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_CURRENTPRICE = "";
    /**
     * The only numeric default among the item's fields; it applies when netChangeStatus is absent,
     * while the field itself starts null.
     */
    public static final Integer DEFAULT_NETCHANGESTATUS = 0;
    public static final String DEFAULT_STOCKURL = "";
    /**
     * Tag constants are listed alphabetically by name, not by tag number; each must match its
     * ProtoField annotation and its fillTagValue case.
     */
    public static final int TAG_CURRENTPRICE = 8;
    public static final int TAG_MARKET = 4;
    public static final int TAG_NETCHANGEAMOUNT = 5;
    public static final int TAG_NETCHANGEPCT = 6;
    public static final int TAG_NETCHANGESTATUS = 9;
    public static final int TAG_STOCKID = 1;
    public static final int TAG_STOCKNAME = 3;
    public static final int TAG_STOCKSYMBOL = 2;
    public static final int TAG_STOCKURL = 10;
    public static final int TAG_TYPE = 7;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String stockId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String stockSymbol;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String stockName;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String market;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String netChangeAmount;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String netChangePct;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String type;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String currentPrice;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer netChangeStatus;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String stockUrl;


    public ConstituentStockItemPB() {
    }

    /**
     * Copies every field by assignment; all are immutable String or Integer values, so the copy
     * shares nothing mutable with the source.
     */
    public ConstituentStockItemPB(ConstituentStockItemPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.stockId = builder.stockId;
        this.stockSymbol = builder.stockSymbol;
        this.stockName = builder.stockName;
        this.market = builder.market;
        this.netChangeAmount = builder.netChangeAmount;
        this.netChangePct = builder.netChangePct;
        this.type = builder.type;
        this.currentPrice = builder.currentPrice;
        this.netChangeStatus = builder.netChangeStatus;
        this.stockUrl = builder.stockUrl;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof ConstituentStockItemPB)) {
                return false;
            } else {
                ConstituentStockItemPB that = (ConstituentStockItemPB) object;
                // Fields are compared in tag order and the chain stops at the first mismatch.
                return equals(this.stockId, that.stockId) && equals(this.stockSymbol,
                    that.stockSymbol) && equals(this.stockName, that.stockName) && equals(
                    this.market, that.market) && equals(this.netChangeAmount, that.netChangeAmount)
                    && equals(this.netChangePct, that.netChangePct)
                    && equals(this.type, that.type) && equals(this.currentPrice,
                    that.currentPrice) && equals(this.netChangeStatus, that.netChangeStatus)
                    && equals(this.stockUrl, that.stockUrl);
            }
        }
    }

    /**
     * Each case casts the value to its field's type: cases 1 to 8 and 10 expect String and case 9
     * expects Integer, so passing a boxed number for a string tag throws ClassCastException. Tags
     * outside 1 to 10 are ignored and the item is returned for chaining.
     */
    public final ConstituentStockItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockId = (String) value;
                break;
            case 2:
                this.stockSymbol = (String) value;
                break;
            case 3:
                this.stockName = (String) value;
                break;
            case 4:
                this.market = (String) value;
                break;
            case 5:
                this.netChangeAmount = (String) value;
                break;
            case 6:
                this.netChangePct = (String) value;
                break;
            case 7:
                this.type = (String) value;
                break;
            case 8:
                this.currentPrice = (String) value;
                break;
            case 9:
                this.netChangeStatus = (Integer) value;
                break;
            case 10:
                this.stockUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Computed once and cached in the inherited hashCode field; a result of 0 is not cached
        // and is recomputed each call.
        int result = this.hashCode;
        if (result == 0) {
            // Ten fields are folded with multiplier 37, so the first field's hash ends up scaled
            // by 37^9 and the int arithmetic overflows and wraps; only stockUrl at the end is
            // added unscaled. Example: with only stockUrl set to "a", the hash is 97.
            result = this.stockId == null ? 0 : this.stockId.hashCode();
            result =
                result * 37 + (this.stockSymbol == null ? 0 : this.stockSymbol.hashCode());
            result =
                result * 37 + (this.stockName == null ? 0 : this.stockName.hashCode());
            result =
                result * 37 + (this.market == null ? 0 : this.market.hashCode());
            result =
                result * 37 + (this.netChangeAmount == null ? 0 : this.netChangeAmount.hashCode());
            result =
                result * 37 + (this.netChangePct == null ? 0 : this.netChangePct.hashCode());
            result =
                result * 37 + (this.type == null ? 0 : this.type.hashCode());
            result =
                result * 37 + (this.currentPrice == null ? 0 : this.currentPrice.hashCode());
            result =
                result * 37 + (this.netChangeStatus == null ? 0 : this.netChangeStatus.hashCode());
            result =
                result * 37 + (this.stockUrl == null ? 0 : this.stockUrl.hashCode());
            this.hashCode = result;
        }

        return result;
    }
}
