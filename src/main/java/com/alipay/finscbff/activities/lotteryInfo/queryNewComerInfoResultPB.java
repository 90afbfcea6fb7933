/*
 * Represents the newcomer dialog returned by a query as a Wire protobuf message. It holds a
 * success flag, an int32 sign count, a title, a subtitle and a repeated list of
 * newComerAwardIntroductionPB items. Values arrive through the copy constructor or fillTagValue.
 * equals and the cached hashCode cover all five fields, and for the list they rely on each item's
 * own equals and hashCode.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class queryNewComerInfoResultPB extends Message {

    public static final String DEFAULT_NEWCOMERDIALOGSUBTITLE = "";
    public static final String DEFAULT_NEWCOMERDIALOGTITLE = "";
    public static final int TAG_NEWCOMERAWARDEXPLANATIONLABEL = 5;
    public static final int TAG_NEWCOMERDIALOGSUBTITLE = 4;
    public static final int TAG_NEWCOMERDIALOGTITLE = 3;
    public static final int TAG_SIGNNUM = 2;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SIGNNUM = 0;
    /**
     * The defaults are not assigned by the constructors; fresh fields, including this list, start
     * null.
     */
    public static final List<newComerAwardIntroductionPB> DEFAULT_NEWCOMERAWARDEXPLANATIONLABEL = Collections.<newComerAwardIntroductionPB>emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer signNum;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String newComerDialogTitle;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String newComerDialogSubtitle;

    /**
     * A repeated nested message, as the element type is newComerAwardIntroductionPB.
     */
    @ProtoField(tag = 5, label = Label.REPEATED)
    public List<newComerAwardIntroductionPB> newcomerAwardExplanationLabel;

    public queryNewComerInfoResultPB() {
    }

    public queryNewComerInfoResultPB(queryNewComerInfoResultPB message) {
        super(message);
        if (message == null) return;
        this.success = message.success;
        this.signNum = message.signNum;
        this.newComerDialogTitle = message.newComerDialogTitle;
        this.newComerDialogSubtitle = message.newComerDialogSubtitle;
        // Only the list goes through copyOf; the other fields are immutable values and are
        // assigned directly.
        this.newcomerAwardExplanationLabel = copyOf(message.newcomerAwardExplanationLabel);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof queryNewComerInfoResultPB)) return false;
        queryNewComerInfoResultPB other = (queryNewComerInfoResultPB) o;
        return equals(success, other.success)
                && equals(signNum, other.signNum)
                && equals(newComerDialogTitle, other.newComerDialogTitle)
                && equals(newComerDialogSubtitle, other.newComerDialogSubtitle)
                && equals(newcomerAwardExplanationLabel, other.newcomerAwardExplanationLabel);
    }

    /**
     * Tag 5 expects a List of newComerAwardIntroductionPB. The cast is unchecked, so wrong element
     * types surface only when an element is read. Other tags outside 1 to 5 are ignored.
     */
    public final queryNewComerInfoResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.signNum = (Integer) value;
                break;
            case 3:
                this.newComerDialogTitle = (String) value;
                break;
            case 4:
                this.newComerDialogSubtitle = (String) value;
                break;
            case 5:
                this.newcomerAwardExplanationLabel = immutableCopyOf((List<newComerAwardIntroductionPB>) value);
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
            result = result * 37 + (signNum != null ? signNum.hashCode() : 0);
            result = result * 37 + (newComerDialogTitle != null ? newComerDialogTitle.hashCode() : 0);
            result = result * 37 + (newComerDialogSubtitle != null ? newComerDialogSubtitle.hashCode() : 0);
            // A null list adds 1. Example: with all five fields null, the first four steps stay 0,
            // and this step gives 0 × 37 + 1 = 1, which is nonzero and so cached.
            result = result * 37 + (newcomerAwardExplanationLabel != null ? newcomerAwardExplanationLabel.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
