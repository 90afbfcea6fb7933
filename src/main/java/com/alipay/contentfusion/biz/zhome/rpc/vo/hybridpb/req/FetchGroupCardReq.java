/*
 * Wire protobuf message with three STRING fields: groupId under tag 1, ext under tag 2 and
 * lastFeedId under tag 3. fillTagValue dispatches a decoded value by the TAG constants. equals and
 * hashCode walk the fields in the order groupId, ext, lastFeedId, which is not the order in which
 * the constants are declared.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FetchGroupCardReq extends Message {

    public static final String DEFAULT_EXT = "";
    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_LASTFEEDID = "";

    /**
     * These must stay equal to the matching ProtoField tags, since fillTagValue switches on them.
     */
    public static final int TAG_EXT = 2;
    public static final int TAG_GROUPID = 1;
    public static final int TAG_LASTFEEDID = 3;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String groupId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String ext;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String lastFeedId;

    public FetchGroupCardReq() {
    }

    /**
     * With a null original every field stays null; otherwise the three string references are
     * copied.
     */
    public FetchGroupCardReq(FetchGroupCardReq original) {
        super(original);
        if (original != null) {
            this.groupId = original.groupId;
            this.ext = original.ext;
            this.lastFeedId = original.lastFeedId;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FetchGroupCardReq)) {
            return false;
        }
        FetchGroupCardReq o = (FetchGroupCardReq) other;
        return equals(groupId, o.groupId)
                && equals(ext, o.ext)
                && equals(lastFeedId, o.lastFeedId);
    }

    /**
     * A tag outside 1 to 3 leaves the message unchanged; a non-String value throws
     * ClassCastException.
     */
    public final FetchGroupCardReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_GROUPID:
                this.groupId = (String) value;
                break;
            case TAG_EXT:
                this.ext = (String) value;
                break;
            case TAG_LASTFEEDID:
                this.lastFeedId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field. If all three fields are null the
        // result is 0, which looks uncached, so it is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = groupId != null ? groupId.hashCode() : 0;
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (lastFeedId != null ? lastFeedId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
