/*
 * Describes one item of a newcomer award introduction as a Wire protobuf message: a success flag,
 * an int32 point count and four strings. The copy constructor and fillTagValue are the two ways to
 * populate it. equals and hashCode compare and combine all six fields. hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class newComerAwardIntroductionPB extends Message {

    public static final String DEFAULT_ESOTERICACONTENT = "";
    public static final String DEFAULT_ESOTERICAPICTURE = "";
    public static final String DEFAULT_ESOTERICATITLE = "";
    public static final String DEFAULT_ESOTERICAURL = "";
    public static final int TAG_ESOTERICACONTENT = 4;
    public static final int TAG_ESOTERICAPICTURE = 6;
    public static final int TAG_ESOTERICATITLE = 3;
    public static final int TAG_ESOTERICAURL = 5;
    public static final int TAG_POINT = 2;
    public static final int TAG_SUCCESS = 1;
    /**
     * These boxed defaults are not applied by either constructor. A fresh success field is null,
     * which differs from an explicit false: equals sees the two as unequal, and hashCode gives 0
     * for null and 1237 for false.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_POINT = 0;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    /**
     * INT32 on the wire, held as a boxed Integer so that an unset value can stay null.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer point;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String esotericaTitle;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String esotericaContent;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String esotericaUrl;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String esotericaPicture;

    public newComerAwardIntroductionPB() {
    }

    /**
     * Every field is a scalar or a string, so plain assignment suffices and no copyOf call is
     * needed.
     */
    public newComerAwardIntroductionPB(newComerAwardIntroductionPB message) {
        super(message);
        if (message == null) return;
        this.success = message.success;
        this.point = message.point;
        this.esotericaTitle = message.esotericaTitle;
        this.esotericaContent = message.esotericaContent;
        this.esotericaUrl = message.esotericaUrl;
        this.esotericaPicture = message.esotericaPicture;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // Because the class is final, instanceof here admits only this exact type.
        if (!(o instanceof newComerAwardIntroductionPB)) return false;
        newComerAwardIntroductionPB other = (newComerAwardIntroductionPB) o;
        return equals(success, other.success)
                && equals(point, other.point)
                && equals(esotericaTitle, other.esotericaTitle)
                && equals(esotericaContent, other.esotericaContent)
                && equals(esotericaUrl, other.esotericaUrl)
                && equals(esotericaPicture, other.esotericaPicture);
    }

    /**
     * Tag 1 needs a Boolean and tag 2 an Integer. Passing, say, a Long for tag 2 throws
     * ClassCastException. Tags other than 1 to 6 are ignored, and the same instance is returned
     * for chaining.
     */
    public final newComerAwardIntroductionPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.point = (Integer) value;
                break;
            case 3:
                this.esotericaTitle = (String) value;
                break;
            case 4:
                this.esotericaContent = (String) value;
                break;
            case 5:
                this.esotericaUrl = (String) value;
                break;
            case 6:
                this.esotericaPicture = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero marks the cache as empty, so an all-null message is recomputed each call.
        if (result == 0) {
            // Folds the fields with a multiplier of 37, adding 0 for each null. Example: success
            // null and point 5 give 0, then 5, then four more steps of times 37, ending at 5 ×
            // 1874161 = 9370805.
            result = (success != null ? success.hashCode() : 0);
            result = result * 37 + (point != null ? point.hashCode() : 0);
            result = result * 37 + (esotericaTitle != null ? esotericaTitle.hashCode() : 0);
            result = result * 37 + (esotericaContent != null ? esotericaContent.hashCode() : 0);
            result = result * 37 + (esotericaUrl != null ? esotericaUrl.hashCode() : 0);
            result = result * 37 + (esotericaPicture != null ? esotericaPicture.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
