package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceLocationPB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceMultiStylePB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceTypePB;
import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceUpdatePolicyPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Protobuf form of SpaceInfo.
 */
public final class SpaceInfoPbPB extends Message {
    public static final int TAG_SPACECODE = 1;
    public static final int TAG_APPID = 2;
    public static final int TAG_ANDROIDVIEWID = 3;
    public static final int TAG_H5VIEWID = 4;
    public static final int TAG_LOCATION = 5;
    public static final int TAG_TYPE = 6;
    public static final int TAG_WIDTH = 7;
    public static final int TAG_HEIGHT = 8;
    public static final int TAG_MULTISTYLE = 9;
    public static final int TAG_UPDATEPOLICY = 10;
    public static final int TAG_REQRPCTIME = 11;
    public static final int TAG_ROTATIONTIME = 12;
    public static final int TAG_DISPLAYMAXCOUNT = 13;
    public static final int TAG_EXTINFO = 14;
    public static final int TAG_LOCALRULELIST = 15;
    public static final int TAG_FEEDBACKRULELIST = 16;
    public static final int TAG_SPACEFATIGUES = 17;
    public static final int TAG_SPACEOBJECTLIST = 18;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String spaceCode;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String appId;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String androidViewId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String h5ViewId;
    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public SpaceLocationPB location;
    @ProtoField(tag = 6, type = Message.Datatype.ENUM)
    public SpaceTypePB type;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer width;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public Integer height;
    @ProtoField(tag = 9, type = Message.Datatype.ENUM)
    public SpaceMultiStylePB multiStyle;
    @ProtoField(tag = 10, type = Message.Datatype.ENUM)
    public SpaceUpdatePolicyPB updatePolicy;
    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public Long reqRpcTime;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public Integer rotationTime;
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public Integer displayMaxCount;
    @ProtoField(tag = 14)
    public MapStringString extInfo;
    @ProtoField(tag = 15, label = Message.Label.REPEATED)
    public List<SpaceRuleInfoPbPB> localRuleList;
    @ProtoField(tag = 16, label = Message.Label.REPEATED)
    public List<SpaceRuleInfoPbPB> feedbackRuleList;
    @ProtoField(tag = 17, label = Message.Label.REPEATED)
    public List<SpaceFatigueInfoPbPB> spaceFatigues;
    @ProtoField(tag = 18, label = Message.Label.REPEATED)
    public List<SpaceObjectInfoPbPB> spaceObjectList;

    public SpaceInfoPbPB() {
    }

    public SpaceInfoPbPB(SpaceInfoPbPB other) {
        super(other);
        if (other != null) {
            this.spaceCode = other.spaceCode;
            this.appId = other.appId;
            this.androidViewId = other.androidViewId;
            this.h5ViewId = other.h5ViewId;
            this.location = other.location;
            this.type = other.type;
            this.width = other.width;
            this.height = other.height;
            this.multiStyle = other.multiStyle;
            this.updatePolicy = other.updatePolicy;
            this.reqRpcTime = other.reqRpcTime;
            this.rotationTime = other.rotationTime;
            this.displayMaxCount = other.displayMaxCount;
            this.extInfo = other.extInfo;
            this.localRuleList = copyOf(other.localRuleList);
            this.feedbackRuleList = copyOf(other.feedbackRuleList);
            this.spaceFatigues = copyOf(other.spaceFatigues);
            this.spaceObjectList = copyOf(other.spaceObjectList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceInfoPbPB)) {
            return false;
        }
        SpaceInfoPbPB o = (SpaceInfoPbPB) obj;
        return equals(this.spaceCode, o.spaceCode)
            && equals(this.appId, o.appId)
            && equals(this.androidViewId, o.androidViewId)
            && equals(this.h5ViewId, o.h5ViewId)
            && equals(this.location, o.location)
            && equals(this.type, o.type)
            && equals(this.width, o.width)
            && equals(this.height, o.height)
            && equals(this.multiStyle, o.multiStyle)
            && equals(this.updatePolicy, o.updatePolicy)
            && equals(this.reqRpcTime, o.reqRpcTime)
            && equals(this.rotationTime, o.rotationTime)
            && equals(this.displayMaxCount, o.displayMaxCount)
            && equals(this.extInfo, o.extInfo)
            && equals(this.localRuleList, o.localRuleList)
            && equals(this.feedbackRuleList, o.feedbackRuleList)
            && equals(this.spaceFatigues, o.spaceFatigues)
            && equals(this.spaceObjectList, o.spaceObjectList);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final SpaceInfoPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.spaceCode = (String) value;
                break;
            case 2:
                this.appId = (String) value;
                break;
            case 3:
                this.androidViewId = (String) value;
                break;
            case 4:
                this.h5ViewId = (String) value;
                break;
            case 5:
                this.location = (SpaceLocationPB) value;
                break;
            case 6:
                this.type = (SpaceTypePB) value;
                break;
            case 7:
                this.width = (Integer) value;
                break;
            case 8:
                this.height = (Integer) value;
                break;
            case 9:
                this.multiStyle = (SpaceMultiStylePB) value;
                break;
            case 10:
                this.updatePolicy = (SpaceUpdatePolicyPB) value;
                break;
            case 11:
                this.reqRpcTime = (Long) value;
                break;
            case 12:
                this.rotationTime = (Integer) value;
                break;
            case 13:
                this.displayMaxCount = (Integer) value;
                break;
            case 14:
                this.extInfo = (MapStringString) value;
                break;
            case 15:
                this.localRuleList = immutableCopyOf((List<SpaceRuleInfoPbPB>) value);
                break;
            case 16:
                this.feedbackRuleList = immutableCopyOf((List<SpaceRuleInfoPbPB>) value);
                break;
            case 17:
                this.spaceFatigues = immutableCopyOf((List<SpaceFatigueInfoPbPB>) value);
                break;
            case 18:
                this.spaceObjectList = immutableCopyOf((List<SpaceObjectInfoPbPB>) value);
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
            result = result * 37 + (this.appId != null ? this.appId.hashCode() : 0);
            result = result * 37 + (this.androidViewId != null ? this.androidViewId.hashCode() : 0);
            result = result * 37 + (this.h5ViewId != null ? this.h5ViewId.hashCode() : 0);
            result = result * 37 + (this.location != null ? this.location.hashCode() : 0);
            result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
            result = result * 37 + (this.width != null ? this.width.hashCode() : 0);
            result = result * 37 + (this.height != null ? this.height.hashCode() : 0);
            result = result * 37 + (this.multiStyle != null ? this.multiStyle.hashCode() : 0);
            result = result * 37 + (this.updatePolicy != null ? this.updatePolicy.hashCode() : 0);
            result = result * 37 + (this.reqRpcTime != null ? this.reqRpcTime.hashCode() : 0);
            result = result * 37 + (this.rotationTime != null ? this.rotationTime.hashCode() : 0);
            result = result * 37 + (this.displayMaxCount != null ? this.displayMaxCount.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            result = result * 37 + (this.localRuleList != null ? this.localRuleList.hashCode() : 1);
            result = result * 37 + (this.feedbackRuleList != null ? this.feedbackRuleList.hashCode() : 1);
            result = result * 37 + (this.spaceFatigues != null ? this.spaceFatigues.hashCode() : 1);
            result = result * 37 + (this.spaceObjectList != null ? this.spaceObjectList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
