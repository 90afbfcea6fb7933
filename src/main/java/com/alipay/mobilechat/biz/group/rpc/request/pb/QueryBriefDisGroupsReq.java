/*
 * Wire protobuf message with two string fields, thridNo (tag 1) and bizType (tag 2), which callers
 * set directly, copy from another request, or assign by tag number; equality and hashing cover
 * both fields in that order.
 */
package com.alipay.mobilechat.biz.group.rpc.request.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QueryBriefDisGroupsReq extends Message {

    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_THRIDNO = "";
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_THRIDNO = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String thridNo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizType;

    public QueryBriefDisGroupsReq() {
    }

    /**
     * Field-by-field copy; passing null yields an instance whose two fields are still null.
     */
    public QueryBriefDisGroupsReq(QueryBriefDisGroupsReq querybriefdisgroupsreq) {
        super(querybriefdisgroupsreq);
        if (querybriefdisgroupsreq != null) {
            thridNo = querybriefdisgroupsreq.thridNo;
            bizType = querybriefdisgroupsreq.bizType;
        }
    }

    /**
     * Two requests are equal only when thridNo and bizType each match through the inherited
     * two-argument equals.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QueryBriefDisGroupsReq)) {
            return false;
        } else {
            QueryBriefDisGroupsReq querybriefdisgroupsreq = (QueryBriefDisGroupsReq) obj;
            return equals(thridNo, querybriefdisgroupsreq.thridNo) && equals(bizType, querybriefdisgroupsreq.bizType);
        }
    }

    /**
     * Tag 1 sets thridNo and tag 2 sets bizType; any other tag changes nothing, and the cast
     * throws ClassCastException if value is not a String.
     */
    public final QueryBriefDisGroupsReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1: // '\001'
                thridNo = (String) value;
                break;

            case 2: // '\002'
                bizType = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning uncomputed; thridNo "a" and
        // bizType null give 97 * 37 + 0 = 3589.
        int i = hashCode;
        if (i == 0) {
            int j;
            if (thridNo != null) {
                j = thridNo.hashCode();
            } else {
                j = 0;
            }
            int k = j * 37;
            if (bizType != null) {
                i = bizType.hashCode();
            } else {
                i = 0;
            }
            i = k + i;
            hashCode = i;
        }
        return i;
    }
}
