package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The adaptive heartbeat of one network type: the bounds and step of its interval, the timeout,
 * how many kept or failed beats move it, how long a learnt interval stays valid (days) and
 * whether every result is uploaded.
 */
public final class IntelligentHBSetting extends Message {

    public static final int TAG_MAXHB = 1;
    public static final int TAG_MINHB = 2;
    public static final int TAG_TIMEOUT = 3;
    public static final int TAG_STEP = 4;
    public static final int TAG_NKEEP = 5;
    public static final int TAG_NFAIL = 6;
    public static final int TAG_TIMEINVALID = 7;
    public static final int TAG_UPLOADAPTOTIC = 8;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer maxHB;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer minHB;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer timeout;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer step;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer nKeep;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer nFail;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer timeInvalid;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean uploadAptotic;

    public IntelligentHBSetting() {
    }

    public IntelligentHBSetting(IntelligentHBSetting builder) {
        super(builder);
        if (builder != null) {
            this.maxHB = builder.maxHB;
            this.minHB = builder.minHB;
            this.timeout = builder.timeout;
            this.step = builder.step;
            this.nKeep = builder.nKeep;
            this.nFail = builder.nFail;
            this.timeInvalid = builder.timeInvalid;
            this.uploadAptotic = builder.uploadAptotic;
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IntelligentHBSetting)) {
            return false;
        }
        IntelligentHBSetting o = (IntelligentHBSetting) other;
        return equals(this.maxHB, o.maxHB)
                && equals(this.minHB, o.minHB)
                && equals(this.timeout, o.timeout)
                && equals(this.step, o.step)
                && equals(this.nKeep, o.nKeep)
                && equals(this.nFail, o.nFail)
                && equals(this.timeInvalid, o.timeInvalid)
                && equals(this.uploadAptotic, o.uploadAptotic);
    }

    public IntelligentHBSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.maxHB = (Integer) value;
                break;
            case 2:
                this.minHB = (Integer) value;
                break;
            case 3:
                this.timeout = (Integer) value;
                break;
            case 4:
                this.step = (Integer) value;
                break;
            case 5:
                this.nKeep = (Integer) value;
                break;
            case 6:
                this.nFail = (Integer) value;
                break;
            case 7:
                this.timeInvalid = (Integer) value;
                break;
            case 8:
                this.uploadAptotic = (Boolean) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = result * 37 + (maxHB != null ? maxHB.hashCode() : 0);
            result = result * 37 + (minHB != null ? minHB.hashCode() : 0);
            result = result * 37 + (timeout != null ? timeout.hashCode() : 0);
            result = result * 37 + (step != null ? step.hashCode() : 0);
            result = result * 37 + (nKeep != null ? nKeep.hashCode() : 0);
            result = result * 37 + (nFail != null ? nFail.hashCode() : 0);
            result = result * 37 + (timeInvalid != null ? timeInvalid.hashCode() : 0);
            result = result * 37 + (uploadAptotic != null ? uploadAptotic.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
