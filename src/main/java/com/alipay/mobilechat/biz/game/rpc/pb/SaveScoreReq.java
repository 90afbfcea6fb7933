/*
 * Wire protobuf request for ChatGameRpcService.saveGameInfo. receiverId and receiverUserType (tags
 * 1 and 2) and gameId (tag 3) match QueryScoreReq, and score (tag 4, INT64 as Long) carries the
 * value to store. The service answers it with a CommonRes.
 */
package com.alipay.mobilechat.biz.game.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SaveScoreReq extends Message {

    public static final String DEFAULT_RECEIVERID = "";

    public static final Integer DEFAULT_RECEIVERUSERTYPE = Integer.valueOf(0);

    public static final String DEFAULT_GAMEID = "";

    public static final Long DEFAULT_SCORE = Long.valueOf(0L);

    public static final int TAG_RECEIVERID = 1;
    public static final int TAG_RECEIVERUSERTYPE = 2;
    public static final int TAG_GAMEID = 3;
    public static final int TAG_SCORE = 4;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String receiverId;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer receiverUserType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String gameId;

    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long score;

    public SaveScoreReq() {
    }

    /**
     * Copies all four fields by reference from builder; passing null gives the same empty message
     * as the no-argument constructor.
     */
    public SaveScoreReq(SaveScoreReq builder) {
        super(builder);
        if (builder == null)
            return;
        receiverId = builder.receiverId;
        receiverUserType = builder.receiverUserType;
        gameId = builder.gameId;
        score = builder.score;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof SaveScoreReq))
            return false;
        SaveScoreReq other = (SaveScoreReq) object;
        return equals(receiverId, other.receiverId) && equals(receiverUserType, other.receiverUserType) && equals(gameId, other.gameId) && equals(score, other.score);
    }

    /**
     * Assigns the field for tags 1 to 4 and returns this so calls can chain. Tag 4 needs a Long,
     * so a boxed Integer score throws ClassCastException, and other tags are ignored.
     */
    public final SaveScoreReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_RECEIVERID:
                this.receiverId = (String) value;
                break;
            case TAG_RECEIVERUSERTYPE:
                this.receiverUserType = (Integer) value;
                break;
            case TAG_GAMEID:
                this.gameId = (String) value;
                break;
            case TAG_SCORE:
                this.score = (Long) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Computed lazily and stored in the inherited hashCode field, which is not cleared, so
        // assign fields before the first call. Example: with only score set to 5L, the steps give
        // 0, 0, 0 and then 0*37+5 = 5.
        int result = hashCode;
        if (result == 0) {
            result = receiverId != null ? receiverId.hashCode() : 0;
            result = result * 37 + (receiverUserType != null ? receiverUserType.hashCode() : 0);
            result = result * 37 + (gameId != null ? gameId.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
