/*
 * Wire protobuf message holding a status code (resultStatus, tag 1, INT32) and a memo string (tag
 * 2). Its fields are public and are set directly, through the copying constructor, or through
 * fillTagValue. equals and hashCode compare both fields, and two nulls count as equal.
 */
package com.alipay.mobilechat.biz.game.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CommonRes extends Message {

    public static final Integer DEFAULT_RESULTSTATUS = Integer.valueOf(109);

    public static final String DEFAULT_MEMO = "";

    public static final int TAG_RESULTSTATUS = 1;
    public static final int TAG_MEMO = 2;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer resultStatus;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String memo;

    public CommonRes() {
    }

    /**
     * Copies both fields from builder; with a null builder both fields stay null.
     */
    public CommonRes(CommonRes builder) {
        super(builder);
        if (builder == null)
            return;
        resultStatus = builder.resultStatus;
        memo = builder.memo;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof CommonRes))
            return false;
        CommonRes other = (CommonRes) object;
        return equals(resultStatus, other.resultStatus) && equals(memo, other.memo);
    }

    /**
     * Sets the field whose tag matches and returns this for chaining; any other tag is ignored,
     * and a value of the wrong type throws ClassCastException.
     */
    public final CommonRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_RESULTSTATUS:
                this.resultStatus = (Integer) value;
                break;
            case TAG_MEMO:
                this.memo = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 there means it has not been
        // computed yet.
        int result = hashCode;
        if (result == 0) {
            result = resultStatus != null ? resultStatus.hashCode() : 0;
            result = result * 37 + (memo != null ? memo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
