/*
 * Request message for a sub-list query, carrying a scene id, an inout integer and a
 * PagingCondition, each bound to a protobuf tag. A decoder fills it by tag number through
 * fillTagValue. equals and hashCode cover all three fields, and the hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QuerySubListReq extends Message {
    public static final Integer DEFAULT_INOUT = Integer.valueOf(0);
    public static final String DEFAULT_SCENEID = "";
    public static final int TAG_INOUT = 2;
    public static final int TAG_PAGING = 3;
    public static final int TAG_SCENEID = 1;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer inout;
    @ProtoField(tag = 3)
    public PagingCondition paging;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String sceneId;

    public QuerySubListReq() {
    }

    /**
     * paging is assigned by reference, so the copy and the source share one PagingCondition
     * object.
     */
    public QuerySubListReq(QuerySubListReq source) {
        super(source);
        if (source != null) {
            this.sceneId = source.sceneId;
            this.inout = source.inout;
            this.paging = source.paging;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuerySubListReq)) {
            return false;
        }
        QuerySubListReq other = (QuerySubListReq) obj;
        return equals(this.sceneId, other.sceneId) && equals(this.inout, other.inout)
                && equals(this.paging, other.paging);
    }

    /**
     * Tags other than 1 to 3 are ignored. A value of the wrong type throws ClassCastException at
     * the cast.
     */
    public final QuerySubListReq fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.sceneId = (String) obj;
                break;
            case 2:
                this.inout = (Integer) obj;
                break;
            case 3:
                this.paging = (PagingCondition) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // With every field null, the fold gives 0*37 + 0 = 0 and then 0*37 + 0 = 0. Because 0
        // means not cached, an empty request recomputes its hash on every call.
        if (hashCode == 0) {
            hashCode = ((this.sceneId != null ? this.sceneId.hashCode() : 0) * 37) + (this.inout != null ? this.inout.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.paging != null ? this.paging.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
