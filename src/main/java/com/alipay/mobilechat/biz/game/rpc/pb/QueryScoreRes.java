/*
 * Wire protobuf response to queryGameInfo. resultStatus and memo use tags 1 and 2, the same as in
 * CommonRes, and score, userId, headImg and nickName use tags 3 to 6. The class has the same shape
 * as the other messages here: public fields, a copying constructor, a tag-driven fillTagValue, and
 * field-by-field equals and hashCode.
 */
package com.alipay.mobilechat.biz.game.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryScoreRes extends Message {

    public static final Integer DEFAULT_RESULTSTATUS = Integer.valueOf(109);

    public static final String DEFAULT_MEMO = "";

    public static final Long DEFAULT_SCORE = Long.valueOf(0L);

    public static final String DEFAULT_USERID = "";

    public static final String DEFAULT_HEADIMG = "";

    public static final String DEFAULT_NICKNAME = "";

    public static final int TAG_RESULTSTATUS = 1;
    public static final int TAG_MEMO = 2;
    public static final int TAG_SCORE = 3;
    public static final int TAG_USERID = 4;
    public static final int TAG_HEADIMG = 5;
    public static final int TAG_NICKNAME = 6;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer resultStatus;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String memo;

    /**
     * Declared INT64, so it maps to Long; fillTagValue casts to Long, so an Integer passed for tag
     * 3 throws ClassCastException.
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long score;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String headImg;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String nickName;

    public QueryScoreRes() {
    }

    /**
     * Copies all six fields by reference from builder; a null builder gives the same empty message
     * as the no-argument constructor.
     */
    public QueryScoreRes(QueryScoreRes builder) {
        super(builder);
        if (builder == null)
            return;
        resultStatus = builder.resultStatus;
        memo = builder.memo;
        score = builder.score;
        userId = builder.userId;
        headImg = builder.headImg;
        nickName = builder.nickName;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof QueryScoreRes))
            return false;
        QueryScoreRes other = (QueryScoreRes) object;
        // Compares all six fields in tag order with the inherited null-aware equals helper and
        // stops at the first mismatch.
        return equals(resultStatus, other.resultStatus) && equals(memo, other.memo) && equals(score, other.score) && equals(userId, other.userId) && equals(headImg, other.headImg) && equals(nickName, other.nickName);
    }

    /**
     * Sets the field for tags 1 to 6 and returns this so calls can chain; other tags are ignored,
     * and a wrongly typed value throws ClassCastException.
     */
    public final QueryScoreRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_RESULTSTATUS:
                this.resultStatus = (Integer) value;
                break;
            case TAG_MEMO:
                this.memo = (String) value;
                break;
            case TAG_SCORE:
                this.score = (Long) value;
                break;
            case TAG_USERID:
                this.userId = (String) value;
                break;
            case TAG_HEADIMG:
                this.headImg = (String) value;
                break;
            case TAG_NICKNAME:
                this.nickName = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Folds the six field hashes left to right as result*37+next, with null counting as 0.
        // Example: resultStatus 1 and every other field null gives 1, 37, 1369, 50653, 1874161 and
        // then 69343957. That value is stored in the inherited hashCode field, and later calls
        // return it without recomputing.
        int result = hashCode;
        if (result == 0) {
            result = resultStatus != null ? resultStatus.hashCode() : 0;
            result = result * 37 + (memo != null ? memo.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (headImg != null ? headImg.hashCode() : 0);
            result = result * 37 + (nickName != null ? nickName.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
