/*
 * Carries refresh settings as a protobuf message: an Integer interval (tag 1) and a Boolean
 * disableDataBus (tag 2). Both fields are boxed, so null means the value was not set, which
 * differs from the declared defaults of 0 and false. The constructors here leave fields null
 * unless they are copied from another instance or filled through fillTagValue. equals and hashCode
 * cover both fields, and the hash is cached.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TimingRefreshEntryPB extends Message {

    public static final Boolean DEFAULT_DISABLEDATABUS = Boolean.valueOf(false);
    public static final Integer DEFAULT_INTERVAL = Integer.valueOf(0);
    public static final int TAG_DISABLEDATABUS = 2;
    public static final int TAG_INTERVAL = 1;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean disableDataBus;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer interval;

    public TimingRefreshEntryPB() {
    }

    public TimingRefreshEntryPB(TimingRefreshEntryPB timingRefreshEntryPB) {
        super(timingRefreshEntryPB);
        if (timingRefreshEntryPB != null) {
            this.interval = timingRefreshEntryPB.interval;
            this.disableDataBus = timingRefreshEntryPB.disableDataBus;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TimingRefreshEntryPB)) {
            return false;
        }
        TimingRefreshEntryPB timingRefreshEntryPB = (TimingRefreshEntryPB) obj;
        if (!equals(this.interval, timingRefreshEntryPB.interval) || !equals(this.disableDataBus, timingRefreshEntryPB.disableDataBus)) {
            return false;
        }
        return true;
    }

    /**
     * Casts to Integer for tag 1 and to Boolean for tag 2, ignoring other tags; a value of the
     * wrong type throws ClassCastException.
     */
    public final TimingRefreshEntryPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
            this.interval = (Integer) value;
        } else if (tag == 2) {
            this.disableDataBus = (Boolean) value;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        Integer num = this.interval;
        int i2 = 0;
        // Integer's hash is its own value and Boolean's is 1231 for true and 1237 for false, so
        // interval 5 with disableDataBus true gives 5*37+1231 = 1416. An interval of 0 with
        // disableDataBus null hashes to 0 and is recomputed on each call.
        int hashCode2 = (num != null ? num.hashCode() : 0) * 37;
        Boolean bool = this.disableDataBus;
        if (bool != null) {
            i2 = bool.hashCode();
        }
        int i3 = hashCode2 + i2;
        this.hashCode = i3;
        return i3;
    }
}
