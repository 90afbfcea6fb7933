/*
 * Holds one direction entry of market statistics as three string fields, type, num and precent,
 * under protobuf tags 1, 2 and 3, and is the element type of
 * MarketStatisticsItemPB.directionInfos. A message can be built empty, copied from another one, or
 * filled one tag at a time through fillTagValue. The constructors leave fields null and do not
 * apply the DEFAULT_ constants; equals and hashCode cover all three fields.
 */
package com.alipay.finscbff.markets.statistics;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DirectionInfoPB extends Message {
    public static final String DEFAULT_NUM = "";
    public static final String DEFAULT_PRECENT = "";
    public static final String DEFAULT_TYPE = "";
    public static final int TAG_NUM = 2;
    public static final int TAG_PRECENT = 3;
    public static final int TAG_TYPE = 1;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String num;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String precent;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;

    public DirectionInfoPB() {
    }

    public DirectionInfoPB(DirectionInfoPB message) {
        super(message);
        if (message != null) {
            this.type = message.type;
            this.num = message.num;
            this.precent = message.precent;
        }
    }

    public final boolean equals(Object obj) {
        DirectionInfoPB directionInfoPB;
        return obj == this || ((obj instanceof DirectionInfoPB) && equals(this.type, (directionInfoPB = (DirectionInfoPB) obj).type) && equals(this.num, directionInfoPB.num) && equals(this.precent, directionInfoPB.precent));
    }

    /**
     * Stores value into the field whose tag matches and returns this, so calls can chain. An
     * unmatched tag is ignored, and a value that is not a String throws ClassCastException.
     */
    public final DirectionInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.num = (String) value;
                break;
            case 3:
                this.precent = (String) value;
                break;
        }
        return this;
    }

    public final int hashCode() {
        // A cached value of 0 counts as not yet computed, so a message whose fields are all null
        // hashes to 0 and is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode2 = ((((this.type != null ? this.type.hashCode() : 0) * 37) + (this.num != null ? this.num.hashCode() : 0)) * 37) + (this.precent != null ? this.precent.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }
}
