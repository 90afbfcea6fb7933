/*
 * Holds one ranking entry as a Wire protobuf message with nine optional fields, each bound to a
 * tag from 1 to 9 that matches its TAG_ constant. Fields are filled either one at a time through
 * fillTagValue, keyed by tag, or all at once by copying another instance. equals and hashCode then
 * compare and hash all nine fields. The hash is cached in the inherited hashCode field, so every
 * field should be set before the first hashCode call, because later changes are not reflected in
 * the cached value.
 */
package com.alipay.finscbff.activities.ranking;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RankingItemPB extends Message {
    public static final int TAG_NICKNAME = 1;
    public static final int TAG_HEADSCULPTURE = 2;
    public static final int TAG_TITLE = 3;
    public static final int TAG_WINRATE = 4;
    public static final int TAG_PARTICIPATECOUNT = 5;
    public static final int TAG_STARCOUNT = 6;
    public static final int TAG_SEASONRANK = 7;
    public static final int TAG_USERID = 8;
    public static final int TAG_ISSELF = 9;
    /**
     * Defaults for unset fields. The fields themselves start as null, and this class never assigns
     * these values to them.
     */
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_HEADSCULPTURE = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_WINRATE = "";
    public static final Integer DEFAULT_PARTICIPATECOUNT = 0;
    public static final Integer DEFAULT_STARCOUNT = 0;
    public static final Integer DEFAULT_SEASONRANK = 0;
    public static final String DEFAULT_USERID = "";
    public static final Boolean DEFAULT_ISSELF = false;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String nickName;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String HeadSculpture;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String winRate;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer participateCount;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer starCount;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer seasonRank;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public Boolean isSelf;

    public RankingItemPB() {
    }

    /**
     * Takes every field reference from builder. A null builder leaves all fields null, and the
     * shared Integer, String and Boolean values are immutable.
     */
    public RankingItemPB(RankingItemPB builder) {
        super(builder);
        if (builder != null) {
            this.nickName = builder.nickName;
            this.HeadSculpture = builder.HeadSculpture;
            this.title = builder.title;
            this.winRate = builder.winRate;
            this.participateCount = builder.participateCount;
            this.starCount = builder.starCount;
            this.seasonRank = builder.seasonRank;
            this.userId = builder.userId;
            this.isSelf = builder.isSelf;
        }
    }

    /**
     * Sets the field whose protobuf tag is given, casting value to that field's type, so a value
     * of the wrong type throws ClassCastException. A tag outside 1 to 9 is ignored. Returns this
     * so calls can be chained.
     */
    public final RankingItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.nickName = (String) value;
                break;
            case 2:
                this.HeadSculpture = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.winRate = (String) value;
                break;
            case 5:
                this.participateCount = (Integer) value;
                break;
            case 6:
                this.starCount = (Integer) value;
                break;
            case 7:
                this.seasonRank = (Integer) value;
                break;
            case 8:
                this.userId = (String) value;
                break;
            case 9:
                this.isSelf = (Boolean) value;
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RankingItemPB)) {
            return false;
        } else {
            RankingItemPB item = (RankingItemPB) other;
            // Compares all nine fields in tag order with the inherited null-safe helper and stops
            // at the first mismatch.
            return equals(this.nickName, item.nickName) && equals(this.HeadSculpture, item.HeadSculpture) && equals(this.title, item.title) && equals(this.winRate, item.winRate) && equals(this.participateCount, item.participateCount) && equals(this.starCount, item.starCount) && equals(this.seasonRank, item.seasonRank) && equals(this.userId, item.userId) && equals(this.isSelf, item.isSelf);
        }
    }

    public final int hashCode() {
        // Zero means the hash has not been computed yet, so a hash that truly works out to 0 is
        // rebuilt on every call. With all nine fields null, each step yields 0 and nothing is
        // cached.
        int result = this.hashCode;
        if (result == 0) {
            result = this.nickName != null ? this.nickName.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0
            // and int overflow wrapping. With only nickName and title set, nickName's hash ends up
            // multiplied by 37 eight times and title's six times.
            result = result * 37 + (this.HeadSculpture != null ? this.HeadSculpture.hashCode() : 0);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.winRate != null ? this.winRate.hashCode() : 0);
            result = result * 37 + (this.participateCount != null ? this.participateCount.hashCode() : 0);
            result = result * 37 + (this.starCount != null ? this.starCount.hashCode() : 0);
            result = result * 37 + (this.seasonRank != null ? this.seasonRank.hashCode() : 0);
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.isSelf != null ? this.isSelf.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
