/*
 * Carries a follow source's id and name as a two-string Wire protobuf message. It is set per tag
 * through fillTagValue or copied by the copy constructor, and equals and a cached hashCode cover
 * both fields.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FollowSourceInfo extends Message {

    public static final int TAG_SOURCEID = 1;

    public static final int TAG_SOURCENAME = 2;

    public static final String DEFAULT_SOURCEID = "";

    public static final String DEFAULT_SOURCENAME = "";

    /**
     * 来源id
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String sourceId;

    /**
     * 来源name
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String sourceName;

    public FollowSourceInfo() {
    }

    public FollowSourceInfo(FollowSourceInfo other) {
        super(other);
        if (other == null)
            return;
        this.sourceId = other.sourceId;
        this.sourceName = other.sourceName;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof FollowSourceInfo))
            return false;
        FollowSourceInfo other = (FollowSourceInfo)o;
        return (equals(this.sourceId, other.sourceId)) && (equals(this.sourceName, other.sourceName));
    }

    /**
     * Tag 1 sets sourceId and tag 2 sets sourceName. Any other tag leaves the message unchanged,
     * and a value that is not a String throws ClassCastException.
     */
    public final FollowSourceInfo fillTagValue(int tag, Object value) {
        switch(tag) {
            case 1:
                this.sourceId = (String)value;
                break;
            case 2:
                this.sourceName = (String)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // Example: sourceId null and sourceName "a" gives 0*37+97 = 97. With both fields null the
        // result is 0, which is never kept, so the hash is recomputed on each call.
        if (result == 0) {
            result = this.sourceId != null ? this.sourceId.hashCode() : 0;
            result = result * 37 + (this.sourceName != null ? this.sourceName.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
