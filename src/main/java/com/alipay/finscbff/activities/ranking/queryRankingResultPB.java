/*
 * Carries the reply to the ranking query as a Wire protobuf message. It holds a success flag, a
 * repeated list of RankingItemPB entries in otherRanking, a single nested RankingItemPB in
 * selfRanking, and two strings for date and time. Fields are set per tag by fillTagValue or copied
 * from another instance. equals and hashCode cover all five fields, and the hash is cached once
 * computed.
 */
package com.alipay.finscbff.activities.ranking;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class queryRankingResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_OTHERRANKING = 2;
    public static final int TAG_SELFRANKING = 3;
    public static final int TAG_DATE = 4;
    public static final int TAG_TIME = 5;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final List<RankingItemPB> DEFAULT_OTHERRANKING = Collections.emptyList();
    public static final String DEFAULT_DATE = "";
    public static final String DEFAULT_TIME = "";
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<RankingItemPB> otherRanking;
    @ProtoField(tag = 3)
    public RankingItemPB selfRanking;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String date;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String time;

    public queryRankingResultPB() {
    }

    public queryRankingResultPB(queryRankingResultPB builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            // The list goes through the inherited copyOf, while selfRanking is shared by
            // reference, so changes made to that nested entry show in both messages.
            this.otherRanking = copyOf(builder.otherRanking);
            this.selfRanking = builder.selfRanking;
            this.date = builder.date;
            this.time = builder.time;
        }
    }

    public final queryRankingResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                // Casts value to a raw List before storing it through the inherited
                // immutableCopyOf, so elements that are not RankingItemPB are not caught at this
                // point.
                this.otherRanking = immutableCopyOf((List) value);
                break;
            case 3:
                this.selfRanking = (RankingItemPB) value;
                break;
            case 4:
                this.date = (String) value;
                break;
            case 5:
                this.time = (String) value;
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof queryRankingResultPB)) {
            return false;
        } else {
            queryRankingResultPB result = (queryRankingResultPB) other;
            return equals(this.success, result.success) && equals(this.otherRanking, result.otherRanking) && equals(this.selfRanking, result.selfRanking) && equals(this.date, result.date) && equals(this.time, result.time);
        }
    }

    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            // A null list counts as 1, the same as an empty list's hash, so a null otherRanking
            // and an empty one hash alike. With every field null, the steps give 0, 1, 37, 1369,
            // then 50653.
            result = result * 37 + (this.otherRanking != null ? this.otherRanking.hashCode() : 1);
            result = result * 37 + (this.selfRanking != null ? this.selfRanking.hashCode() : 0);
            result = result * 37 + (this.date != null ? this.date.hashCode() : 0);
            result = result * 37 + (this.time != null ? this.time.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
