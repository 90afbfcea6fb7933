/*
 * Response message for a sub-list query: a page of SingleListItem entries, a PagingCondition, a
 * hasMore flag, and success, code and description fields. Each field carries a ProtoField tag.
 * fillTagValue lets a decoder set the fields by tag, and it passes the repeated list through
 * immutableCopyOf. equals and hashCode span all six fields, and the hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class QuerySubListRes extends Message {
    /**
     * The constructors do not assign this empty-list default or the other DEFAULT_ values, so
     * billListItems stays null until it is set.
     */
    public static final List<SingleListItem> DEFAULT_BILLLISTITEMS = Collections.emptyList();
    public static final String DEFAULT_DESC = "";
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final Boolean DEFAULT_HASMORE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_SUCC = Boolean.valueOf(false);
    public static final int TAG_BILLLISTITEMS = 3;
    public static final int TAG_CODE = 5;
    public static final int TAG_DESC = 6;
    public static final int TAG_HASMORE = 2;
    public static final int TAG_PAGING = 1;
    public static final int TAG_SUCC = 4;
    @ProtoField(label = Label.REPEATED, tag = 3)
    public List<SingleListItem> billListItems;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean hasMore;
    @ProtoField(tag = 1)
    public PagingCondition paging;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean succ;

    public QuerySubListRes() {
    }

    public QuerySubListRes(QuerySubListRes source) {
        super(source);
        if (source != null) {
            // paging is shared by reference with the source, while billListItems goes through
            // copyOf.
            this.paging = source.paging;
            this.hasMore = source.hasMore;
            this.billListItems = copyOf(source.billListItems);
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuerySubListRes)) {
            return false;
        }
        QuerySubListRes other = (QuerySubListRes) obj;
        return equals(this.paging, other.paging) && equals(this.hasMore, other.hasMore)
                && equals(this.billListItems, other.billListItems) && equals(this.succ, other.succ)
                && equals(this.code, other.code) && equals(this.desc, other.desc);
    }

    public final QuerySubListRes fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.paging = (PagingCondition) obj;
                break;
            case 2:
                this.hasMore = (Boolean) obj;
                break;
            case 3:
                // The raw List cast does not check element types; the scalar tags are cast and
                // stored directly.
                this.billListItems = immutableCopyOf((List) obj);
                break;
            case 4:
                this.succ = (Boolean) obj;
                break;
            case 5:
                this.code = (Integer) obj;
                break;
            case 6:
                this.desc = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = ((this.paging != null ? this.paging.hashCode() : 0) * 37) + (this.hasMore != null ? this.hasMore.hashCode() : 0);
            // Unlike the scalar fields, a null billListItems contributes 1, not 0. With all fields
            // null, paging and hasMore give 0, then 1 + 0*37 = 1. Times 37 plus succ's 0 gives 37,
            // and times 37 plus code's 0 gives 1369. The desc step then yields 1369*37 = 50653.
            hashCode = (((((this.billListItems != null ? this.billListItems.hashCode() : 1) + (hashCode * 37)) * 37) + (this.succ != null ? this.succ.hashCode() : 0)) * 37) + (this.code != null ? this.code.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.desc != null ? this.desc.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
