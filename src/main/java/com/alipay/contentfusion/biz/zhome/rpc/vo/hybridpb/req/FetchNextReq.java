/*
 * Wire protobuf message with two STRING fields, lastFeedId under tag 1 and ext under tag 2. Both
 * can be set directly or by tag through fillTagValue, and equals and hashCode cover both.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FetchNextReq extends Message {

    public static final String DEFAULT_LASTFEEDID = "";
    public static final String DEFAULT_EXT = "";

    public static final int TAG_LASTFEEDID = 1;
    public static final int TAG_EXT = 2;

    /**
     * 已请求的最后一个feed id
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String lastFeedId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String ext;

    public FetchNextReq() {
    }

    /**
     * A null original leaves both fields null.
     */
    public FetchNextReq(FetchNextReq original) {
        super(original);
        if (original != null) {
            this.lastFeedId = original.lastFeedId;
            this.ext = original.ext;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FetchNextReq)) {
            return false;
        }
        FetchNextReq o = (FetchNextReq) other;
        return equals(lastFeedId, o.lastFeedId)
                && equals(ext, o.ext);
    }

    /**
     * Tags other than 1 and 2 are ignored; a non-String value throws ClassCastException; returns
     * this.
     */
    public final FetchNextReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_LASTFEEDID:
                this.lastFeedId = (String) value;
                break;
            case TAG_EXT:
                this.ext = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Example: lastFeedId "a" (hash 97) and ext null give 97*37+0=3589, which is cached for
        // later calls. If both fields are null the result is 0, which stays indistinguishable from
        // an empty cache and is recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            result = lastFeedId != null ? lastFeedId.hashCode() : 0;
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
