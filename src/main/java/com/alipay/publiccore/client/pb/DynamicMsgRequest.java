/*
 * Wire protobuf request for dynamic messages. It carries a publicId, the id and int64 time of the
 * last read broadcast item, a page size, and two repeated string lists of unread broadcast and
 * sync item ids. Tags are not in field order: pageSize is declared before the lists but uses tag
 * 6. Requests are built empty, copied, or filled one tag at a time, and equals and the cached hash
 * cover all six fields.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 公众动态信息请求参数 Request参数
 */
public final class DynamicMsgRequest extends Message {

    public static final String DEFAULT_BROADREADEDID = "";

    public static final Long DEFAULT_BROADREADEDTIME = 0L;

    public static final String DEFAULT_PUBLICID = "";

    /**
     * Declared default only; fields are never set from these constants here, so a new request has
     * pageSize null.
     */
    public static final Integer DEFAULT_PAGESIZE = 0;

    public static final List<String> DEFAULT_BROADUNREADLIST = Collections.emptyList();

    public static final List<String> DEFAULT_SYNCUNREADLIST = Collections.emptyList();

    public static final int TAG_BROADREADEDID = 2;

    public static final int TAG_BROADREADEDTIME = 3;

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_PAGESIZE = 6;

    public static final int TAG_BROADUNREADLIST = 4;

    public static final int TAG_SYNCUNREADLIST = 5;

    /** 公众id 广播数据使用 */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    /** 已读动态id */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String broadReadedId;

    /** 已读动态时间 */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long broadReadedTime;

    

    /**
     * Uses tag 6 even though it is declared before tags 4 and 5; hashCode and equals treat it
     * last.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer pageSize;

    /** 广播未读动态列表 */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> broadUnReadList;

    /** 同步未读动态列表 */
    @ProtoField(tag = 5, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> syncUnReadList;
    
    public DynamicMsgRequest() {
    }

    /**
     * Copy constructor: the two lists go through copyOf, the scalars are assigned directly, and a
     * null argument leaves all fields null.
     */
    public DynamicMsgRequest(DynamicMsgRequest other) {
    	super(other);
        if (null != other) {
            this.publicId = other.publicId;
            this.broadReadedId = other.broadReadedId;
            this.broadReadedTime = other.broadReadedTime;
            this.broadUnReadList = copyOf(other.broadUnReadList);
            this.syncUnReadList = copyOf(other.syncUnReadList);
            this.pageSize = other.pageSize;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean equals(Object value) {
        if (value == this)
            return true;
        if (!(value instanceof DynamicMsgRequest))
            return false;
        DynamicMsgRequest other = (DynamicMsgRequest) value;
        return equals(this.publicId, other.publicId) && equals(this.broadReadedId, other.broadReadedId)
               && equals(this.broadReadedTime, other.broadReadedTime) && equals(this.broadUnReadList, other.broadUnReadList)
               && equals(this.syncUnReadList, other.syncUnReadList) && equals(this.pageSize, other.pageSize);
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode;
        // Multiplier-37 hash cached in Message's hashCode, where 0 means uncomputed. Null lists
        // add 1 rather than 0, so an all-null request runs 0, 0, 0, 1, 38, 1406 and keeps that
        // value cached.
        if (result == 0) {
            int hashCode = 0;
            hashCode = hashCode * 37 + (null != publicId ? publicId.hashCode() : 0);
            hashCode = hashCode * 37 + (null != broadReadedId ? broadReadedId.hashCode() : 0);
            hashCode = hashCode * 37 + (null != broadReadedTime ? broadReadedTime.hashCode() : 0);
            hashCode = hashCode * 37 + (null != broadUnReadList ? broadUnReadList.hashCode() : 1);
            hashCode = hashCode * 37 + (null != syncUnReadList ? syncUnReadList.hashCode() : 1);
            hashCode = hashCode * 37 + (null != pageSize ? pageSize.hashCode() : 0);
            super.hashCode = hashCode;
            return hashCode;
        }

        return result;
    }

    /**
     * Unchecked because the repeated tags cast value to List<String> without checking element
     * types; each list is stored through immutableCopyOf.
     */
    @SuppressWarnings("unchecked")
    public final DynamicMsgRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_BROADREADEDID: {
                this.broadReadedId = (String) value;
                break;
            }

            case TAG_BROADREADEDTIME: {
                this.broadReadedTime = (Long) value;
                break;
            }

            case TAG_PUBLICID: {
                this.publicId = (String) value;
                break;
            }

            case TAG_PAGESIZE: {
                this.pageSize = (Integer) value;
                break;
            }

            // Both list tags replace the whole list rather than appending to it, so a second call
            // for the same tag discards the first list.
            case TAG_BROADUNREADLIST: {
                this.broadUnReadList = immutableCopyOf((List<String>) value);
                break;
            }
            case TAG_SYNCUNREADLIST: {
                this.syncUnReadList = immutableCopyOf((List<String>) value);
                break;
            }
            default:
                break;
        }

        return this;
    }

}
