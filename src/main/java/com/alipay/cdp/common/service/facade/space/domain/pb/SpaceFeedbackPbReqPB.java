package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Protobuf form of SpaceFeedbackReq; the object id is sent as a number.
 */
public final class SpaceFeedbackPbReqPB extends Message {
    public static final int TAG_SPACECODE = 1;
    public static final int TAG_SPACEOBJECTID = 2;
    public static final int TAG_BEHAVIOR = 3;
    public static final int TAG_USERID = 4;
    public static final int TAG_MRPRULEID = 5;
    public static final int TAG_EXTINFOS = 6;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String spaceCode;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long spaceObjectId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String behavior;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String mrpRuleId;
    @ProtoField(tag = 6)
    public MapStringString extInfos;

    public SpaceFeedbackPbReqPB() {
    }

    public SpaceFeedbackPbReqPB(SpaceFeedbackPbReqPB other) {
        super(other);
        if (other != null) {
            this.spaceCode = other.spaceCode;
            this.spaceObjectId = other.spaceObjectId;
            this.behavior = other.behavior;
            this.userId = other.userId;
            this.mrpRuleId = other.mrpRuleId;
            this.extInfos = other.extInfos;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceFeedbackPbReqPB)) {
            return false;
        }
        SpaceFeedbackPbReqPB o = (SpaceFeedbackPbReqPB) obj;
        return equals(this.spaceCode, o.spaceCode)
            && equals(this.spaceObjectId, o.spaceObjectId)
            && equals(this.behavior, o.behavior)
            && equals(this.userId, o.userId)
            && equals(this.mrpRuleId, o.mrpRuleId)
            && equals(this.extInfos, o.extInfos);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SpaceFeedbackPbReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.spaceCode = (String) value;
                break;
            case 2:
                this.spaceObjectId = (Long) value;
                break;
            case 3:
                this.behavior = (String) value;
                break;
            case 4:
                this.userId = (String) value;
                break;
            case 5:
                this.mrpRuleId = (String) value;
                break;
            case 6:
                this.extInfos = (MapStringString) value;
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
            result = (this.spaceCode != null ? this.spaceCode.hashCode() : 0);
            result = result * 37 + (this.spaceObjectId != null ? this.spaceObjectId.hashCode() : 0);
            result = result * 37 + (this.behavior != null ? this.behavior.hashCode() : 0);
            result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.mrpRuleId != null ? this.mrpRuleId.hashCode() : 0);
            result = result * 37 + (this.extInfos != null ? this.extInfos.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
