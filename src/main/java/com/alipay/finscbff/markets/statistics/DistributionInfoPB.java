/*
 * Holds one distribution entry as two string fields, distribution (tag 1) and num (tag 2), and is
 * the element type of MarketStatisticsItemPB.distributionInfos. It builds, copies, fills by tag
 * and compares the same way as DirectionInfoPB, with one field fewer.
 */
package com.alipay.finscbff.markets.statistics;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DistributionInfoPB extends Message {
    public static final String DEFAULT_DISTRIBUTION = "";
    public static final String DEFAULT_NUM = "";
    public static final int TAG_DISTRIBUTION = 1;
    public static final int TAG_NUM = 2;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String distribution;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String num;

    public DistributionInfoPB() {
    }

    public DistributionInfoPB(DistributionInfoPB message) {
        super(message);
        if (message != null) {
            this.distribution = message.distribution;
            this.num = message.num;
        }
    }

    public final boolean equals(Object obj) {
        DistributionInfoPB distributionInfoPB;
        return obj == this || ((obj instanceof DistributionInfoPB) && equals(this.distribution, (distributionInfoPB = (DistributionInfoPB) obj).distribution) && equals(this.num, distributionInfoPB.num));
    }

    /**
     * Tags other than 1 and 2 leave the message unchanged, but this is still returned.
     */
    public final DistributionInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.distribution = (String) value;
                break;
            case 2:
                this.num = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Example: if distribution hashes to 5 and num is null, the result is 5*37 + 0 = 185. With
        // both fields null the result is 0, which the cache treats as unset.
        int hashCode2 = ((this.distribution != null ? this.distribution.hashCode() : 0) * 37) + (this.num != null ? this.num.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }
}
