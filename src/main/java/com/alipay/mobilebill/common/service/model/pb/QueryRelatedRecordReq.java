/*
 * Carries a business type and a group business number as a two-string Wire protobuf request.
 * Copying, equality, hashing and by-tag filling all cover the same two fields.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryRelatedRecordReq extends Message {

    public static final int TAG_BIZTYPE = 1;
    public static final int TAG_GROUPBIZNO = 2;
    /**
     * The defaults are constants only. New instances and copies keep null fields until they are
     * set.
     */
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_GROUPBIZNO = "";
    @ProtoField(tag = TAG_BIZTYPE, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = TAG_GROUPBIZNO, type = Datatype.STRING)
    public String groupBizNo;

    public QueryRelatedRecordReq() {
    }

    public QueryRelatedRecordReq(QueryRelatedRecordReq message) {
        super(message);
        if (message != null) {
            this.bizType = message.bizType;
            this.groupBizNo = message.groupBizNo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QueryRelatedRecordReq)) {
            return false;
        }
        QueryRelatedRecordReq queryRelatedRecordReq = (QueryRelatedRecordReq) obj;
        return equals(this.bizType, queryRelatedRecordReq.bizType) && equals(this.groupBizNo, queryRelatedRecordReq.groupBizNo);
    }

    @Override
    public final int hashCode() {
        // i starts as the cached value, which is 0 inside the branch, so it keeps 0 as
        // groupBizNo's share when that field is null. The result is bizType hash * 37 + groupBizNo
        // hash.
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            if (this.bizType != null) {
                i2 = this.bizType.hashCode();
            } else {
                i2 = 0;
            }
            i2 *= 37;
            if (this.groupBizNo != null) {
                i = this.groupBizNo.hashCode();
            }
            i += i2;
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Tag 1 sets bizType and tag 2 sets groupBizNo. Any other tag is ignored, and the method
     * returns this.
     */
    public final QueryRelatedRecordReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_BIZTYPE /*1*/:
                this.bizType = (String) value;
                break;
            case TAG_GROUPBIZNO /*2*/:
                this.groupBizNo = (String) value;
                break;
        }
        return this;
    }
}
