/*
 * Returns the outcome of a publish call as a Wire protobuf message. It nests a
 * TmLifeCommonRpcResult and a TmLifeDynamicsDetailInfo beside an int32 count of remaining sends.
 * fillTagValue takes already-built nested message objects by tag. equals and hashHode delegate to
 * the nested messages' own equals and hashCode. The hash is cached in the inherited hashCode
 * field.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 发布动态的返回结果
 */
public final class TmLifeDynamicsPublishResponse extends Message {

    public static final int TAG_RESULT = 1;
    public static final int TAG_REMAININGSENDTIMES = 2;
    public static final int TAG_FEEDDETAILINFO = 3;
    /**
     * Only the count has a DEFAULT_ constant, and it is not assigned here, so an unset
     * remainingSendTimes is null.
     */
    public static final Integer DEFAULT_REMAININGSENDTIMES = 0;
    /**
     * RPC服务调用的结果
     */
    @ProtoField(tag = 1)
    public TmLifeCommonRpcResult result;

    /**
     * 剩余可发送的动态条数
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer remainingSendTimes;

    /**
     * feed的详细信息
     */
    @ProtoField(tag = 3)
    public TmLifeDynamicsDetailInfo feedDetailInfo;

    public TmLifeDynamicsPublishResponse() {
    }

    /**
     * The copy assigns the nested message references, so the copy and the source share the same
     * result and feedDetailInfo objects.
     */
    public TmLifeDynamicsPublishResponse(TmLifeDynamicsPublishResponse message) {
        super(message);
        if (message == null) return;
        this.result = message.result;
        this.remainingSendTimes = message.remainingSendTimes;
        this.feedDetailInfo = message.feedDetailInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDynamicsPublishResponse)) return false;
        TmLifeDynamicsPublishResponse another = (TmLifeDynamicsPublishResponse) obj;
        return equals(result, another.result)
            && equals(remainingSendTimes, another.remainingSendTimes)
            && equals(feedDetailInfo, another.feedDetailInfo);
    }

    /**
     * Nested values must already be instances of the exact field types, or the cast throws
     * ClassCastException. Unknown tags are ignored.
     */
    public final TmLifeDynamicsPublishResponse fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_RESULT: this.result = (TmLifeCommonRpcResult) value; break;
            case TAG_REMAININGSENDTIMES: this.remainingSendTimes = (Integer) value; break;
            case TAG_FEEDDETAILINFO: this.feedDetailInfo = (TmLifeDynamicsDetailInfo) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The local variable result shadows the field, so the field is reached as this.result.
            // A null nested message adds 0.
            result = this.result != null ? this.result.hashCode() : 0;
            result = result * 37 + (remainingSendTimes != null ? remainingSendTimes.hashCode() : 0);
            result = result * 37 + (feedDetailInfo != null ? feedDetailInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
