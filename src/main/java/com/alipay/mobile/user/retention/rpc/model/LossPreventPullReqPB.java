/*
 * Carries the request for LossPreventFacade.pull as a Wire protobuf message with five string
 * fields and four numeric fields, all optional. Each field's @ProtoField tag matches its TAG_
 * constant, and fillTagValue switches on those constants to set a field by tag number. The copy
 * constructor, equals and hashCode all cover the same nine fields, so a new field must be added to
 * each of them.
 */
package com.alipay.mobile.user.retention.rpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 调用服务端接口请求参数
 */
public final class LossPreventPullReqPB extends Message {
    /**
     * No constructor here assigns the DEFAULT_ values, so an unset field stays null.
     */
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_CURRENTTIMESTAMP = 9;
    public static final int TAG_FAILREQUESTTIMES = 8;
    public static final int TAG_INACTIVEPERIOD = 6;
    public static final int TAG_PRODUCTID = 4;
    public static final int TAG_PRODUCTVERSION = 5;
    public static final int TAG_REQUESTTIMES = 7;
    public static final int TAG_TID = 3;
    public static final int TAG_USERID = 1;
    public static final int TAG_UTDID = 2;
    public static final Long DEFAULT_INACTIVEPERIOD = 0L;
    public static final Integer DEFAULT_REQUESTTIMES = 0;
    public static final Integer DEFAULT_FAILREQUESTTIMES = 0;
    public static final Long DEFAULT_CURRENTTIMESTAMP = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String utdid;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String tid;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String productId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String productVersion;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long inActivePeriod;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer requestTimes;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public Integer failRequestTimes;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public Long currentTimestamp;

    public LossPreventPullReqPB() {
    }

    /**
     * Copies the nine fields one by one; a null source gives a message whose fields are all null
     * once the superclass constructor has run.
     */
    public LossPreventPullReqPB(LossPreventPullReqPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.userId = builder.userId;
        this.utdid = builder.utdid;
        this.tid = builder.tid;
        this.productId = builder.productId;
        this.productVersion = builder.productVersion;
        this.inActivePeriod = builder.inActivePeriod;
        this.requestTimes = builder.requestTimes;
        this.failRequestTimes = builder.failRequestTimes;
        this.currentTimestamp = builder.currentTimestamp;
    }

    /**
     * Sets the field for one tag and returns this for chaining. An unknown tag changes nothing,
     * and a value of the wrong boxed type throws ClassCastException, for example an Integer for
     * tag 6, which expects a Long.
     */
    public final LossPreventPullReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_USERID:
                this.userId = ((String) value);
                break;
            case TAG_UTDID:
                this.utdid = ((String) value);
                break;
            case TAG_TID:
                this.tid = ((String) value);
                break;
            case TAG_PRODUCTID:
                this.productId = ((String) value);
                break;
            case TAG_PRODUCTVERSION:
                this.productVersion = ((String) value);
                break;
            case TAG_INACTIVEPERIOD:
                this.inActivePeriod = ((Long) value);
                break;
            case TAG_REQUESTTIMES:
                this.requestTimes = ((Integer) value);
                break;
            case TAG_FAILREQUESTTIMES:
                this.failRequestTimes = ((Integer) value);
                break;
            case TAG_CURRENTTIMESTAMP:
                this.currentTimestamp = ((Long) value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LossPreventPullReqPB)) {
            return false;
        }
        LossPreventPullReqPB localLossPreventPullReqPB = (LossPreventPullReqPB) obj;
        // Each field goes through the inherited two-argument equals, so two messages with the same
        // fields null compare equal.
        return (equals(this.userId, localLossPreventPullReqPB.userId)) && (equals(this.utdid, localLossPreventPullReqPB.utdid)) && (equals(this.tid, localLossPreventPullReqPB.tid)) && (equals(this.productId, localLossPreventPullReqPB.productId)) && (equals(this.productVersion, localLossPreventPullReqPB.productVersion)) && (equals(this.inActivePeriod, localLossPreventPullReqPB.inActivePeriod)) && (equals(this.requestTimes, localLossPreventPullReqPB.requestTimes)) && (equals(this.failRequestTimes, localLossPreventPullReqPB.failRequestTimes)) && (equals(this.currentTimestamp, localLossPreventPullReqPB.currentTimestamp));
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose fields are all null hashes to 0, so its hash is recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            int j = this.userId != null ? this.userId.hashCode() : 0;
            // Multiplying here and then adding tid unmultiplied on the next line keeps the usual
            // chain of 37 times the previous value plus the field. With only userId set to hash h,
            // the result is h times 37 to the eighth, wrapping on int overflow.
            int k = (j * 37 + (this.utdid != null ? this.utdid.hashCode() : 0)) * 37;
            int m = k + (this.tid != null ? this.tid.hashCode() : 0);
            int n = m * 37 + (this.productId != null ? this.productId.hashCode() : 0);
            int i1 = n * 37 + (this.productVersion != null ? this.productVersion.hashCode() : 0);
            int i2 = i1 * 37 + (this.inActivePeriod != null ? this.inActivePeriod.hashCode() : 0);
            int i3 = i2 * 37 + (this.requestTimes != null ? this.requestTimes.hashCode() : 0);
            int i4 = i3 * 37 + (this.failRequestTimes != null ? this.failRequestTimes.hashCode() : 0);
            int i5 = i4 * 37 + (this.currentTimestamp != null ? this.currentTimestamp.hashCode() : 0);
            this.hashCode = i5;
            i = i5;
        }
        return i;
    }
}
