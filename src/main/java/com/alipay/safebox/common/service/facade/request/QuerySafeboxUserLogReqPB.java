/*
 * Asks for a number of user log entries, optionally limited to one action type, as a Wire protobuf
 * message under tags 1 to 3. The log entries themselves are carried by SafeboxUserLogPB, whose
 * actionType field is likewise a string. The copy constructor, equals, hashCode and fillTagValue
 * here must be kept over the same three fields.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 用户日志请求参数类
 * 
 */
public final class QuerySafeboxUserLogReqPB extends Message {

    /** 业务请求会话ID */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizSessionId;

    /** 指定的日志类型，为空表示无指定 */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String actionType;

    /** 获取的日志数量 */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer count;

    public static final String  DEFAULT_BIZSESSIONID  = "";
    public static final String  DEFAULT_ACTIONTYPE  = "";
    /**
     * These defaults are not assigned, so actionType and count are null on a new instance.
     */
    public static final Integer DEFAULT_COUNT = 0;

    public static final int TAG_BIZSESSIONID = 1;
    public static final int TAG_ACTIONTYPE = 2;
    public static final int TAG_COUNT = 3;

    public QuerySafeboxUserLogReqPB() {
    }

    /**
     * The null check follows super(other), which must be the first statement. A null source leaves
     * all three fields null.
     */
    public QuerySafeboxUserLogReqPB(QuerySafeboxUserLogReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        bizSessionId = other.bizSessionId;
        actionType = other.actionType;
        count = other.count;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof QuerySafeboxUserLogReqPB)) {
            return false;
        }
        QuerySafeboxUserLogReqPB other = (QuerySafeboxUserLogReqPB) o;
        // The request with a null actionType and the one with an empty actionType are compared as
        // different values here.
        return equals(bizSessionId, other.bizSessionId) && equals(actionType, other.actionType)
               && equals(count, other.count);
    }

    /**
     * Tags 1 and 2 are cast to String, and tag 3 is cast to Integer. A mismatched type throws
     * ClassCastException, and unknown tags are ignored.
     */
    public QuerySafeboxUserLogReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                bizSessionId = (String) value;
                break;
            case 2:
                actionType = (String) value;
                break;
            case 3:
                count = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Example: session null, actionType null, count 10 gives 0, then 0*37+0=0, then
        // 0*37+10=10, which is cached. A total of 0 is recomputed every call.
        int result = hashCode;
        if (result == 0) {
            result = bizSessionId != null ? bizSessionId.hashCode() : 0;
            result = result * 37 + (actionType != null ? actionType.hashCode() : 0);
            result = result * 37 + (count != null ? count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
