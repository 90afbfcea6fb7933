/*
 * Wire protobuf request naming the receiver (receiverId, tag 1; receiverUserType, tag 2) and the
 * game (gameId, tag 3) whose score is asked for. Callers fill the public fields directly or
 * through fillTagValue, then pass the message to ChatGameRpcService.queryGameInfo.
 */
package com.alipay.mobilechat.biz.game.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryScoreReq extends Message {

    public static final String DEFAULT_RECEIVERID = "";

    public static final Integer DEFAULT_RECEIVERUSERTYPE = Integer.valueOf(0);

    public static final String DEFAULT_GAMEID = "";

    public static final int TAG_RECEIVERID = 1;
    public static final int TAG_RECEIVERUSERTYPE = 2;
    public static final int TAG_GAMEID = 3;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String receiverId;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer receiverUserType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String gameId;

    public QueryScoreReq() {
    }

    /**
     * Copies all three fields by reference; a null builder leaves every field null, like the
     * no-argument constructor.
     */
    public QueryScoreReq(QueryScoreReq builder) {
        super(builder);
        if (builder == null)
            return;
        receiverId = builder.receiverId;
        receiverUserType = builder.receiverUserType;
        gameId = builder.gameId;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof QueryScoreReq))
            return false;
        QueryScoreReq other = (QueryScoreReq) object;
        return equals(receiverId, other.receiverId) && equals(receiverUserType, other.receiverUserType) && equals(gameId, other.gameId);
    }

    /**
     * Maps a tag to its field: tags 1 and 3 expect a String and tag 2 an Integer, and a mismatch
     * throws ClassCastException. Unknown tags change nothing.
     */
    public final QueryScoreReq fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Computed once and kept in the inherited hashCode field, which is not cleared on change,
        // so set fields before the first call. With all fields null the result is 0, so it is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = receiverId != null ? receiverId.hashCode() : 0;
            result = result * 37 + (receiverUserType != null ? receiverUserType.hashCode() : 0);
            result = result * 37 + (gameId != null ? gameId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
