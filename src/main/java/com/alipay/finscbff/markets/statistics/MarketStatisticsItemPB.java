/*
 * Groups the statistics for one market: a marketType string (tag 1), repeated DirectionInfoPB
 * entries (tag 2) and repeated DistributionInfoPB entries (tag 3). It is itself the element type
 * of MarketStatisticsResultPB.marketStatisticsList. The copy constructor passes both lists through
 * copyOf, while fillTagValue stores them through immutableCopyOf. hashCode calls List.hashCode, so
 * each nested message's own hashCode feeds into this one.
 */
package com.alipay.finscbff.markets.statistics;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketStatisticsItemPB extends Message {
    public static final List<DirectionInfoPB> DEFAULT_DIRECTIONINFOS = Collections.emptyList();
    public static final List<DistributionInfoPB> DEFAULT_DISTRIBUTIONINFOS = Collections.emptyList();
    public static final String DEFAULT_MARKETTYPE = "";
    public static final int TAG_DIRECTIONINFOS = 2;
    public static final int TAG_DISTRIBUTIONINFOS = 3;
    public static final int TAG_MARKETTYPE = 1;

    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<DirectionInfoPB> directionInfos;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public List<DistributionInfoPB> distributionInfos;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String marketType;

    public MarketStatisticsItemPB() {
    }

    public MarketStatisticsItemPB(MarketStatisticsItemPB message) {
        super(message);
        if (message != null) {
            this.marketType = message.marketType;
            this.directionInfos = copyOf(message.directionInfos);
            this.distributionInfos = copyOf(message.distributionInfos);
        }
    }

    public final boolean equals(Object obj) {
        MarketStatisticsItemPB marketStatisticsItemPB;
        return obj == this || ((obj instanceof MarketStatisticsItemPB) && equals(this.marketType, (marketStatisticsItemPB = (MarketStatisticsItemPB) obj).marketType) && equals((List<?>) this.directionInfos, (List<?>) marketStatisticsItemPB.directionInfos) && equals((List<?>) this.distributionInfos, (List<?>) marketStatisticsItemPB.distributionInfos));
    }

    /**
     * Tags 2 and 3 cast value to a raw List, so element types are not checked here. A value of any
     * other type throws ClassCastException.
     */
    public final MarketStatisticsItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.marketType = (String) value;
                break;
            case 2:
                this.directionInfos = immutableCopyOf((List) value);
                break;
            case 3:
                this.distributionInfos = immutableCopyOf((List) value);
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
        // A null list adds 1 while a null marketType adds 0. With all three fields null the hash
        // is (0*37 + 1)*37 + 1 = 38. That is nonzero, so it is cached after the first call.
        int hashCode2 = ((this.marketType != null ? this.marketType.hashCode() : 0) * 37) + (this.directionInfos != null ? this.directionInfos.hashCode() : 1);
        if (this.distributionInfos != null) {
            i = this.distributionInfos.hashCode();
        } else {
            i = 1;
        }
        this.hashCode = (hashCode2 * 37) + i;
        return this.hashCode;
    }
}
