package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The heartbeat of one network type: the seconds between heartbeats (keep_alive_time) and the
 * seconds to wait for the answer (heart_beat_time_out).
 */
public final class HeartBeatSetting extends Message {

    public static final int TAG_KEEP_ALIVE_TIME = 1;
    public static final int TAG_HEART_BEAT_TIME_OUT = 2;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer keep_alive_time;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer heart_beat_time_out;

    public HeartBeatSetting() {
    }

    public HeartBeatSetting(HeartBeatSetting builder) {
        super(builder);
        if (builder != null) {
            this.keep_alive_time = builder.keep_alive_time;
            this.heart_beat_time_out = builder.heart_beat_time_out;
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HeartBeatSetting)) {
            return false;
        }
        HeartBeatSetting o = (HeartBeatSetting) other;
        return equals(this.keep_alive_time, o.keep_alive_time)
                && equals(this.heart_beat_time_out, o.heart_beat_time_out);
    }

    public HeartBeatSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.keep_alive_time = (Integer) value;
                break;
            case 2:
                this.heart_beat_time_out = (Integer) value;
                break;
        }
        return this;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = result * 37 + (keep_alive_time != null ? keep_alive_time.hashCode() : 0);
            result = result * 37 + (heart_beat_time_out != null ? heart_beat_time_out.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
