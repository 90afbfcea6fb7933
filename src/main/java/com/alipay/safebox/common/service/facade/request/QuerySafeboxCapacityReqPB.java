/*
 * Holds the session ID for a capacity query as a Wire protobuf message with one string field under
 * tag 1. The constants come before the field here, but the field's tag still matches
 * TAG_BIZSESSIONID.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 容量查询请求参数类
 * 
 * 
 */
public final class QuerySafeboxCapacityReqPB extends Message {

    /**
     * This default is not assigned to bizSessionId, so the field is null until it is set.
     */
    public static final String DEFAULT_BIZSESSIONID = "";

    public static final int TAG_BIZSESSIONID = 1;

    /** 业务请求会话ID */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizSessionId;

    public QuerySafeboxCapacityReqPB() {
    }

    /**
     * Java requires super(other) first, so the null check follows it. A null source leaves
     * bizSessionId null.
     */
    public QuerySafeboxCapacityReqPB(QuerySafeboxCapacityReqPB other) {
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
        if (!(o instanceof QuerySafeboxCapacityReqPB)) {
            return false;
        }
        QuerySafeboxCapacityReqPB other = (QuerySafeboxCapacityReqPB) o;
        return equals(bizSessionId, other.bizSessionId);
    }

    /**
     * Sets bizSessionId for tag 1 through a String cast. Other tags are ignored, and this is
     * returned for chaining.
     */
    public QuerySafeboxCapacityReqPB fillTagValue(int tag, Object value) {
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
        // The hash is the session ID's String hash, cached in the inherited field once it is
        // nonzero. A null ID gives 0, which is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = bizSessionId != null ? bizSessionId.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }
}
