package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.alipay.cdp.common.service.facade.space.domain.pb.enums.SpaceObjectBehaviorEnumPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Protobuf form of SpaceObjectBehavior.
 */
public final class SpaceObjectBehaviorPbPB extends Message {
    public static final int TAG_BEHAVIOR = 1;
    public static final int TAG_PERIOD = 2;
    public static final int TAG_SHOWTIMES = 3;
    public static final int TAG_HADSHOWEDTIMES = 4;
    public static final int TAG_BEHAVIORUPDATETIME = 5;
    public static final int TAG_CLOSEDBYUSER = 6;
    public static final int TAG_JUMPEDBYUSER = 7;

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public SpaceObjectBehaviorEnumPB behavior;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String period;
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public Double showTimes;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer hadShowedTimes;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long behaviorUpdateTime;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean closedByUser;
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean jumpedByUser;

    public SpaceObjectBehaviorPbPB() {
    }

    public SpaceObjectBehaviorPbPB(SpaceObjectBehaviorPbPB other) {
        super(other);
        if (other != null) {
            this.behavior = other.behavior;
            this.period = other.period;
            this.showTimes = other.showTimes;
            this.hadShowedTimes = other.hadShowedTimes;
            this.behaviorUpdateTime = other.behaviorUpdateTime;
            this.closedByUser = other.closedByUser;
            this.jumpedByUser = other.jumpedByUser;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceObjectBehaviorPbPB)) {
            return false;
        }
        SpaceObjectBehaviorPbPB o = (SpaceObjectBehaviorPbPB) obj;
        return equals(this.behavior, o.behavior)
            && equals(this.period, o.period)
            && equals(this.showTimes, o.showTimes)
            && equals(this.hadShowedTimes, o.hadShowedTimes)
            && equals(this.behaviorUpdateTime, o.behaviorUpdateTime)
            && equals(this.closedByUser, o.closedByUser)
            && equals(this.jumpedByUser, o.jumpedByUser);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SpaceObjectBehaviorPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.behavior = (SpaceObjectBehaviorEnumPB) value;
                break;
            case 2:
                this.period = (String) value;
                break;
            case 3:
                this.showTimes = (Double) value;
                break;
            case 4:
                this.hadShowedTimes = (Integer) value;
                break;
            case 5:
                this.behaviorUpdateTime = (Long) value;
                break;
            case 6:
                this.closedByUser = (Boolean) value;
                break;
            case 7:
                this.jumpedByUser = (Boolean) value;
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
            result = result * 37 + (this.period != null ? this.period.hashCode() : 0);
            result = result * 37 + (this.showTimes != null ? this.showTimes.hashCode() : 0);
            result = result * 37 + (this.hadShowedTimes != null ? this.hadShowedTimes.hashCode() : 0);
            result = result * 37 + (this.behaviorUpdateTime != null ? this.behaviorUpdateTime.hashCode() : 0);
            result = result * 37 + (this.closedByUser != null ? this.closedByUser.hashCode() : 0);
            result = result * 37 + (this.jumpedByUser != null ? this.jumpedByUser.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
