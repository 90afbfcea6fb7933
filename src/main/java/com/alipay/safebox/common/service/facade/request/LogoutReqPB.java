/*
 * Holds the business session ID for a logout request as a Wire protobuf message with one string
 * field under tag 1. Copying, equality, hashing and fillTagValue all read or write only that
 * field.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 退出请求参数类
 * 
 */
public final class LogoutReqPB extends Message {

    /** 业务请求会话ID */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizSessionId;

    /**
     * This default is not applied to bizSessionId, which stays null on a new instance.
     */
    public static final String DEFAULT_BIZSESSIONID = "";

    public static final int TAG_BIZSESSIONID = 1;

    public LogoutReqPB() {
    }

    /**
     * super(other) must come first, so the null check follows it. A null source leaves
     * bizSessionId null.
     */
    public LogoutReqPB(LogoutReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        bizSessionId = other.bizSessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof LogoutReqPB)) {
            return false;
        }
        LogoutReqPB other = (LogoutReqPB) o;
        return equals(bizSessionId, other.bizSessionId);
    }

    /**
     * Tag 1 sets bizSessionId through a String cast, so a value of another type throws
     * ClassCastException. Any other tag is ignored.
     */
    public LogoutReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                bizSessionId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // The cached hash is reused only when it is nonzero. A null session ID hashes to 0 and is
        // therefore recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = bizSessionId != null ? bizSessionId.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }
}
