/*
 * Response of MarketsStatistics.query. It holds a success flag (tag 1), the resultCode, resultDesc
 * and resultView strings (tags 2 to 4), a hidden flag (tag 5) and the per-market
 * MarketStatisticsItemPB list (tag 6). DEFAULT_SUCCESS and DEFAULT_HIDDEN are false, but no
 * constructor assigns them. A new message, or one copied from null, therefore has null Booleans,
 * and code reading success or hidden must handle null. Copying, tag filling, equality and the
 * cached hash work as in the other messages in this package, with the item list nesting two
 * further message levels.
 */
package com.alipay.finscbff.markets.statistics;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MarketStatisticsResultPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_HIDDEN = 5;
    public static final int TAG_MARKETSTATISTICSLIST = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Boolean DEFAULT_HIDDEN = false;
    public static final List<MarketStatisticsItemPB> DEFAULT_MARKETSTATISTICSLIST = Collections.emptyList();

    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean hidden;
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<MarketStatisticsItemPB> marketStatisticsList;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public MarketStatisticsResultPB() {
    }

    public MarketStatisticsResultPB(MarketStatisticsResultPB message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.resultCode = message.resultCode;
            this.resultDesc = message.resultDesc;
            this.resultView = message.resultView;
            this.hidden = message.hidden;
            this.marketStatisticsList = copyOf(message.marketStatisticsList);
        }
    }

    public final boolean equals(Object obj) {
        MarketStatisticsResultPB marketStatisticsResultPB;
        return obj == this || ((obj instanceof MarketStatisticsResultPB) && equals(this.success, (marketStatisticsResultPB = (MarketStatisticsResultPB) obj).success) && equals(this.resultCode, marketStatisticsResultPB.resultCode) && equals(this.resultDesc, marketStatisticsResultPB.resultDesc) && equals(this.resultView, marketStatisticsResultPB.resultView) && equals(this.hidden, marketStatisticsResultPB.hidden) && equals(this.marketStatisticsList, marketStatisticsResultPB.marketStatisticsList));
    }

    /**
     * Tags 1 and 5 cast value to Boolean and tags 2 to 4 cast it to String, so a mismatched type
     * throws ClassCastException. Tag 6 accepts a raw List of items.
     */
    public final MarketStatisticsResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.hidden = (Boolean) value;
                break;
            case 6:
                this.marketStatisticsList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Fields fold in the order success, resultCode, resultDesc, resultView, hidden, then the
        // list, multiplying by 37 at each step. Null singular fields add 0 and a null list adds 1.
        // So a result with every field null hashes to 0*37 + 1 = 1.
        int hashCode2 = (((((((((this.success != null ? this.success.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37) + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37) + (this.hidden != null ? this.hidden.hashCode() : 0)) * 37 + (this.marketStatisticsList != null ? this.marketStatisticsList.hashCode() : 1);
        this.hashCode = hashCode2;
        return hashCode2;
    }
}
