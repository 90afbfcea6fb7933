package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Protobuf form of SpaceQueryReq, the request of SpaceQueryFacade.queryBySpaceCode4Pb.
 */
public final class SpaceQueryReqPB extends Message {
    public static final int TAG_SPACECODELIST = 1;
    public static final int TAG_USERID = 2;
    public static final int TAG_EXTINFO = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public List<String> spaceCodeList;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 3)
    public MapStringString extInfo;

    public SpaceQueryReqPB() {
    }

    public SpaceQueryReqPB(SpaceQueryReqPB other) {
        super(other);
        if (other != null) {
            this.spaceCodeList = copyOf(other.spaceCodeList);
            this.userId = other.userId;
            this.extInfo = other.extInfo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceQueryReqPB)) {
            return false;
        }
        SpaceQueryReqPB o = (SpaceQueryReqPB) obj;
        return equals(this.spaceCodeList, o.spaceCodeList)
            && equals(this.userId, o.userId)
            && equals(this.extInfo, o.extInfo);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final SpaceQueryReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.spaceCodeList = immutableCopyOf((List<String>) value);
                break;
            case 2:
                this.userId = (String) value;
                break;
            case 3:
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
            result = (this.spaceCodeList != null ? this.spaceCodeList.hashCode() : 1);
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
