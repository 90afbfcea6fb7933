/*
 * Models the result of a lottery info query as a Wire protobuf message. It holds a success flag
 * and an int32 activity state, plus two nested messages: lotteryLabelsPB for display text and
 * lotteryDataPB. The copy constructor and fillTagValue fill the fields. equals and hashCode
 * delegate to the nested messages' own equals and hashCode for those two fields, and the combined
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class queryLotteryInfosResultPB extends Message{

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_ACTIVITYSTATE = 0;
    public static final int TAG_ACTIVITYSTATE = 4;
    public static final int TAG_LOTTERYDATA = 3;
    public static final int TAG_LOTTERYLABELS = 2;
    public static final int TAG_SUCCESS = 1;


    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * With no Datatype given, this tag carries a nested lotteryLabelsPB message.
     */
    @ProtoField(tag = 2)
    public lotteryLabelsPB lotteryLabels;

    @ProtoField(tag = 3)
    public lotteryDataPB lotteryData;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer activityState;

    public queryLotteryInfosResultPB() {
    }

    public queryLotteryInfosResultPB(queryLotteryInfosResultPB message) {
        super(message);
        if (message == null) return;
        this.success = message.success;
        // The nested messages are assigned by reference, so the copy and the source share the same
        // lotteryLabels and lotteryData objects. Changing a field of one shows through the other.
        this.lotteryLabels = message.lotteryLabels;
        this.lotteryData = message.lotteryData;
        this.activityState = message.activityState;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof queryLotteryInfosResultPB)) return false;
        queryLotteryInfosResultPB other = (queryLotteryInfosResultPB) o;
        // Comparing the nested fields calls their equals, so two results are equal only if every
        // label field and data field also matches.
        return equals(success, other.success)
                && equals(lotteryLabels, other.lotteryLabels)
                && equals(lotteryData, other.lotteryData)
                && equals(activityState, other.activityState);
    }

    /**
     * Tags 2 and 3 expect a lotteryLabelsPB and a lotteryDataPB, and tag 4 an Integer. A
     * mismatched value throws ClassCastException. Unknown tags are ignored.
     */
    public final queryLotteryInfosResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.lotteryLabels = (lotteryLabelsPB) value;
                break;
            case 3:
                this.lotteryData = (lotteryDataPB) value;
                break;
            case 4:
                this.activityState = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (success != null ? success.hashCode() : 0);
            // This calls the nested message's own hashCode, which caches its own value. A change
            // inside a nested message after hashing is not reflected in either cache.
            result = result * 37 + (lotteryLabels != null ? lotteryLabels.hashCode() : 0);
            result = result * 37 + (lotteryData != null ? lotteryData.hashCode() : 0);
            result = result * 37 + (activityState != null ? activityState.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
