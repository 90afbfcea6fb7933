/*
 * Describes one related sector or stock as a Wire protobuf message: a name, a symbol, a
 * price-change percentage kept as a string, an INT32 change state and an action URL.
 * MarketTrendItemPB holds lists of these for its related sectors and related stocks. Decoding
 * fills the five fields through fillTagValue. equals and hashCode cover the same fields in
 * declaration order.
 */
package com.alipay.finscbff.stock.marketTrend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RelateItemPB extends Message {

    /**
     * The class never assigns these defaults, so a missing priceChangeState is null, not 0, and a
     * missing string is null, not empty.
     */
    public static final String DEFAULT_ACTIONURL = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_PRICECHANGEPERCENT = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final Integer DEFAULT_PRICECHANGESTATE = Integer.valueOf(0);
    /**
     * The tag numbers follow the field order of name, symbol, percent, state and URL, and the
     * literal case labels in fillTagValue repeat them.
     */
    public static final int TAG_ACTIONURL = 5;
    public static final int TAG_NAME = 1;
    public static final int TAG_PRICECHANGEPERCENT = 3;
    public static final int TAG_PRICECHANGESTATE = 4;
    public static final int TAG_SYMBOL = 2;
    /**
     * 名称
     */
    @ProtoField(tag = TAG_NAME, type = Message.Datatype.STRING)
    public String name;
    /**
     * code
     */
    @ProtoField(tag = TAG_SYMBOL, type = Message.Datatype.STRING)
    public String symbol;
    /**
     * 涨跌幅
     */
    @ProtoField(tag = TAG_PRICECHANGEPERCENT, type = Message.Datatype.STRING)
    public String priceChangePercent;
    /**
     * 涨跌状态
     */
    @ProtoField(tag = TAG_PRICECHANGESTATE, type = Message.Datatype.INT32)
    public Integer priceChangeState;
    /**
     * 操作路由
     */
    @ProtoField(tag = TAG_ACTIONURL, type = Message.Datatype.STRING)
    public String actionUrl;

    public RelateItemPB() {
        super();
    }
    /**
     * A null source leaves all five fields null. Otherwise each field is assigned directly from
     * the source.
     */
    public RelateItemPB(RelateItemPB that) {
        super(that);
        if (that != null) {
            name = that.name;
            symbol = that.symbol;
            priceChangePercent = that.priceChangePercent;
            priceChangeState = that.priceChangeState;
            actionUrl = that.actionUrl;
        }
    }

    /**
     * Tag 4 expects an Integer and the other tags expect a String. A mismatched type throws
     * ClassCastException, an unknown tag is ignored, and the method returns this in every case.
     */
    public final RelateItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.name = (String) value;
                break;
            case 2:
                this.symbol = (String) value;
                break;
            case 3:
                this.priceChangePercent = (String) value;
                break;
            case 4:
                this.priceChangeState = (Integer) value;
                break;
            case 5:
                this.actionUrl = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof RelateItemPB)) {
                equals = false;
            } else {
                RelateItemPB that = (RelateItemPB) obj;
                if (((((!equals(this.name, that.name))
                        ||(!equals(this.symbol, that.symbol)))
                        ||(!equals(this.priceChangePercent, that.priceChangePercent)))
                        ||(!equals(this.priceChangeState, that.priceChangeState)))
                        ||(!equals(this.actionUrl, that.actionUrl))) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    /**
     * For name "a" and the rest null, the hash is 97 times 37 four times: 97*1874161 = 181793617.
     * With every field null it is 0, which also marks an empty cache, so that case is recomputed
     * on each call.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((name!= null)?name.hashCode():0);
            result = (result*37+((symbol!= null)?symbol.hashCode():0));
            result = (result*37+((priceChangePercent!= null)?priceChangePercent.hashCode():0));
            result = (result*37+((priceChangeState!= null)?priceChangeState.hashCode():0));
            result = (result*37+((actionUrl!= null)?actionUrl.hashCode():0));
            this.hashCode = result;
        }
        return result;
    }

}
