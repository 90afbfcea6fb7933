/*
 * Holds the outcome of an unfollow call with the same four fields and tags as the follow response:
 * a success flag, an int32 result code, a result message and the follow action text. fillTagValue
 * sets fields by tag number. equals and hashCode read the fields in that same tag order. The hash
 * is cached in the inherited hashCode field, so fields should be set before the first hashCode
 * call.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 用户执行 unfollow 操作的返回结果
 */
public final class TmLifeDoUnFollowResponse extends Message {

    /**
     * The tag constants are shared by the ProtoField annotations and the fillTagValue switch, so
     * any renumbering has to change both.
     */
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_FOLLOWACTION = 4;
    /**
     * The DEFAULT_ values are never copied into the fields here; an absent field stays null.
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

    public TmLifeDoUnFollowResponse() {
    }

    /**
     * The copy shares the source's boxed and String values by reference. This is harmless because
     * those types cannot be changed in place.
     */
    public TmLifeDoUnFollowResponse(TmLifeDoUnFollowResponse message) {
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
        // The instanceof check is on this exact class, so a follow response with identical field
        // values is never equal to this one.
        if (!(obj instanceof TmLifeDoUnFollowResponse)) return false;
        TmLifeDoUnFollowResponse another = (TmLifeDoUnFollowResponse) obj;
        return equals(success, another.success)
            && equals(resultCode, another.resultCode)
            && equals(resultMsg, another.resultMsg)
            && equals(followAction, another.followAction);
    }

    /**
     * An unknown tag leaves the message unchanged, and a mismatched value type throws
     * ClassCastException at the cast.
     */
    public final TmLifeDoUnFollowResponse fillTagValue(int tag, Object value) {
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
        // For example, success false and resultCode 1 with both strings null give 1237, then
        // 45770, then 1693490, then 62659130. That value is cached because it is non-zero.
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
