/*
 * Carries a five-field Wire protobuf message (two bools, an int32 and two strings). It can be
 * built field by field, copied from another instance, or populated by tag number through
 * fillTagValue. Equality compares all five fields through the inherited two-argument equals
 * helper. hashCode folds the same five fields and keeps the result in the inherited hashCode
 * field. The TAG_ constants, the @ProtoField tags and the fillTagValue cases use the same five
 * numbers and have to be changed together.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoBettingResultPB extends Message {

    /**
     * None of these DEFAULT_ values is written into the fields by this class; a new instance has
     * every field null.
     */
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final Integer DEFAULT_FAILREASON = 0;

    public static final String DEFAULT_NOTICETEXT = "";

    public static final String DEFAULT_NOTICEURL = "";

    public static final Boolean DEFAULT_CLOSEBTN = false;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_FAILREASON = 2;

    public static final int TAG_NOTICETEXT = 3;

    public static final int TAG_NOTICEURL = 4;

    public static final int TAG_CLOSEBTN = 5;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer failReason;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String noticeText;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String noticeUrl;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean closeBtn;

    public DoBettingResultPB() {
    }

    /**
     * References are copied as they are, so both instances share the same String and boxed values;
     * a null argument yields an all-null message.
     */
    public DoBettingResultPB(DoBettingResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.failReason = builder.failReason;
        this.noticeText = builder.noticeText;
        this.noticeUrl = builder.noticeUrl;
        this.closeBtn = builder.closeBtn;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoBettingResultPB)) {
            return false;
        }
        DoBettingResultPB o = (DoBettingResultPB) other;
        return (equals(success, o.success)) && (equals(failReason, o.failReason)) && (equals(noticeText, o.noticeText)) && (equals(noticeUrl, o.noticeUrl)) && (equals(closeBtn, o.closeBtn));
    }

    @Override
    public final int hashCode() {
        // With success=true and the rest null, the fold starts at 1231 (the hash of Boolean.TRUE)
        // and goes 45547, 1685239, 62353843. It then reaches 2307092191, which wraps in int
        // arithmetic to -1987875105.
        int result = hashCode;
        if (result == 0) {
            result = (success != null ? success.hashCode() : 0);
            result = result * 37 + (failReason != null ? failReason.hashCode() : 0);
            result = result * 37 + (noticeText != null ? noticeText.hashCode() : 0);
            result = result * 37 + (noticeUrl != null ? noticeUrl.hashCode() : 0);
            result = result * 37 + (closeBtn != null ? closeBtn.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Tags 1 and 5 expect a Boolean, tag 2 an Integer, and tags 3 and 4 a String. Any other type
     * throws ClassCastException, and unmatched tags leave the message unchanged.
     */
    public final DoBettingResultPB fillTagValue(final int tagNumber, final Object value) {
        switch(tagNumber) {
        case 1:
            this.success = (Boolean) value;
            break;
        case 2:
            this.failReason = (Integer) value;
            break;
        case 3:
            this.noticeText = (String) value;
            break;
        case 4:
            this.noticeUrl = (String) value;
            break;
        case 5:
            this.closeBtn = (Boolean) value;
            break;
        default:
            break;
        }
        return this;
    }
}
