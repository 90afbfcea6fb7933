/*
 * Holds a Wire protobuf message of six string fields, tagged 1 to 6, that can be set directly,
 * copied, or filled by tag number. equals and hashCode cover all six strings in declaration order.
 * The hash is cached in the inherited hashCode field after the first nonzero result. Each field's
 * number appears in its TAG_ constant, its @ProtoField annotation and a fillTagValue case, and the
 * three must agree.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockInfoPB extends Message {

    /**
     * A newly constructed instance has every field null, and this class never substitutes these
     * DEFAULT_ values for a null field.
     */
    public static final String DEFAULT_STOCKID = "";

    public static final String DEFAULT_ABBR = "";

    public static final String DEFAULT_COLOR = "";

    public static final String DEFAULT_BGCOLOR = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_SUBTITLE = "";

    /**
     * 标记 stockId 字段在 StockInfoPB 里字段号为 1
     */
    public static final int TAG_STOCKID = 1;

    /**
     * 标记 abbr 字段在 StockInfoPB 里字段号为 2
     */
    public static final int TAG_ABBR = 2;

    /**
     * 标记 color 字段在 StockInfoPB 里字段号为 3
     */
    public static final int TAG_COLOR = 3;

    /**
     * 标记 bgcolor 字段在 StockInfoPB 里字段号为 4
     */
    public static final int TAG_BGCOLOR = 4;

    /**
     * 标记 title 字段在 StockInfoPB 里字段号为 5
     */
    public static final int TAG_TITLE = 5;

    /**
     * 标记 subtitle 字段在 StockInfoPB 里字段号为 6
     */
    public static final int TAG_SUBTITLE = 6;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String stockId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String abbr;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String color;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String bgcolor;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String title;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String subtitle;

    public StockInfoPB() {
    }

    /**
     * Only references are copied. Because Strings are immutable, reassigning a field in one
     * instance does not affect the other. A null argument leaves all six fields null.
     */
    public StockInfoPB(StockInfoPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.stockId = builder.stockId;
        this.abbr = builder.abbr;
        this.color = builder.color;
        this.bgcolor = builder.bgcolor;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StockInfoPB)) {
            return false;
        }
        StockInfoPB o = (StockInfoPB) other;
        // Compared left to right through the inherited two-argument equals helper; the first
        // differing field ends the check.
        return (equals(stockId, o.stockId)) && (equals(abbr, o.abbr)) && (equals(color, o.color)) && (equals(bgcolor, o.bgcolor)) && (equals(title, o.title)) && (equals(subtitle, o.subtitle));
    }

    @Override
    public final int hashCode() {
        // stockId with hash 97 and the others null goes 97, 3589, 132793, 4913341, 181793617. It
        // then reaches 6726363829, which wraps in int arithmetic to -1863570763. An all-null
        // instance hashes to 0, which the check treats as not yet computed, so it is recomputed
        // each time. Fields changed after a nonzero hash is stored do not update it.
        int result = hashCode;
        if (result == 0) {
            result = (stockId != null ? stockId.hashCode() : 0);
            result = result * 37 + (abbr != null ? abbr.hashCode() : 0);
            result = result * 37 + (color != null ? color.hashCode() : 0);
            result = result * 37 + (bgcolor != null ? bgcolor.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (subtitle != null ? subtitle.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every tag here expects a String and anything else throws ClassCastException. Tags outside 1
     * to 6 change nothing, and the method returns this so calls can be chained.
     */
    public final StockInfoPB fillTagValue(final int tagNumber, final Object value) {
        switch(tagNumber) {
        case 1:
            this.stockId = (String) value;
            break;
        case 2:
            this.abbr = (String) value;
            break;
        case 3:
            this.color = (String) value;
            break;
        case 4:
            this.bgcolor = (String) value;
            break;
        case 5:
            this.title = (String) value;
            break;
        case 6:
            this.subtitle = (String) value;
            break;
        default:
            break;
        }
        return this;
    }
}
