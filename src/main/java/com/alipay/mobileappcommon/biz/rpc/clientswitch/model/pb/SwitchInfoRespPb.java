package com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The client switches; increment says whether they are only the changes since lastResponseTime.
 */
public final class SwitchInfoRespPb extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_INCREMENT = 2;
    public static final int TAG_RESPONSETIME = 3;
    public static final int TAG_SWITCHES = 4;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean increment;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String responseTime;
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<SwitchInfoEntryPb> switches;

    public SwitchInfoRespPb() {
    }

    public SwitchInfoRespPb(SwitchInfoRespPb other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.increment = other.increment;
            this.responseTime = other.responseTime;
            this.switches = copyOf(other.switches);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SwitchInfoRespPb)) {
            return false;
        }
        SwitchInfoRespPb o = (SwitchInfoRespPb) obj;
        return equals(this.success, o.success)
            && equals(this.increment, o.increment)
            && equals(this.responseTime, o.responseTime)
            && equals(this.switches, o.switches);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final SwitchInfoRespPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.increment = (Boolean) value;
                break;
            case 3:
                this.responseTime = (String) value;
                break;
            case 4:
                this.switches = immutableCopyOf((List<SwitchInfoEntryPb>) value);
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
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.increment != null ? this.increment.hashCode() : 0);
            result = result * 37 + (this.responseTime != null ? this.responseTime.hashCode() : 0);
            result = result * 37 + (this.switches != null ? this.switches.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
