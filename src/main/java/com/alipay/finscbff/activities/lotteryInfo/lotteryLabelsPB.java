/*
 * Holds the text labels of a lottery activity view as a Wire protobuf message: nine single string
 * fields and two repeated string lists, each bound to a tag by its @ProtoField annotation. An
 * instance is filled either by the copy constructor or by feeding tag/value pairs to fillTagValue,
 * which routes each tag to its field. equals and hashCode both cover all eleven fields. hashCode
 * caches its result in the inherited hashCode field, so all fields should be set before the
 * message is first hashed.
 */
package com.alipay.finscbff.activities.lotteryInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class lotteryLabelsPB extends Message {

    /**
     * Neither constructor assigns these defaults, so a freshly built instance holds null in every
     * field until a value is set.
     */
    public static final String DEFAULT_BETTINGTIPS = "";
    public static final String DEFAULT_CURRENTJACKPOTEXPLANATIONLABEL = "";
    public static final String DEFAULT_CURRENTJACKPOTLABEL = "";
    public static final String DEFAULT_DAILYACTIVITYSTATELABEL = "";
    public static final String DEFAULT_DAILYPERSONALATTENDANCEDESC = "";
    public static final String DEFAULT_NEWCOMERAWARDINDICATORLABEL = "";
    public static final String DEFAULT_SEASONLOTTERYAWARDLABEL = "";
    public static final String DEFAULT_SETTOPCHECKEDLABEL = "";
    public static final String DEFAULT_WRITECOMMENTLABEL = "";
    public static final int TAG_AUTHORIZATIONEXPLANATIONARRAYLABEL = 10;
    public static final int TAG_BETTINGTIPS = 9;
    public static final int TAG_CURRENTJACKPOTEXPLANATIONLABEL = 3;
    public static final int TAG_CURRENTJACKPOTLABEL = 2;
    public static final int TAG_DAILYACTIVITYSTATELABEL = 1;
    public static final int TAG_DAILYPERSONALATTENDANCEDESC = 7;
    public static final int TAG_NEWCOMERAWARDINDICATORLABEL = 5;
    public static final int TAG_PAGEBGLIST = 8;
    public static final int TAG_SEASONLOTTERYAWARDLABEL = 4;
    public static final int TAG_SETTOPCHECKEDLABEL = 11;
    public static final int TAG_WRITECOMMENTLABEL = 6;
    /**
     * Empty defaults for the two repeated fields, tags 10 and 8.
     */
    public static final List<String> DEFAULT_AUTHORIZATIONEXPLANATIONARRAYLABEL = Collections.<String>emptyList();
    public static final List<String> DEFAULT_PAGEBGLIST = Collections.<String>emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String dailyActivityStateLabel;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String currentJackpotLabel;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String currentJackpotExplanationLabel;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String seasonLotteryAwardLabel;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String newcomerAwardIndicatorLabel;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String writeCommentLabel;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String dailyPersonalAttendanceDesc;

    /**
     * REPEATED with a STRING type means a list of strings on the wire, so the field is held as a
     * List rather than a String.
     */
    @ProtoField(tag = 8, label = Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> pageBgList;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String bettingTips;

    @ProtoField(tag = 10, label = Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> authorizationExplanationArrayLabel;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String setTopCheckedLabel;


    public lotteryLabelsPB() {
    }

    /**
     * After the super call, a null argument leaves every field null. The two lists go through
     * copyOf, while the string fields are assigned directly because strings are immutable.
     */
    public lotteryLabelsPB(lotteryLabelsPB message) {
        super(message);
        if (message == null) return;
        this.dailyActivityStateLabel = message.dailyActivityStateLabel;
        this.currentJackpotLabel = message.currentJackpotLabel;
        this.currentJackpotExplanationLabel = message.currentJackpotExplanationLabel;
        this.seasonLotteryAwardLabel = message.seasonLotteryAwardLabel;
        this.newcomerAwardIndicatorLabel = message.newcomerAwardIndicatorLabel;
        this.writeCommentLabel = message.writeCommentLabel;
        this.dailyPersonalAttendanceDesc = message.dailyPersonalAttendanceDesc;
        this.pageBgList = copyOf(message.pageBgList);
        this.bettingTips = message.bettingTips;
        this.authorizationExplanationArrayLabel = copyOf(message.authorizationExplanationArrayLabel);
        this.setTopCheckedLabel = message.setTopCheckedLabel;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        // The class is final, so this instanceof test is as strict as a class comparison and keeps
        // equals symmetric.
        if (!(o instanceof lotteryLabelsPB)) return false;
        lotteryLabelsPB other = (lotteryLabelsPB) o;
        // Compares all eleven fields in declaration order with the inherited two-argument equals
        // helper, stopping at the first mismatch.
        return equals(dailyActivityStateLabel, other.dailyActivityStateLabel)
                && equals(currentJackpotLabel, other.currentJackpotLabel)
                && equals(currentJackpotExplanationLabel, other.currentJackpotExplanationLabel)
                && equals(seasonLotteryAwardLabel, other.seasonLotteryAwardLabel)
                && equals(newcomerAwardIndicatorLabel, other.newcomerAwardIndicatorLabel)
                && equals(writeCommentLabel, other.writeCommentLabel)
                && equals(dailyPersonalAttendanceDesc, other.dailyPersonalAttendanceDesc)
                && equals(pageBgList, other.pageBgList)
                && equals(bettingTips, other.bettingTips)
                && equals(authorizationExplanationArrayLabel, other.authorizationExplanationArrayLabel)
                && equals(setTopCheckedLabel, other.setTopCheckedLabel);

    }

    /**
     * Sets only the field bound to the given tag and returns this so calls can be chained. A tag
     * outside 1 to 11 is ignored. A value of the wrong type throws ClassCastException at the cast,
     * for example an Integer passed for tag 2.
     */
    public final lotteryLabelsPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.dailyActivityStateLabel = (String) value;
                break;
            case 2:
                this.currentJackpotLabel = (String) value;
                break;
            case 3:
                this.currentJackpotExplanationLabel = (String) value;
                break;
            case 4:
                this.seasonLotteryAwardLabel = (String) value;
                break;
            case 5:
                this.newcomerAwardIndicatorLabel = (String) value;
                break;
            case 6:
                this.writeCommentLabel = (String) value;
                break;
            case 7:
                this.dailyPersonalAttendanceDesc = (String) value;
                break;
            case 8:
                // Both list tags store their value through immutableCopyOf, not through the plain
                // copyOf used by the copy constructor.
                this.pageBgList = immutableCopyOf((List<String>) value);
                break;
            case 9:
                this.bettingTips = (String) value;
                break;
            case 10:
                this.authorizationExplanationArrayLabel = immutableCopyOf((List<String>) value);
                break;
            case 11:
                this.setTopCheckedLabel = (String) value;
                break;
            default:
                break;
        }
        return this;
    }


    @Override
    public final int hashCode() {
        // A cached value of zero means not yet computed. A message whose fields combine to zero is
        // therefore rehashed on every call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash. A null string adds 0, but
            // a null list adds 1. Example with every field null: the result stays 0 through the
            // seventh field, becomes 1 at pageBgList, 37 at bettingTips, 1370 at the second list,
            // and 50690 at setTopCheckedLabel. That sum is nonzero, so it is cached.
            result = (dailyActivityStateLabel != null ? dailyActivityStateLabel.hashCode() : 0);
            result = result * 37 + (currentJackpotLabel != null ? currentJackpotLabel.hashCode() : 0);
            result = result * 37 + (currentJackpotExplanationLabel != null ? currentJackpotExplanationLabel.hashCode() : 0);
            result = result * 37 + (seasonLotteryAwardLabel != null ? seasonLotteryAwardLabel.hashCode() : 0);
            result = result * 37 + (newcomerAwardIndicatorLabel != null ? newcomerAwardIndicatorLabel.hashCode() : 0);
            result = result * 37 + (writeCommentLabel != null ? writeCommentLabel.hashCode() : 0);
            result = result * 37 + (dailyPersonalAttendanceDesc != null ? dailyPersonalAttendanceDesc.hashCode() : 0);
            result = result * 37 + (pageBgList != null ? pageBgList.hashCode() : 1);
            result = result * 37 + (bettingTips != null ? bettingTips.hashCode() : 0);
            result = result * 37 + (authorizationExplanationArrayLabel != null ? authorizationExplanationArrayLabel.hashCode() : 1);
            result = result * 37 + (setTopCheckedLabel != null ? setTopCheckedLabel.hashCode() : 0);
            // The cached value is only written here and is never reset when fillTagValue changes a
            // field. Set every field before the message is hashed or put into a hash-based
            // collection.
            this.hashCode = result;
        }
        return result;
    }
}
