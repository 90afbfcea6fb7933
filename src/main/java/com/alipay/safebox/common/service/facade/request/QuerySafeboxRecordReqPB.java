/*
 * Names one record to fetch, as a Wire protobuf message holding a session ID under tag 1 and a
 * record ID under tag 2. Copying, equality, hashing and fillTagValue all cover both fields.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 查询一个记录请求参数类
 * 
 */
public final class QuerySafeboxRecordReqPB extends Message {

    /** 业务请求会话ID */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizSessionId;

    /**
     * 本次请求的recordId
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String recordId;

    /**
     * Neither default is assigned to its field, so both IDs are null on a new instance.
     */
    public static final String DEFAULT_BIZSESSIONID = "";
    public static final String DEFAULT_RECORDID = "";

    public static final int TAG_BIZSESSIONID = 1;
    public static final int TAG_RECORDID = 2;

    public QuerySafeboxRecordReqPB() {
    }

    /**
     * super(other) runs before the null check because Java requires it first. A null source leaves
     * both IDs null.
     */
    public QuerySafeboxRecordReqPB(QuerySafeboxRecordReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        bizSessionId = other.bizSessionId;
        recordId = other.recordId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof QuerySafeboxRecordReqPB)) {
            return false;
        }
        QuerySafeboxRecordReqPB other = (QuerySafeboxRecordReqPB) o;
        // Both IDs must match. The same record ID under a different session ID gives an unequal
        // request.
        return equals(bizSessionId, other.bizSessionId) && equals(recordId, other.recordId);
    }

    /**
     * Both tags take a String cast, so a non-string value throws ClassCastException. Unknown tags
     * are ignored, and this is returned.
     */
    public QuerySafeboxRecordReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                bizSessionId = (String) value;
                break;
            case 2:
                recordId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Combines the two String hashes as bizSessionId*37 + recordId, with null counted as 0.
        // Example: both null gives 0, which is never treated as cached, so it is recomputed each
        // call.
        int result = hashCode;
        if (result == 0) {
            result = bizSessionId != null ? bizSessionId.hashCode() : 0;
            result = result * 37 + (recordId != null ? recordId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
