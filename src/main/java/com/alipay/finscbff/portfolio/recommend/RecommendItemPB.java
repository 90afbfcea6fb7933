/*
 * Describes one recommended entry as a Wire protobuf message of six string fields: stock id,
 * symbol, stock name, type, subtype and reason. PortfolioRecommendResultPB holds a list of these
 * under tag 5. fillTagValue sets one field per tag, and the copy constructor clones another item.
 * equals and hashCode take all six fields into account, and the hash is cached in the hashCode
 * field inherited from Message.
 */
package com.alipay.finscbff.portfolio.recommend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RecommendItemPB extends Message
{

    /**
     * Every default is the empty string, while the fields themselves stay null until set.
     */
    public static final String DEFAULT_STOCKID = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final String DEFAULT_STOCKNAME = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_SUBTYPE = "";
    public static final String DEFAULT_REASON = "";
    /**
     * Tags 1 to 6 match the ProtoField tags below and the case labels in fillTagValue, and a new
     * field needs all three kept in step.
     */
    public static final int TAG_STOCKID = 1;
    public static final int TAG_SYMBOL = 2;
    public static final int TAG_STOCKNAME = 3;
    public static final int TAG_TYPE = 4;
    public static final int TAG_SUBTYPE = 5;
    public static final int TAG_REASON = 6;
    @ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING)
    public String stockId;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.STRING)
    public String stockName;
    @ProtoField(tag = 4, type = com.squareup.wire.Message.Datatype.STRING)
    public String type;
    @ProtoField(tag = 5, type = com.squareup.wire.Message.Datatype.STRING)
    public String subType;
    @ProtoField(tag = 6, type = com.squareup.wire.Message.Datatype.STRING)
    public String reason;

    public RecommendItemPB()
    {
    }

    /**
     * Shares all six String references with b after the superclass copy. A null b leaves every
     * field null.
     */
    public RecommendItemPB(RecommendItemPB b)
    {
        super(b);
        if (b == null)
        {
            return;
        } else
        {
            stockId = b.stockId;
            symbol = b.symbol;
            stockName = b.stockName;
            type = b.type;
            subType = b.subType;
            reason = b.reason;
            return;
        }
    }

    /**
     * Needs all six strings to match, compared in declaration order and stopping at the first
     * differing pair. Null and other types give false.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof RecommendItemPB))
        {
            return false;
        } else
        {
            RecommendItemPB other = (RecommendItemPB) obj;
            return equals(stockId, other.stockId) && equals(symbol, other.symbol) && equals(stockName, other.stockName) && equals(type, other.type) && equals(subType, other.subType) && equals(reason, other.reason);
        }
    }

    /**
     * Casts value to String for tags 1 to 6 and silently skips any other tag. A non-String value
     * throws ClassCastException. Returns this so several fields can be set in one chained
     * expression.
     */
    public final RecommendItemPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                stockId = (String) value;
                break;

            case 2:
                symbol = (String) value;
                break;

            case 3:
                stockName = (String) value;
                break;

            case 4:
                type = (String) value;
                break;

            case 5:
                subType = (String) value;
                break;

            case 6:
                reason = (String) value;
                break;
        }
        return this;
    }

    /**
     * Runs a 37-multiplier chain over the six strings, alternating the scratch variables j and k:
     * ((((idHash * 37 + symbolHash) * 37 + nameHash) * 37 + typeHash) * 37 + subTypeHash) * 37 +
     * reasonHash, with null counting as 0. Int arithmetic wraps on overflow, which only changes
     * the value, not the equal-objects-equal-hashes rule. Example: only reason = "a" gives 97,
     * while only subType = "a" gives 97 * 37 = 3589.
     */
    @Override
    public final int hashCode()
    {
        int i = hashCode;
        if (i == 0)
        {
            int j;
            if (stockId != null)
            {
                j = stockId.hashCode();
            } else
            {
                j = 0;
            }
            j *= 0x25;
            int k;
            if (symbol != null)
            {
                k = symbol.hashCode();
            } else
            {
                k = 0;
            }
            k = (j + k) * 0x25;
            if (stockName != null)
            {
                j = stockName.hashCode();
            } else
            {
                j = 0;
            }
            j = (k + j) * 0x25;
            if (type != null)
            {
                k = type.hashCode();
            } else
            {
                k = 0;
            }
            k = (j + k) * 0x25;
            if (subType != null)
            {
                j = subType.hashCode();
            } else
            {
                j = 0;
            }
            j = (k + j) * 0x25;
            if (reason != null)
            {
                i = reason.hashCode();
            } else
            {
                i = 0;
            }
            // The sum can be 0, for instance with every field null. A 0 is stored but treated as
            // uncomputed, so that item is rehashed on each call instead of being served from the
            // cache.
            i = j + i;
            hashCode = i;
        }
        return i;
    }
}
