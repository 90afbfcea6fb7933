package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request of SpaceQueryFacade.initialSpaceInfo4Pb: the user whose spaces are loaded at start.
 */
public final class SpaceInitReqPB extends Message {
    public static final int TAG_USERID = 1;
    public static final int TAG_EXTINFO = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2)
    public MapStringString extInfo;

    public SpaceInitReqPB() {
    }

    public SpaceInitReqPB(SpaceInitReqPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.extInfo = other.extInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceInitReqPB)) {
            return false;
        }
        SpaceInitReqPB o = (SpaceInitReqPB) obj;
        return equals(this.userId, o.userId)
            && equals(this.extInfo, o.extInfo);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SpaceInitReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.extInfo = (MapStringString) value;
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
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
