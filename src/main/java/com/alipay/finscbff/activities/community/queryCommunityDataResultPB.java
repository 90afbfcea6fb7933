/*
 * Carries the answer to a comment query as a Wire protobuf message: a success flag, a repeated
 * list of CommentContentPB entries and a 64-bit last-comment time. The list is the only field not
 * stored as given: the copy constructor passes it through copyOf and fillTagValue passes it
 * through immutableCopyOf, both helpers of the Wire base class. equals and hashCode cover all
 * three fields, and the list's hash is built from each CommentContentPB's own hashCode.
 */
package com.alipay.finscbff.activities.community;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class queryCommunityDataResultPB extends Message {

    /**
     * These defaults are not assigned here either, so a fresh message has success null, not false.
     */
    public static final Boolean             DEFAULT_SUCCESS          = false;
    public static final List<CommentContentPB> DEFAULT_COMMUNITYDATAARRAY = Collections
                                                                     .emptyList();
    public static final Long                DEFAULT_LASTTIME      = 0L;

    public static final int                 TAG_SUCCESS              = 1;
    public static final int                 TAG_COMMUNITYDATAARRAY           = 2;
    public static final int                 TAG_LASTTIME          = 3;

    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean                          success;

    /**
     * 普通评论内容
     */
    @ProtoField(tag = TAG_COMMUNITYDATAARRAY, label = Label.REPEATED)
    public List<CommentContentPB>       communityDataArray;

    /**
     * 查询最后一条评论时间
     */
    @ProtoField(tag = TAG_LASTTIME, type = Datatype.INT64)
    public Long                      lastTime;

    public queryCommunityDataResultPB() {
    }

    public queryCommunityDataResultPB(queryCommunityDataResultPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            // The list goes through the base-class copyOf helper, whereas the scalar fields are
            // assigned by reference.
            this.communityDataArray = copyOf(other.communityDataArray);
            this.lastTime = other.lastTime;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof queryCommunityDataResultPB))
            return false;
        queryCommunityDataResultPB other = (queryCommunityDataResultPB) obj;
        return equals(success, other.success) && equals(communityDataArray, other.communityDataArray)
               && equals(lastTime, other.lastTime);
    }

    public final queryCommunityDataResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                success = (Boolean) value;
                break;
            case TAG_COMMUNITYDATAARRAY:
                // The raw value is cast to a list of CommentContentPB without a check. The cast
                // cannot verify element types, so a list of another type fails only when one of
                // its elements is read.
                communityDataArray = immutableCopyOf((List<CommentContentPB>) value);
                break;
            case TAG_LASTTIME:
                lastTime = (Long) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // A null list counts as 1 here, not 0. For example, success true (Boolean hash 1231) with
        // the list and lastTime null gives (1231*37+1)*37+0 = 1685276.
        if (hashCode == 0) {
            hashCode = ((success != null ? success.hashCode() : 0) * 37
                       + (communityDataArray != null ? communityDataArray.hashCode() : 1)) * 37 + (lastTime != null ? lastTime.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
