package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.alipay.cdp.common.service.facade.space.domain.pb.enums.FatigueBehaviorPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Protobuf form of SpaceFatigueInfo: a fatigue rule of a space and the counts so far.
 */
public final class SpaceFatigueInfoPbPB extends Message {
    public static final int TAG_BEHAVIOR = 1;
    public static final int TAG_SHOWTIMES = 2;
    public static final int TAG_BEHAVIORUPDATETIME = 3;
    public static final int TAG_HADSHOWEDTIMES = 4;
    public static final int TAG_GMTSTART = 5;
    public static final int TAG_GMTEND = 6;

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public FatigueBehaviorPB behavior;
    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public Double showTimes;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long behaviorUpdateTime;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer hadShowedTimes;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long gmtStart;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long gmtEnd;

    public SpaceFatigueInfoPbPB() {
    }

    public SpaceFatigueInfoPbPB(SpaceFatigueInfoPbPB other) {
        super(other);
        if (other != null) {
            this.behavior = other.behavior;
            this.showTimes = other.showTimes;
            this.behaviorUpdateTime = other.behaviorUpdateTime;
            this.hadShowedTimes = other.hadShowedTimes;
            this.gmtStart = other.gmtStart;
            this.gmtEnd = other.gmtEnd;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceFatigueInfoPbPB)) {
            return false;
        }
        SpaceFatigueInfoPbPB o = (SpaceFatigueInfoPbPB) obj;
        return equals(this.behavior, o.behavior)
            && equals(this.showTimes, o.showTimes)
            && equals(this.behaviorUpdateTime, o.behaviorUpdateTime)
            && equals(this.hadShowedTimes, o.hadShowedTimes)
            && equals(this.gmtStart, o.gmtStart)
            && equals(this.gmtEnd, o.gmtEnd);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SpaceFatigueInfoPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.behavior = (FatigueBehaviorPB) value;
                break;
            case 2:
                this.showTimes = (Double) value;
                break;
            case 3:
                this.behaviorUpdateTime = (Long) value;
                break;
            case 4:
                this.hadShowedTimes = (Integer) value;
                break;
            case 5:
                this.gmtStart = (Long) value;
                break;
            case 6:
                this.gmtEnd = (Long) value;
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
            result = (this.behavior != null ? this.behavior.hashCode() : 0);
            result = result * 37 + (this.showTimes != null ? this.showTimes.hashCode() : 0);
            result = result * 37 + (this.behaviorUpdateTime != null ? this.behaviorUpdateTime.hashCode() : 0);
            result = result * 37 + (this.hadShowedTimes != null ? this.hadShowedTimes.hashCode() : 0);
            result = result * 37 + (this.gmtStart != null ? this.gmtStart.hashCode() : 0);
            result = result * 37 + (this.gmtEnd != null ? this.gmtEnd.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
