/*
 * Represents a request keyed by a business number, a business type and a 64-bit gmtCreate value,
 * as a Wire protobuf message. Fields are filled by tag and copied by reference in the copy
 * constructor. equals and hashCode read them in tag order.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QuerySubListBasicComReq extends Message {

    public static final int TAG_BIZNO = 1;
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_GMTCREATE = 3;
    /**
     * The static block sets the gmtCreate default to 0L. It is a constant only and is never
     * assigned to instances.
     */
    public static final Long DEFAULT_GMTCREATE;
    public static final String DEFAULT_BIZNO = "";
    public static final String DEFAULT_BIZTYPE = "";
    @ProtoField(tag = TAG_BIZNO, type = Datatype.STRING)
    public String bizNo;
    @ProtoField(tag = TAG_BIZTYPE, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = TAG_GMTCREATE, type = Datatype.INT64)
    public Long gmtCreate;

    public QuerySubListBasicComReq() {
    }

    public QuerySubListBasicComReq(QuerySubListBasicComReq message) {
        super(message);
        if (message != null) {
            this.bizNo = message.bizNo;
            this.bizType = message.bizType;
            // All three fields hold immutable types, so reassigning a field on the source later
            // does not affect this copy.
            this.gmtCreate = message.gmtCreate;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuerySubListBasicComReq)) {
            return false;
        }
        QuerySubListBasicComReq querySubListBasicComReq = (QuerySubListBasicComReq) obj;
        return equals(this.bizNo, querySubListBasicComReq.bizNo) && equals(this.bizType, querySubListBasicComReq.bizType)
                && equals(this.gmtCreate, querySubListBasicComReq.gmtCreate);
    }

    /**
     * Computes (bizNo hash * 37 + bizType hash) * 37 + gmtCreate hash, with null fields counting
     * as 0, and caches the result. Long.hashCode folds the high and low 32 bits together, so
     * gmtCreate = 5 alone gives 5. A zero result is recomputed on every call.
     */
    @Override
    public final int hashCode() {
        int i;
        int i2 = 0;
        int i3 = this.hashCode;
        if (i3 == 0) {
            int hashCode;
            if (this.bizNo != null) {
                hashCode = this.bizNo.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode *= 37;
            if (this.bizType != null) {
                i = this.bizType.hashCode();
            } else {
                i = 0;
            }
            i = (hashCode + i) * 37;
            if (this.gmtCreate != null) {
                i2 = this.gmtCreate.hashCode();
            }
            i2 += i;
            this.hashCode = i2;
            i3 = i2;
        }
        return i3;
    }

    /**
     * Tag 3 expects a Long, so passing an Integer throws ClassCastException rather than widening.
     * Unknown tags are ignored.
     */
    public final QuerySubListBasicComReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_BIZNO /*1*/:
                this.bizNo = (String) value;
                break;
            case TAG_BIZTYPE /*2*/:
                this.bizType = (String) value;
                break;
            case TAG_GMTCREATE /*3*/:
                this.gmtCreate = (Long) value;
                break;
        }
        return this;
    }

    static {
        DEFAULT_GMTCREATE = Long.valueOf(0);
    }
}
