/*
 * Holds a list of FollowAccountInfoVO messages together with paging counts, a success flag, a
 * result code and message, and several string ids, as a Wire protobuf message with ten tagged
 * fields. Decoding fills one field per tag through fillTagValue. The copy constructor, equals and
 * hashCode all walk the fields in tag order 1 to 10 rather than in declaration order. hashCode
 * caches its result in the inherited hashCode field, so every field should be set before it is
 * first called.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FollowListResult extends Message {
    public static final String DEFAULT_DYNAMICCONFIGUID = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_SYNCMAXOPLOGID = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_DYNAMICCONFIGUID = 1;
    public static final int TAG_FOLLOWACCOUNTLIST = 4;
    public static final int TAG_PAGENUM = 5;
    public static final int TAG_PAGESIZE = 6;
    public static final int TAG_RESULTCODE = 9;
    public static final int TAG_RESULTMSG = 10;
    public static final int TAG_ROWCOUNT = 7;
    public static final int TAG_SUCCESS = 8;
    public static final int TAG_SYNCMAXOPLOGID = 3;
    public static final int TAG_USERID = 2;
    /**
     * Collections.emptyList is immutable, so any code that takes this default must not add to it.
     */
    public static final List<FollowAccountInfoVO> DEFAULT_FOLLOWACCOUNTLIST = Collections.emptyList();
    public static final Integer DEFAULT_PAGENUM = 0;
    public static final Integer DEFAULT_PAGESIZE = 0;
    public static final Integer DEFAULT_ROWCOUNT = 0;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 200;
    /**
     * Fields are declared out of tag order; the tag in each annotation, not the declaration
     * position, fixes the wire layout.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String dynamicConfigUid;
    /**
     * Unlike the scalar fields, no datatype is given here because the elements are
     * FollowAccountInfoVO messages.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 4)
    public List<FollowAccountInfoVO> followAccountList;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer pageNum;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer rowCount;
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String syncMaxOpLogId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userId;

    public FollowListResult() {
    }

    /**
     * A null source returns right after the super call and leaves every field null. The list goes
     * through Message.copyOf instead of being shared directly, while the other fields share the
     * source's boxed values.
     */
    public FollowListResult(FollowListResult followListResult) {
        super(followListResult);
        if (followListResult == null) {
            return;
        }
        this.dynamicConfigUid = followListResult.dynamicConfigUid;
        this.userId = followListResult.userId;
        this.syncMaxOpLogId = followListResult.syncMaxOpLogId;
        this.followAccountList = Message.copyOf(followListResult.followAccountList);
        this.pageNum = followListResult.pageNum;
        this.pageSize = followListResult.pageSize;
        this.rowCount = followListResult.rowCount;
        this.success = followListResult.success;
        this.resultCode = followListResult.resultCode;
        this.resultMsg = followListResult.resultMsg;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        // The same reference returns true at once. A null or foreign object fails instanceof and
        // returns false. Otherwise all ten fields must match, compared in tag order.
        if (obj != this) {
            if (obj instanceof FollowListResult) {
                FollowListResult followListResult = (FollowListResult) obj;
                return equals(this.dynamicConfigUid, followListResult.dynamicConfigUid) && equals(this.userId, followListResult.userId) && equals(this.syncMaxOpLogId, followListResult.syncMaxOpLogId) && equals((List<?>) this.followAccountList, (List<?>) followListResult.followAccountList) && equals(this.pageNum, followListResult.pageNum) && equals(this.pageSize, followListResult.pageSize) && equals(this.rowCount, followListResult.rowCount) && equals(this.success, followListResult.success) && equals(this.resultCode, followListResult.resultCode) && equals(this.resultMsg, followListResult.resultMsg);
            }
            return false;
        }
        return true;
    }

    // Stores a decoded value into the field with the given proto tag.
    public final FollowListResult fillTagValue(int tag, Object value) {
        // Tags 1 to 10 match the TAG_ constants. Any other tag is ignored and the instance is
        // returned unchanged. A value of the wrong type throws ClassCastException at the cast.
        switch (tag) {
            case 1:
                this.dynamicConfigUid = (String) value;
                return this;
            case 2:
                this.userId = (String) value;
                return this;
            case 3:
                this.syncMaxOpLogId = (String) value;
                return this;
            case 4:
                // The decoded list is stored through immutableCopyOf rather than assigned as it
                // is.
                this.followAccountList = immutableCopyOf((List) value);
                return this;
            case 5:
                this.pageNum = (Integer) value;
                return this;
            case 6:
                this.pageSize = (Integer) value;
                return this;
            case 7:
                this.rowCount = (Integer) value;
                return this;
            case 8:
                this.success = (Boolean) value;
                return this;
            case 9:
                this.resultCode = (Integer) value;
                return this;
            case 10:
                this.resultMsg = (String) value;
                return this;
            default:
                return this;
        }
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // Zero means the hash is not yet computed, so a hash that is truly 0 is recomputed on
        // every call.
        int result = this.hashCode;
        if (result == 0) {
            // Each field is folded in tag order as running total times 37 plus its hash, with int
            // overflow wrapping. A null scalar adds 0 and a null list adds 1. With every field
            // null the result is 37^6 = 2565726409, which wraps to -1729240887.
            int hashCode = (((((((((((((((((this.dynamicConfigUid != null ? this.dynamicConfigUid.hashCode() : 0) * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.syncMaxOpLogId != null ? this.syncMaxOpLogId.hashCode() : 0)) * 37) + (this.followAccountList != null ? this.followAccountList.hashCode() : 1)) * 37) + (this.pageNum != null ? this.pageNum.hashCode() : 0)) * 37) + (this.pageSize != null ? this.pageSize.hashCode() : 0)) * 37) + (this.rowCount != null ? this.rowCount.hashCode() : 0)) * 37) + (this.success != null ? this.success.hashCode() : 0)) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37;
            result = hashCode + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            // Nothing clears this cache, so writing a public field after the first call leaves the
            // stored hash stale.
            this.hashCode = result;
        }
        return result;
    }
}
