package com.alipay.mobiledataprod.biz.zhome.rpc.vo.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Turns a scene of the moments feed off or on for a user.
 */
public final class SetIgnoreSceCodeListReqPB extends Message {
    public static final int TAG_USERID = 1;
    public static final int TAG_SCENECODE = 2;
    public static final int TAG_BIZTYPE = 3;
    public static final int TAG_ISOPEN = 4;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String sceneCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean isOpen;

    public SetIgnoreSceCodeListReqPB() {
    }

    public SetIgnoreSceCodeListReqPB(SetIgnoreSceCodeListReqPB other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.sceneCode = other.sceneCode;
            this.bizType = other.bizType;
            this.isOpen = other.isOpen;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SetIgnoreSceCodeListReqPB)) {
            return false;
        }
        SetIgnoreSceCodeListReqPB o = (SetIgnoreSceCodeListReqPB) obj;
        return equals(this.userId, o.userId)
            && equals(this.sceneCode, o.sceneCode)
            && equals(this.bizType, o.bizType)
            && equals(this.isOpen, o.isOpen);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SetIgnoreSceCodeListReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.sceneCode = (String) value;
                break;
            case 3:
                this.bizType = (String) value;
                break;
            case 4:
                this.isOpen = (Boolean) value;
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
            result = result * 37 + (this.sceneCode != null ? this.sceneCode.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + (this.isOpen != null ? this.isOpen.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
