package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AsyncEntryPB extends Message {

    public static final Integer DEFAULT_MAXTIMES  = 0;
    public static final Integer DEFAULT_INTERVAL  = 0;

    public static final int TAG_INTERVAL = 2;
    public static final int TAG_MAXTIMES = 1;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer maxTimes;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer interval;

    public AsyncEntryPB() {

    }

    public AsyncEntryPB(AsyncEntryPB builder) {
        super(builder);
        if (builder != null) {
            this.maxTimes = builder.maxTimes;
            this.interval = builder.interval;
        }
    }

    /**
     * Tags other than 1 and 2 are ignored. A non-Integer value throws ClassCastException.
     */
    public final AsyncEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.maxTimes = ((Integer) value);
                break;
            case 2:
                this.interval = ((Integer) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof AsyncEntryPB))
            return false;
        AsyncEntryPB builder = (AsyncEntryPB) object;
        return equals(this.maxTimes, builder.maxTimes) && equals(this.interval, builder.interval);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Integer hashes to its own value. maxTimes=3, interval=5 gives 3*37+5 = 116. Both 0
            // gives 0, which is never cached.
            result = (this.maxTimes != null ? this.maxTimes.hashCode() : 0) * 37
                     + (this.interval != null ? this.interval.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
