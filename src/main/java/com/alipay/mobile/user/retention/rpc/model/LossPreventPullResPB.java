/*
 * Carries the reply of LossPreventFacade.pull as a Wire protobuf message with seven fields: a
 * success flag, a result code and message, an Integer and a Long field, an instruction type
 * string, and instructParam, a nested MapStringString message. The @ProtoField tags match the TAG_
 * constants that fillTagValue switches on. The copy constructor, equals and hashCode each cover
 * all seven fields.
 */
package com.alipay.mobile.user.retention.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 调用服务端接口返回参数
 */
public final class LossPreventPullResPB extends Message {
    /**
     * Nothing here assigns these defaults to the fields, so an unset success is null, and unboxing
     * it throws NullPointerException.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final Integer DEFAULT_MAXTIMES = 0;
    public static final Long DEFAULT_QUIETPERIOD = 0L;
    public static final String DEFAULT_INSTRUCTTYPE = "";
    public static final int TAG_INSTRUCTPARAM = 7;
    public static final int TAG_INSTRUCTTYPE = 6;
    public static final int TAG_MAXTIMES = 4;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_QUIETPERIOD = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer maxTimes;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long quietPeriod;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String instructType;

    @ProtoField(tag = 7)
    public MapStringString instructParam;

    public LossPreventPullResPB() {
    }

    /**
     * Copies the fields one by one, but instructParam is shared by reference, so both messages
     * point at the same MapStringString. A null source leaves every field null.
     */
    public LossPreventPullResPB(LossPreventPullResPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.message = builder.message;
        this.maxTimes = builder.maxTimes;
        this.quietPeriod = builder.quietPeriod;
        this.instructType = builder.instructType;
        this.instructParam = builder.instructParam;
    }

    /**
     * Assigns one field by tag number and returns this. Tags outside 1 to 7 are ignored, and tag 7
     * expects a MapStringString, so any other type throws ClassCastException.
     */
    public final LossPreventPullResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = ((Boolean) value);
                break;
            case TAG_RESULTCODE:
                this.resultCode = ((String) value);
                break;
            case TAG_MESSAGE:
                this.message = ((String) value);
                break;
            case TAG_MAXTIMES:
                this.maxTimes = ((Integer) value);
                break;
            case TAG_QUIETPERIOD:
                this.quietPeriod = ((Long) value);
                break;
            case TAG_INSTRUCTTYPE:
                this.instructType = ((String) value);
                break;
            case TAG_INSTRUCTPARAM:
                this.instructParam = ((MapStringString) value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LossPreventPullResPB)) {
            return false;
        }
        LossPreventPullResPB localLossPreventPullResPB = (LossPreventPullResPB) obj;
        // instructParam is compared through the nested message's own equals, which compares its
        // entry lists.
        return (equals(this.success, localLossPreventPullResPB.success)) && (equals(this.resultCode, localLossPreventPullResPB.resultCode)) && (equals(this.message, localLossPreventPullResPB.message)) && (equals(this.maxTimes, localLossPreventPullResPB.maxTimes)) && (equals(this.quietPeriod, localLossPreventPullResPB.quietPeriod)) && (equals(this.instructType, localLossPreventPullResPB.instructType)) && (equals(this.instructParam, localLossPreventPullResPB.instructParam));
    }

    @Override
    public final int hashCode() {
        // Caches the hash in the inherited hashCode field, with 0 counting as not computed, so a
        // reply whose fields are all null is recomputed every time. instructParam adds its own
        // cached hash.
        int i = this.hashCode;
        if (i == 0) {
            int j = this.success != null ? this.success.hashCode() : 0;
            // Adding message unmultiplied on the next line gives the same chain as multiplying
            // before each add. With only success set to Boolean.TRUE, whose hash is 1231, the
            // result is 1231 times 37 to the sixth.
            int k = (j * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37;
            int m = k + (this.message != null ? this.message.hashCode() : 0);
            int n = m * 37 + (this.maxTimes != null ? this.maxTimes.hashCode() : 0);
            int i1 = n * 37 + (this.quietPeriod != null ? this.quietPeriod.hashCode() : 0);
            int i2 = i1 * 37 + (this.instructType != null ? this.instructType.hashCode() : 0);
            int i3 = i2 * 37 + (this.instructParam != null ? this.instructParam.hashCode() : 0);
            this.hashCode = i3;
            i = i3;
        }
        return i;
    }
}
