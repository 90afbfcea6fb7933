/*
 * Holds the outcome of a follow call as a Wire protobuf message with four optional fields: a
 * success flag, an int32 result code, a result message and the follow action text. Decoded values
 * reach the fields through fillTagValue, which maps each protobuf tag number to one field. equals
 * and hashCode then compare and hash the same four fields in tag order. hashCode caches its result
 * in the inherited hashCode field, so all fields should be filled before it is first called.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 用户执行 follow 操作的返回结果
 */
public final class TmLifeDoFollowResponse extends Message {

    /**
     * These tag numbers match the ProtoField tags on the fields below and are the keys that
     * fillTagValue switches on.
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_FOLLOWACTION = 4;
    /**
     * No constructor here assigns the DEFAULT_ values, so an unset field reads as null rather than
     * false, 0 or an empty string.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    /**
     * 返回true表示执行成功，false表示执行失败
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * 结果码
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;

    /**
     * 结果描述
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;

    /**
     * follow操作的显示文字
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String followAction;

    public TmLifeDoFollowResponse() {
    }

    public TmLifeDoFollowResponse(TmLifeDoFollowResponse message) {
        super(message);
        if (message == null) return;
        this.success = message.success;
        this.resultCode = message.resultCode;
        this.resultMsg = message.resultMsg;
        this.followAction = message.followAction;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDoFollowResponse)) return false;
        TmLifeDoFollowResponse another = (TmLifeDoFollowResponse) obj;
        return equals(success, another.success)
            && equals(resultCode, another.resultCode)
            && equals(resultMsg, another.resultMsg)
            && equals(followAction, another.followAction);
    }

    /**
     * An unknown tag is ignored and leaves the message unchanged. A value of the wrong boxed type
     * for a known tag fails the cast with ClassCastException.
     */
    public final TmLifeDoFollowResponse fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_SUCCESS: this.success = (Boolean) value; break;
            case TAG_RESULTCODE: this.resultCode = (Integer) value; break;
            case TAG_RESULTMSG: this.resultMsg = (String) value; break;
            case TAG_FOLLOWACTION: this.followAction = (String) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means the hash is not computed yet. For example, success true, resultCode 0
        // and two null strings give 1231, then 45547, then 1685239, then 62353843, and that last
        // value is cached.
        int result = this.hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            result = result * 37 + (resultMsg != null ? resultMsg.hashCode() : 0);
            result = result * 37 + (followAction != null ? followAction.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
