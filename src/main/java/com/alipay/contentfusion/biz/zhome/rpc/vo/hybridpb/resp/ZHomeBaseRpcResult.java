/*
 * Holds the shared status block of the home RPC responses as a Wire protobuf message: success
 * flag, result code, follow-action, ext string, memo and last update time. FetchGroupCardResp,
 * FetchLatestResp and FetchNextResp hold it at tag 1 as their base field. The copy constructor and
 * fillTagValue set the six fields, and equals and hashCode cover the same six. The hash is cached
 * in the inherited hashCode field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ZHomeBaseRpcResult extends Message {

    /**
     * Fields start null, so these zero values are what a reader substitutes for an absent field;
     * they are not assigned here.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
    public static final String DEFAULT_MEMO = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final String DEFAULT_BASEEXT = "";
    public static final Long DEFAULT_LASTUPDATETIME = Long.valueOf(0L);
    /**
     * 结果状态
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 结果code
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;
    /**
     * follow-action
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String followAction;
    /**
     * 扩展信息
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String baseExt;
    /**
     * 错误描述
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String memo;
    /**
     * 最后更新时间
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long lastUpdateTime;

    public ZHomeBaseRpcResult() {
    }

    /**
     * A null source leaves every field null. The assignment order here (memo before followAction)
     * differs from tag order but has no effect, since each line is independent.
     */
    public ZHomeBaseRpcResult(ZHomeBaseRpcResult builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.memo = builder.memo;
            this.followAction = builder.followAction;
            this.baseExt = builder.baseExt;
            this.lastUpdateTime = builder.lastUpdateTime;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ZHomeBaseRpcResult)) {
            return false;
        }
        ZHomeBaseRpcResult o = (ZHomeBaseRpcResult)object;
        // Every field is cast to Object to reach the Object overload of the inherited equals
        // helper, since there are no list fields.
        return equals((Object)(this.success), (Object)(o.success))
               && equals((Object)(this.resultCode), (Object)(o.resultCode))
               && equals((Object)(this.memo), (Object)(o.memo))
               && equals((Object)(this.followAction), (Object)(o.followAction))
               && equals((Object)(this.baseExt), (Object)(o.baseExt))
               && equals((Object)(this.lastUpdateTime), (Object)(o.lastUpdateTime));
    }

    public final ZHomeBaseRpcResult fillTagValue(int tag, Object value) {
        // Cases follow tag order, so memo is tag 5 even though equals and hashCode handle it
        // before followAction. Unknown tags are ignored.
        switch (tag) {
            case 1:
                this.success = (Boolean)value;
                break;
            case 2:
                this.resultCode = (Integer)value;
                break;
            case 3:
                this.followAction = (String)value;
                break;
            case 4:
                this.baseExt = (String)value;
                break;
            case 5:
                this.memo = (String)value;
                break;
            case 6:
                this.lastUpdateTime = (Long)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // If every field is null the computed result is 0. That equals the not-computed marker, so
        // the hash is rebuilt on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
            result = result * 37 + (this.followAction != null ? this.followAction.hashCode() : 0);
            result = result * 37 + (this.baseExt != null ? this.baseExt.hashCode() : 0);
            result = result * 37 + (this.lastUpdateTime != null ? this.lastUpdateTime.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_FOLLOWACTION = 3;
    public static final int TAG_BASEEXT = 4;
    public static final int TAG_MEMO = 5;
    public static final int TAG_LASTUPDATETIME = 6;
}
