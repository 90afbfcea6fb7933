/*
 * Asks for one page of safebox records, as a Wire protobuf message holding a session ID, a page
 * index and a page size under tags 1 to 3. The copy constructor, equals, hashCode and fillTagValue
 * all cover the same three fields, so they must change together.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 查询一个记录列表请求参数类
 * 
 */
public final class QuerySafeboxRecordListReqPB extends Message {

    /** 业务请求会话ID */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizSessionId;

    /** 查询第几页的记录信息 */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer pageIndex;

    /** 每页数量 */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer pageSize;

    public static final String  DEFAULT_BIZSESSIONID  = "";
    /**
     * These zero defaults are not applied to the fields, so pageIndex and pageSize are null on a
     * new instance, not 0.
     */
    public static final Integer DEFAULT_PAGEINDEX = 0;
    public static final Integer DEFAULT_PAGESIZE  = 0;

    public static final int TAG_BIZSESSIONID = 1;
    public static final int TAG_PAGEINDEX = 2;
    public static final int TAG_PAGESIZE = 3;

    public QuerySafeboxRecordListReqPB() {
    }

    /**
     * The null check follows super(other), which must be the first statement. A null source leaves
     * all three fields null.
     */
    public QuerySafeboxRecordListReqPB(QuerySafeboxRecordListReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        bizSessionId = other.bizSessionId;
        pageIndex = other.pageIndex;
        pageSize = other.pageSize;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof QuerySafeboxRecordListReqPB)) {
            return false;
        }
        QuerySafeboxRecordListReqPB other = (QuerySafeboxRecordListReqPB) o;
        // All three fields must match for two requests to be equal. The same session asking for
        // different pages gives unequal requests.
        return equals(bizSessionId, other.bizSessionId) && equals(pageIndex, other.pageIndex)
               && equals(pageSize, other.pageSize);
    }

    /**
     * Tag 1 is cast to String, and tags 2 and 3 are cast to Integer. A wrong value type throws
     * ClassCastException, and unknown tags are ignored.
     */
    public QuerySafeboxRecordListReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                bizSessionId = (String) value;
                break;
            case 2:
                pageIndex = (Integer) value;
                break;
            case 3:
                pageSize = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Example: session null, pageIndex 1, pageSize 20 gives 0*37+1=1, then 1*37+20=57. A
        // nonzero result is cached in the inherited field. A result of 0 is recomputed each call.
        int result = hashCode;
        if (result == 0) {
            result = bizSessionId != null ? bizSessionId.hashCode() : 0;
            result = result * 37 + (pageIndex != null ? pageIndex.hashCode() : 0);
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
