/*
 * Carries four optional 32-bit timeout values as a Wire protobuf message, one per tag from 1 to 4.
 * Values are filled one tag at a time through fillTagValue or copied wholesale by the copy
 * constructor. equals compares all four fields, and hashCode folds them into one number that is
 * cached in the inherited hashCode field. NetworkChannelTimeOutSetting holds six of these, one per
 * field.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class NetTimeOutSetting extends Message {
    /**
     * Each TAG_ constant must equal the tag in the matching ProtoField annotation and the case
     * label in fillTagValue, so a change to one means changing all three.
     */
    public static final int TAG_CONNNECT_TIME_OUT = 1;
    public static final int TAG_HANDSHAKE_TIME_OUT = 2;
    public static final int TAG_INIT_TIME_OUT = 3;
    public static final int TAG_STATUS_TIME_OUT = 4;
    public static final Integer DEFAULT_CONNNECT_TIME_OUT = Integer.valueOf(0);
    public static final Integer DEFAULT_HANDSHAKE_TIME_OUT = Integer.valueOf(0);
    public static final Integer DEFAULT_INIT_TIME_OUT = Integer.valueOf(0);
    public static final Integer DEFAULT_STATUS_TIME_OUT = Integer.valueOf(0);
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer connnect_time_out;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer handshake_time_out;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer init_time_out;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer status_time_out;

    public NetTimeOutSetting() {
    }

    /**
     * Copies the four Integer references from the source; a null source sets none of them.
     */
    public NetTimeOutSetting(NetTimeOutSetting builder) {
        super(builder);
        if (builder != null) {
            this.connnect_time_out = builder.connnect_time_out;
            this.handshake_time_out = builder.handshake_time_out;
            this.init_time_out = builder.init_time_out;
            this.status_time_out = builder.status_time_out;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NetTimeOutSetting)) {
            return false;
        }
        NetTimeOutSetting o = (NetTimeOutSetting) obj;
        // Fields are compared in tag order, and the check stops at the first mismatch.
        if (equals(this.connnect_time_out, o.connnect_time_out) && equals(this.handshake_time_out, o.handshake_time_out) && equals(this.init_time_out, o.init_time_out) && equals(this.status_time_out, o.status_time_out)) {
            return true;
        }
        return false;
    }

    /**
     * A tag outside 1 to 4 falls through the switch and changes nothing; a value that is not an
     * Integer throws ClassCastException. Returns this so calls can be chained.
     */
    public NetTimeOutSetting fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.connnect_time_out = (Integer) value;
                break;
            case 2:
                this.handshake_time_out = (Integer) value;
                break;
            case 3:
                this.init_time_out = (Integer) value;
                break;
            case 4:
                this.status_time_out = (Integer) value;
                break;
        }
        return this;
    }

    /**
     * Computes ((connect*37 + handshake)*37 + init)*37 + status, with a null field counting as 0
     * and Integer hashing to its own value; for 10, 20, 30 and 40 this gives 370, 390, 14430,
     * 14460, 535020 and finally 535060.
     */
    public int hashCode() {
        int lastHash = 0;
        int result = this.hashCode;
        // A stored 0 means the hash has not been computed yet, so an all-null setting, whose hash
        // is 0, is recomputed on every call.
        if (result == 0) {
            int partial;
            int fieldHash;
            if (this.connnect_time_out != null) {
                partial = this.connnect_time_out.hashCode();
            } else {
                partial = 0;
            }
            partial *= 37;
            if (this.handshake_time_out != null) {
                fieldHash = this.handshake_time_out.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.init_time_out != null) {
                fieldHash = this.init_time_out.hashCode();
            } else {
                fieldHash = 0;
            }
            partial = (partial + fieldHash) * 37;
            if (this.status_time_out != null) {
                lastHash = this.status_time_out.hashCode();
            }
            // status_time_out is added last without a further multiply by 37, so it only moves the
            // result by its own value.
            result = partial + lastHash;
            this.hashCode = result;
        }
        return result;
    }
}
