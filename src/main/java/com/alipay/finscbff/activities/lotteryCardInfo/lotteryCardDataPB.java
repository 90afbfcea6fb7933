/*
 * Holds the daily statistics shown on the lottery card as a Wire protobuf message: two ratios kept
 * as strings and a 64-bit jackpot amount. It is nested under tag 3 of
 * queryLotteryCardInfosResultPB. Its fields start null and are set either directly or through
 * fillTagValue. All three fields take part in equals and hashCode.
 */
package com.alipay.finscbff.activities.lotteryCardInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class lotteryCardDataPB extends Message {

    /**
     * The ratios are typed as strings rather than numbers, so this class checks no numeric format
     * or range, and none of these defaults is assigned here.
     */
    public static final String DEFAULT_DAILYBULLISHRATIO = "";
    public static final String DEFAULT_DAILYBEARISHRATIO = "";
    public static final Long DEFAULT_DAILYJACKPOT = 0L;

    public static final int TAG_DAILYBULLISHRATIO = 1;
    public static final int TAG_DAILYBEARISHRATIO = 2;
    public static final int TAG_DAILYJACKPOT = 3;

    /**
     * 今日唱多比
     */
    @ProtoField(tag = TAG_DAILYBULLISHRATIO, type = Datatype.STRING)
    public String dailyBullishRatio;

    /**
     * 今日唱空比
     */
    @ProtoField(tag = TAG_DAILYBEARISHRATIO, type = Datatype.STRING)
    public String dailyBearishRatio;

    /**
     * INT64 maps to Long, so the jackpot can hold any 64-bit value, and no range or sign is
     * checked.
     */
    @ProtoField(tag = TAG_DAILYJACKPOT, type = Datatype.INT64)
    public Long dailyJackpot;

    public lotteryCardDataPB() {
    }

    /**
     * A null source leaves all three fields null.
     */
    public lotteryCardDataPB(lotteryCardDataPB other) {
        super(other);
        if (other != null) {
            this.dailyBullishRatio = other.dailyBullishRatio;
            this.dailyBearishRatio = other.dailyBearishRatio;
            this.dailyJackpot = other.dailyJackpot;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof lotteryCardDataPB))
            return false;
        lotteryCardDataPB other = (lotteryCardDataPB) obj;
        return equals(dailyBullishRatio, other.dailyBullishRatio)
               && equals(dailyBearishRatio, other.dailyBearishRatio)
               && equals(dailyJackpot, other.dailyJackpot);
    }

    /**
     * A jackpot passed as an Integer rather than a Long fails the cast with ClassCastException.
     */
    public final lotteryCardDataPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DAILYBULLISHRATIO:
                dailyBullishRatio = (String) value;
                break;
            case TAG_DAILYBEARISHRATIO:
                dailyBearishRatio = (String) value;
                break;
            case TAG_DAILYJACKPOT:
                dailyJackpot = (Long) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Long.hashCode folds the high and low 32 bits together. For example, jackpot 5 with
            // both ratios null gives (0*37+0)*37+5 = 5.
            hashCode = ((dailyBullishRatio != null ? dailyBullishRatio.hashCode() : 0) * 37
                       + (dailyBearishRatio != null ? dailyBearishRatio.hashCode() : 0))
                       * 37 + (dailyJackpot != null ? dailyJackpot.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
