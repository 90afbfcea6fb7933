/*
 * Describes a request about a stock's red-point marker as a Wire protobuf message holding a stock
 * code, an info type, a 64-bit timestamp and a channel string. fillTagValue assigns one field per
 * tag, equals compares all four fields, and hashCode combines them with a multiplier of 37 and
 * caches the value in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IndividualRedPointAccessRequestPB extends Message {
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_INFOTYPE = "";
    public static final String DEFAULT_STOCKCODE = "";
    public static final int TAG_CHANNEL = 4;
    public static final int TAG_INFOTYPE = 2;
    public static final int TAG_STOCKCODE = 1;
    public static final int TAG_TIMESTAMP = 3;
    /**
     * Default for the INT64 timestamp field; nothing here assigns it, so an unset timestamp stays
     * null.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String channel;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String infoType;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long timestamp;

    public IndividualRedPointAccessRequestPB() {}

    /**
     * A null source leaves all four fields null; otherwise each field is taken directly from the
     * source.
     */
    public IndividualRedPointAccessRequestPB(IndividualRedPointAccessRequestPB individualRedPointAccessRequestPB) {
        super((Message) individualRedPointAccessRequestPB);
        if (individualRedPointAccessRequestPB != null) {
            this.stockCode = individualRedPointAccessRequestPB.stockCode;
            this.infoType = individualRedPointAccessRequestPB.infoType;
            this.timestamp = individualRedPointAccessRequestPB.timestamp;
            this.channel = individualRedPointAccessRequestPB.channel;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndividualRedPointAccessRequestPB)) {
            return false;
        }
        IndividualRedPointAccessRequestPB individualRedPointAccessRequestPB = (IndividualRedPointAccessRequestPB) obj;
        // Null-safe comparison of all four fields through Message's equals helper; any single
        // difference makes the messages unequal.
        if (equals(this.stockCode, individualRedPointAccessRequestPB.stockCode) && equals(this.infoType, individualRedPointAccessRequestPB.infoType) && equals(this.timestamp, individualRedPointAccessRequestPB.timestamp) && equals(this.channel, individualRedPointAccessRequestPB.channel)) {
            return true;
        }
        return false;
    }

    /**
     * Assigns the field named by tag after casting obj and returns this; tags other than 1 to 4
     * change nothing, and a value of the wrong type throws ClassCastException.
     */
    public final IndividualRedPointAccessRequestPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.stockCode = (String) obj;
                break;
            case 2:
                this.infoType = (String) obj;
                break;
            case 3:
                this.timestamp = (Long) obj;
                break;
            case 4:
                this.channel = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached; 0 means it has not been computed yet.
        int result = this.hashCode;
        // With all four fields null the computed hash is 0, so the cached check never succeeds for
        // such a message and the sum is worked out again on each call.
        if (result != 0) {
            return result;
        }
        int fieldHash = 0;
        int hashCode = (this.stockCode != null ? this.stockCode.hashCode() : 0) * 37;
        if (this.infoType != null) {
            fieldHash = this.infoType.hashCode();
        }
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.timestamp != null ? this.timestamp.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        // Worked case with only timestamp set to 1L: the value stays 0 through infoType, becomes
        // (0+1)*37 = 37 after the timestamp step, and a null channel adds 0, giving 37.
        hashCode += this.channel != null ? this.channel.hashCode() : 0;
        this.hashCode = hashCode;
        return hashCode;
    }
}
