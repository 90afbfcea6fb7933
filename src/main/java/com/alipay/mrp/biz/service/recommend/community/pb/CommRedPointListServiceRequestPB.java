package com.alipay.mrp.biz.service.recommend.community.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Request of the communities' red points of a user at a place.
 */
public final class CommRedPointListServiceRequestPB extends Message {
    public static final int TAG_USERID = 1;
    public static final int TAG_PLACEID = 2;
    public static final int TAG_EXTINFO = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String placeId;
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<MapConstructorPB> extInfo;

    public CommRedPointListServiceRequestPB() {
    }

    public CommRedPointListServiceRequestPB(CommRedPointListServiceRequestPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.placeId = other.placeId;
            this.extInfo = copyOf(other.extInfo);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommRedPointListServiceRequestPB)) {
            return false;
        }
        CommRedPointListServiceRequestPB o = (CommRedPointListServiceRequestPB) obj;
        return equals(this.userId, o.userId)
            && equals(this.placeId, o.placeId)
            && equals(this.extInfo, o.extInfo);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final CommRedPointListServiceRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.placeId = (String) value;
                break;
            case 3:
                this.extInfo = immutableCopyOf((List<MapConstructorPB>) value);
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
            result = (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.placeId != null ? this.placeId.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
