package com.alipay.mrp.biz.service.recommend.community.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * A red point of a community, with its attributes.
 */
public final class CommRedPointPB extends Message {
    public static final int TAG_COMMUNITYID = 1;
    public static final int TAG_COMMUNITYATTRS = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String communityId;
    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<MapConstructorPB> communityAttrs;

    public CommRedPointPB() {
    }

    public CommRedPointPB(CommRedPointPB other) {
        super(other);
        if (other != null) {
            this.communityId = other.communityId;
            this.communityAttrs = copyOf(other.communityAttrs);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommRedPointPB)) {
            return false;
        }
        CommRedPointPB o = (CommRedPointPB) obj;
        return equals(this.communityId, o.communityId)
            && equals(this.communityAttrs, o.communityAttrs);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final CommRedPointPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.communityId = (String) value;
                break;
            case 2:
                this.communityAttrs = immutableCopyOf((List<MapConstructorPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.communityId != null ? this.communityId.hashCode() : 0);
            result = result * 37 + (this.communityAttrs != null ? this.communityAttrs.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
