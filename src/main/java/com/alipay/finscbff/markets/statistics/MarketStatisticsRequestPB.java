/*
 * Carries a statistics query and is the argument to MarketsStatistics.query. It holds two repeated
 * string fields, marketType (tag 1) and statisticTypes (tag 2). The copy constructor takes both
 * lists through copyOf, and fillTagValue takes them through immutableCopyOf. equals and hashCode
 * depend only on these two lists.
 */
package com.alipay.finscbff.markets.statistics;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketStatisticsRequestPB extends Message {
    public static final List<String> DEFAULT_MARKETTYPE = Collections.emptyList();
    public static final List<String> DEFAULT_STATISTICTYPES = Collections.emptyList();
    public static final int TAG_MARKETTYPE = 1;
    public static final int TAG_STATISTICTYPES = 2;

    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
    public List<String> marketType;
    @ProtoField(label = Label.REPEATED, tag = 2, type = Datatype.STRING)
    public List<String> statisticTypes;

    public MarketStatisticsRequestPB() {
    }

    public MarketStatisticsRequestPB(MarketStatisticsRequestPB message) {
        super(message);
        if (message != null) {
            this.marketType = copyOf(message.marketType);
            this.statisticTypes = copyOf(message.statisticTypes);
        }
    }

    public final boolean equals(Object obj) {
        MarketStatisticsRequestPB marketStatisticsRequestPB;
        return obj == this || ((obj instanceof MarketStatisticsRequestPB) && equals((List<?>) this.marketType, (List<?>) (marketStatisticsRequestPB = (MarketStatisticsRequestPB) obj).marketType) && equals((List<?>) this.statisticTypes, (List<?>) marketStatisticsRequestPB.statisticTypes));
    }

    /**
     * Each tag expects a List. Because the cast is raw, non-String elements are not rejected here.
     * An unknown tag leaves the request unchanged and still returns this.
     */
    public final MarketStatisticsRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.marketType = immutableCopyOf((List) value);
                break;
            case 2:
                this.statisticTypes = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Null lists count as 1 here, unlike null strings in the other messages. A request with
        // both lists null therefore hashes to 1*37 + 1 = 38.
        int hashCode2 = (this.marketType != null ? this.marketType.hashCode() : 1) * 37;
        if (this.statisticTypes != null) {
            i = this.statisticTypes.hashCode();
        } else {
            i = 1;
        }
        this.hashCode = hashCode2 + i;
        return this.hashCode;
    }
}
