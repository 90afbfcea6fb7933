/*
 * Wire message of twenty optional fields: Booleans, strings, and two lists, estimateAwardArray and
 * watchingStocks. The same tags, 1 to 20, are used by the TAG_ constants, the ProtoField
 * annotations, the switch in fillTagValue and the order of comparison in equals and hashCode. An
 * instance is filled field by field through fillTagValue or cloned with the copy constructor, and
 * in both paths the two lists go through the Message list helpers while every other field is
 * assigned directly. The hash is computed once and kept in the inherited hashCode field.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BettingInfoPB extends Message {
    /**
     * Tag numbers run from 1 to 20 with no gaps. The field annotations below refer to these
     * constants, but fillTagValue switches on literal numbers, so renumbering a tag means changing
     * both places.
     */
    public static final int TAG_HAVESETTOP = 1;
    public static final int TAG_FIRSTTIMEEXPLANATION = 2;
    public static final int TAG_ESTIMATEAWARDARRAY = 3;
    public static final int TAG_BETTINGINSTRUCTION = 4;
    public static final int TAG_BETTINGINSTRUCTIONTAIL = 5;
    public static final int TAG_BETTINGINSTRUCTIONLIMITTAIL = 6;
    public static final int TAG_PREDICTIONDESC = 7;
    public static final int TAG_GUESSSUCCESSTEXT = 8;
    public static final int TAG_GUESSSUCCESSAWARD = 9;
    public static final int TAG_REMINDERSWITCH = 10;
    public static final int TAG_REMINDERDEFAULT = 11;
    public static final int TAG_REMINDERNOTICE = 12;
    public static final int TAG_SHOULDSHOWBOX = 13;
    public static final int TAG_SHOULDSHOWBOXFORUSER = 14;
    public static final int TAG_BOXTITLE = 15;
    public static final int TAG_WATCHINGTITLE = 16;
    public static final int TAG_WATCHINGSTOCKS = 17;
    public static final int TAG_SUBSCRIPTIONTITLE = 18;
    public static final int TAG_BOTTOMTIP = 19;
    public static final int TAG_UNSUBSCRIBETIP = 20;

    /**
     * Defaults per field are false for Booleans, the empty string for strings and the immutable
     * empty list for the two lists. The fields below are not initialised from these values and
     * start out null.
     */
    public static final Boolean DEFAULT_HAVESETTOP = false;
    public static final Boolean DEFAULT_FIRSTTIMEEXPLANATION = false;
    public static final List<estimateAwardPB> DEFAULT_ESTIMATEAWARDARRAY = Collections
            .emptyList();
    public static final String DEFAULT_BETTINGINSTRUCTION = "";
    public static final String DEFAULT_BETTINGINSTRUCTIONTAIL = "";
    public static final String DEFAULT_BETTINGINSTRUCTIONLIMITTAIL = "";
    public static final String DEFAULT_PREDICTIONDESC = "";
    public static final String DEFAULT_GUESSSUCCESSTEXT = "";
    public static final String DEFAULT_GUESSSUCCESSAWARD = "";
    public static final Boolean DEFAULT_REMINDERSWITCH = false;
    public static final Boolean DEFAULT_REMINDERDEFAULT = false;
    public static final String DEFAULT_REMINDERNOTICE = "";
    public static final Boolean DEFAULT_SHOULDSHOWBOX = false;
    public static final Boolean DEFAULT_SHOULDSHOWBOXFORUSER = false;
    public static final String DEFAULT_BOXTITLE = "";
    public static final String DEFAULT_WATCHINGTITLE = "";
    public static final List<StockInfoPB> DEFAULT_WATCHINGSTOCKS = Collections.emptyList();
    public static final String DEFAULT_SUBSCRIPTIONTITLE = "";
    public static final String DEFAULT_BOTTOMTIP = "";
    public static final String DEFAULT_UNSUBSCRIBETIP = "";

    /**
     * Tags 1 and 2 are Boolean flags. Like every field here, they are null until set, so null,
     * false and true are three distinct states.
     */
    @ProtoField(tag = TAG_HAVESETTOP, type = Message.Datatype.BOOL)
    public Boolean haveSetTop;
    @ProtoField(tag = TAG_FIRSTTIMEEXPLANATION, type = Message.Datatype.BOOL)
    public Boolean firstTimeExplanation;
    /**
     * Tag 3 is the first of the two repeated fields. Unlike the scalar fields, it declares no
     * datatype in its annotation.
     */
    @ProtoField(tag = TAG_ESTIMATEAWARDARRAY, label = Message.Label.REPEATED)
    public List<estimateAwardPB> estimateAwardArray;
    @ProtoField(tag = TAG_BETTINGINSTRUCTION, type = Message.Datatype.STRING)
    public String bettingInstruction;
    @ProtoField(tag = TAG_BETTINGINSTRUCTIONTAIL, type = Message.Datatype.STRING)
    public String bettingInstructionTail;
    @ProtoField(tag = TAG_BETTINGINSTRUCTIONLIMITTAIL, type = Message.Datatype.STRING)
    public String bettingInstructionLimitTail;
    @ProtoField(tag = TAG_PREDICTIONDESC, type = Message.Datatype.STRING)
    public String predictionDesc;
    @ProtoField(tag = TAG_GUESSSUCCESSTEXT, type = Message.Datatype.STRING)
    public String guessSuccessText;
    @ProtoField(tag = TAG_GUESSSUCCESSAWARD, type = Message.Datatype.STRING)
    public String guessSuccessAward;
    /**
     * Tags 10 to 12 are two Booleans followed by a string, and tags 13 and 14 are two more
     * Booleans; each keeps its own tag in every method below.
     */
    @ProtoField(tag = TAG_REMINDERSWITCH, type = Message.Datatype.BOOL)
    public Boolean reminderSwitch;
    @ProtoField(tag = TAG_REMINDERDEFAULT, type = Message.Datatype.BOOL)
    public Boolean reminderDefault;
    @ProtoField(tag = TAG_REMINDERNOTICE, type = Message.Datatype.STRING)
    public String reminderNotice;
    @ProtoField(tag = TAG_SHOULDSHOWBOX, type = Message.Datatype.BOOL)
    public Boolean shouldShowBox;
    @ProtoField(tag = TAG_SHOULDSHOWBOXFORUSER, type = Message.Datatype.BOOL)
    public Boolean shouldShowBoxForUser;
    @ProtoField(tag = TAG_BOXTITLE, type = Message.Datatype.STRING)
    public String boxTitle;
    @ProtoField(tag = TAG_WATCHINGTITLE, type = Message.Datatype.STRING)
    public String watchingTitle;
    /**
     * Tag 17 is the second repeated field and also declares no datatype. The three strings after
     * it close the tag range at 20.
     */
    @ProtoField(tag = TAG_WATCHINGSTOCKS, label = Message.Label.REPEATED)
    public List<StockInfoPB> watchingStocks;
    @ProtoField(tag = TAG_SUBSCRIPTIONTITLE, type = Message.Datatype.STRING)
    public String subscriptionTitle;
    @ProtoField(tag = TAG_BOTTOMTIP, type = Message.Datatype.STRING)
    public String bottomTip;
    @ProtoField(tag = TAG_UNSUBSCRIBETIP, type = Message.Datatype.STRING)
    public String unsubscribeTip;

    public BettingInfoPB() {
    }

    /**
     * The source goes to the Message constructor first, and the method then returns early if the
     * source is null, leaving every field null. The eighteen scalar fields are assigned directly,
     * sharing the same String and Boolean references as the source.
     */
    public BettingInfoPB(BettingInfoPB pb) {
        super((Message) pb);
        if (pb == null) {
            return;
        }
        this.haveSetTop = pb.haveSetTop;
        this.firstTimeExplanation = pb.firstTimeExplanation;
        // The two list fields, tags 3 and 17, go through copyOf instead of being assigned
        // directly.
        this.estimateAwardArray = copyOf(pb.estimateAwardArray);
        this.bettingInstruction = pb.bettingInstruction;
        this.bettingInstructionTail = pb.bettingInstructionTail;
        this.bettingInstructionLimitTail = pb.bettingInstructionLimitTail;
        this.predictionDesc = pb.predictionDesc;
        this.guessSuccessText = pb.guessSuccessText;
        this.guessSuccessAward = pb.guessSuccessAward;
        this.reminderSwitch = pb.reminderSwitch;
        this.reminderDefault = pb.reminderDefault;
        this.reminderNotice = pb.reminderNotice;
        this.shouldShowBox = pb.shouldShowBox;
        this.shouldShowBoxForUser = pb.shouldShowBoxForUser;
        this.boxTitle = pb.boxTitle;
        this.watchingTitle = pb.watchingTitle;
        this.watchingStocks = copyOf(pb.watchingStocks);
        this.subscriptionTitle = pb.subscriptionTitle;
        this.bottomTip = pb.bottomTip;
        this.unsubscribeTip = pb.unsubscribeTip;
    }

    /**
     * Two instances are equal only when all twenty fields match pair by pair in tag order. The ||
     * chain stops at the first mismatch, so a difference in haveSetTop is found before either list
     * is compared.
     */
    public final boolean equals(Object paramObject) {
        boolean bool = true;
        if (paramObject != this) {
            if (!(paramObject instanceof BettingInfoPB)) {
                bool = false;
            } else {
                BettingInfoPB paramTopLabelsPB = (BettingInfoPB) paramObject;
                if ((!equals(this.haveSetTop, paramTopLabelsPB.haveSetTop))
                        || (!equals(this.firstTimeExplanation, paramTopLabelsPB.firstTimeExplanation))
                        || (!equals(this.estimateAwardArray, paramTopLabelsPB.estimateAwardArray))
                        || (!equals(this.bettingInstruction, paramTopLabelsPB.bettingInstruction))
                        || (!equals(this.bettingInstructionTail, paramTopLabelsPB.bettingInstructionTail))
                        || (!equals(this.bettingInstructionLimitTail, paramTopLabelsPB.bettingInstructionLimitTail))
                        || (!equals(this.predictionDesc, paramTopLabelsPB.predictionDesc))
                        || (!equals(this.guessSuccessText, paramTopLabelsPB.guessSuccessText))
                        || (!equals(this.guessSuccessAward, paramTopLabelsPB.guessSuccessAward))
                        || (!equals(this.reminderSwitch, paramTopLabelsPB.reminderSwitch))
                        || (!equals(this.reminderDefault, paramTopLabelsPB.reminderDefault))
                        || (!equals(this.reminderNotice, paramTopLabelsPB.reminderNotice))
                        || (!equals(this.shouldShowBox, paramTopLabelsPB.shouldShowBox))
                        || (!equals(this.shouldShowBoxForUser, paramTopLabelsPB.shouldShowBoxForUser))
                        || (!equals(this.boxTitle, paramTopLabelsPB.boxTitle))
                        || (!equals(this.watchingTitle, paramTopLabelsPB.watchingTitle))
                        || (!equals(this.watchingStocks, paramTopLabelsPB.watchingStocks))
                        || (!equals(this.subscriptionTitle, paramTopLabelsPB.subscriptionTitle))
                        || (!equals(this.bottomTip, paramTopLabelsPB.bottomTip))
                        || (!equals(this.unsubscribeTip, paramTopLabelsPB.unsubscribeTip))) {
                    bool = false;
                }
            }
        }
        return bool;
    }

    /**
     * Cases run from 20 down to 1; each one ends in break, so their order does not matter. An
     * unknown tag matches no case, and this is returned unchanged. The lists pass through
     * immutableCopyOf, and every other value is cast to String or Boolean, so a value of the wrong
     * type throws ClassCastException.
     */
    public final BettingInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 20:
                this.unsubscribeTip = ((String) value);
                break;
            case 19:
                this.bottomTip = ((String) value);
                break;
            case 18:
                this.subscriptionTitle = ((String) value);
                break;
            case 17:
                // watchingStocks, like estimateAwardArray below it, takes a raw List and stores
                // the result of immutableCopyOf.
                this.watchingStocks = immutableCopyOf((List) value);
                break;
            case 16:
                this.watchingTitle = ((String) value);
                break;
            case 15:
                this.boxTitle = ((String) value);
                break;
            case 14:
                this.shouldShowBoxForUser = ((Boolean) value);
                break;
            case 13:
                this.shouldShowBox = ((Boolean) value);
                break;
            case 12:
                this.reminderNotice = ((String) value);
                break;
            case 11:
                this.reminderDefault = ((Boolean) value);
                break;
            case 10:
                this.reminderSwitch = ((Boolean) value);
                break;
            case 9:
                this.guessSuccessAward = ((String) value);
                break;
            case 8:
                this.guessSuccessText = ((String) value);
                break;
            case 7:
                this.predictionDesc = ((String) value);
                break;
            case 6:
                this.bettingInstructionLimitTail = ((String) value);
                break;
            case 5:
                this.bettingInstructionTail = ((String) value);
                break;
            case 4:
                this.bettingInstruction = ((String) value);
                break;
            case 3:
                this.estimateAwardArray = immutableCopyOf((List) value);
                break;
            case 2:
                this.firstTimeExplanation = ((Boolean) value);
                break;
            case 1:
                this.haveSetTop = ((Boolean) value);
                break;
        }
        return this;
    }

    /**
     * Rolling hash over all twenty fields in tag order. At each step the running value is
     * multiplied by 37 and the field's hash is added; a null scalar adds 0 and a null list adds 1.
     * Int arithmetic wraps on overflow without error. The running value moves through several
     * reused locals, as the comments below trace.
     */
    public final int hashCode() {
        // A cached value of 0 means not computed yet, so a total that happens to come out as 0 is
        // recomputed on every call.
        int i = this.hashCode;
        if (i == 0) {
            // All twenty-four locals start at 0. Most are overwritten before they are read, and
            // they serve only as scratch slots for the running total and each field's hash.
            int j = 0;
            int k = 0;
            int m = 0;
            int n = 0;
            int i1 = 0;
            int i2 = 0;
            int i3 = 0;
            int i4 = 0;
            int i5 = 0;
            int i6 = 0;
            int i7 = 0;
            int i8 = 0;
            int i9 = 0;
            int i10 = 0;
            int i11 = 0;
            int i12 = 0;
            int i13 = 0;
            int i14 = 0;
            int i15 = 0;
            int i16 = 0;
            int i17 = 0;
            int i18 = 0;
            int i19 = 0;
            int i20 = 0;
            if (haveSetTop != null) {
                i20 = haveSetTop.hashCode();
            }
            // Worked start: haveSetTop TRUE gives 1231*37 = 45547, and a null firstTimeExplanation
            // adds 0. Then 45547*37 = 1685239, and adding 1 for a null award list gives 1685240.
            j = i20 * 37;
            i19 = 0;
            if (firstTimeExplanation != null) {
                i19 = firstTimeExplanation.hashCode();
            }
            k = j + i19;
            m = k * 37;
            // The list step starts from 1, not 0. Since an empty List's hashCode is also 1 under
            // the List contract, a null list and an empty list add the same amount even though
            // equals tells them apart.
            i18 = 1;
            if (estimateAwardArray != null) {
                i18 = estimateAwardArray.hashCode();
            }
            n = m + i18;
            // From here on, each string or Boolean step multiplies the running value by 37 and
            // adds the field's hash in place, but only when the field is non-null.
            i17 = n * 37;
            if (bettingInstruction != null) {
                i17 += bettingInstruction.hashCode();
            }
            i1 = i17;
            i16 = i1 * 37;
            if (bettingInstructionTail != null) {
                i16 += bettingInstructionTail.hashCode();
            }
            i2 = i16;
            i15 = i2 * 37;
            if (bettingInstructionLimitTail != null) {
                i15 += bettingInstructionLimitTail.hashCode();
            }
            i3 = i15;
            i14 = i3 * 37;
            if (predictionDesc != null) {
                i14 += predictionDesc.hashCode();
            }
            i4 = i14;
            i13 = i4 * 37;
            if (guessSuccessText != null) {
                i13 += guessSuccessText.hashCode();
            }
            i5 = i13;
            i12 = i5 * 37;
            if (guessSuccessAward != null) {
                i12 += guessSuccessAward.hashCode();
            }
            i6 = i12;
            i11 = i6 * 37;
            if (reminderSwitch != null) {
                i11 += reminderSwitch.hashCode();
            }
            i7 = i11;
            i10 = i7 * 37;
            if (reminderDefault != null) {
                i10 += reminderDefault.hashCode();
            }
            i8 = i10;
            i9 = i8 * 37;
            if (reminderNotice != null) {
                i9 += reminderNotice.hashCode();
            }
            // After reminderNotice the running value is copied back into i10. Through boxTitle it
            // then alternates between i9 and i10 with no intermediate copies, before moving into
            // i11.
            i10 = i9;
            i9 = i10 * 37;
            if (shouldShowBox != null) {
                i9 += shouldShowBox.hashCode();
            }
            i10 = i9 * 37;
            if (shouldShowBoxForUser != null) {
                i10 += shouldShowBoxForUser.hashCode();
            }
            i9 = i10 * 37;
            if (boxTitle != null) {
                i9 += boxTitle.hashCode();
            }
            i11 = i9;
            i10 = i11 * 37;
            if (watchingTitle != null) {
                i10 += watchingTitle.hashCode();
            }
            i11 = i10;
            // watchingStocks repeats the list rule: 1 when null, otherwise the list's own hash,
            // which under the List contract depends on element order.
            i10 = i11 * 37;
            i9 = 1;
            if (watchingStocks != null) {
                i9 = watchingStocks.hashCode();
            }
            i11 = i10 + i9;
            // The last three strings use i9 as the field's hash, 0 when null, and i10 as the
            // running value times 37; each step's sum lands in i11.
            i10 = i11 * 37;
            i9 = 0;
            if (subscriptionTitle != null) {
                i9 = subscriptionTitle.hashCode();
            }
            i11 = i10 + i9;
            i10 = i11 * 37;
            i9 = 0;
            if (bottomTip != null) {
                i9 = bottomTip.hashCode();
            }
            i11 = i10 + i9;
            i10 = i11 * 37;
            i9 = 0;
            if (unsubscribeTip != null) {
                i9 = unsubscribeTip.hashCode();
            }
            // The final sum in i11 is both written to the cache and returned.
            i11 = i10 + i9;
            i = i11;
            this.hashCode = i11;
        }
        return i;
    }
}
