/*
 * Wire protobuf message describing one switch with a name, an enabled flag and five text fields
 * (label, note, closedNote, actionLabel, actionParam) under tags 1 to 7. It is filled directly or
 * tag by tag with fillTagValue and duplicated by the copy constructor. equals compares the seven
 * fields in tag order and stops at the first mismatch. hashCode folds them in the same order and
 * caches a nonzero result on the inherited hashCode field.
 */
package com.alipay.mobilebill.core.model.payhelper;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PayHelperSwitchPB extends Message {
    public static final String DEFAULT_ACTIONLABEL = "";
    public static final String DEFAULT_ACTIONPARAM = "";
    public static final String DEFAULT_CLOSEDNOTE = "";
    /**
     * DEFAULT_ENABLED is false, but the field itself starts null, and equals treats null and FALSE
     * as different values.
     */
    public static final Boolean DEFAULT_ENABLED = Boolean.valueOf(false);
    public static final String DEFAULT_LABEL = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_NOTE = "";
    public static final int TAG_ACTIONLABEL = 6;
    public static final int TAG_ACTIONPARAM = 7;
    public static final int TAG_CLOSEDNOTE = 5;
    public static final int TAG_ENABLED = 2;
    public static final int TAG_LABEL = 3;
    public static final int TAG_NAME = 1;
    public static final int TAG_NOTE = 4;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String actionLabel;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String actionParam;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String closedNote;
    @ProtoField(tag = 2, type = Datatype.BOOL)
    public Boolean enabled;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String label;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String name;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String note;

    public PayHelperSwitchPB() {}

    public PayHelperSwitchPB(PayHelperSwitchPB payHelperSwitchPB) {
        super(payHelperSwitchPB);
        if (payHelperSwitchPB != null) {
            this.name = payHelperSwitchPB.name;
            this.enabled = payHelperSwitchPB.enabled;
            this.label = payHelperSwitchPB.label;
            this.note = payHelperSwitchPB.note;
            this.closedNote = payHelperSwitchPB.closedNote;
            this.actionLabel = payHelperSwitchPB.actionLabel;
            this.actionParam = payHelperSwitchPB.actionParam;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayHelperSwitchPB)) {
            return false;
        }
        PayHelperSwitchPB payHelperSwitchPB = (PayHelperSwitchPB) obj;
        return !equals(this.name, payHelperSwitchPB.name) ? false : !equals(this.enabled, payHelperSwitchPB.enabled) ? false : !equals(this.label, payHelperSwitchPB.label)?false:!equals(this.note, payHelperSwitchPB.note) ? false : !equals(this.closedNote, payHelperSwitchPB.closedNote) ? false : !equals(this.actionLabel, payHelperSwitchPB.actionLabel) ? false : !equals(this.actionParam, payHelperSwitchPB.actionParam)?false:true;
    }

    /**
     * Tag numbers match the TAG_ constants: tag 2 expects a Boolean and every other handled tag
     * expects a String. Unknown tags are ignored and the method returns this for chaining.
     */
    public final PayHelperSwitchPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.name = (String) obj;
                break;
            case 2:
                this.enabled = (Boolean) obj;
                break;
            case 3:
                this.label = (String) obj;
                break;
            case 4:
                this.note = (String) obj;
                break;
            case 5:
                this.closedNote = (String) obj;
                break;
            case 6:
                this.actionLabel = (String) obj;
                break;
            case 7:
                this.actionParam = (String) obj;
                break;
            default:
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Seven fields are folded in tag order with multiplier 37, each null counting 0, so an
        // all-null switch hashes to 0 and that result is never cached. Earlier fields are scaled
        // more: actionParam "a" alone gives 97, while actionLabel "a" alone gives 97*37 = 3589. A
        // name's hash is scaled by 37^6, which wraps around in int arithmetic.
        int lastHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // partial and result take turns as the running accumulator, each step computing (previous
        // + nextFieldHash)*37.
        int partial;
        if (this.name != null) {
            partial = this.name.hashCode();
        } else {
            partial = 0;
        }
        partial *= 37;
        if (this.enabled != null) {
            result = this.enabled.hashCode();
        } else {
            result = 0;
        }
        result = (partial + result) * 37;
        if (this.label != null) {
            partial = this.label.hashCode();
        } else {
            partial = 0;
        }
        partial = (result + partial) * 37;
        if (this.note != null) {
            result = this.note.hashCode();
        } else {
            result = 0;
        }
        result = (partial + result) * 37;
        if (this.closedNote != null) {
            partial = this.closedNote.hashCode();
        } else {
            partial = 0;
        }
        partial = (result + partial) * 37;
        if (this.actionLabel != null) {
            result = this.actionLabel.hashCode();
        } else {
            result = 0;
        }
        // The operands are written in the other order here, which is harmless because addition
        // commutes, so the step still follows the (previous + next)*37 pattern.
        result = (result + partial) * 37;
        if (this.actionParam != null) {
            lastHash = this.actionParam.hashCode();
        }
        lastHash += result;
        this.hashCode = lastHash;
        return lastHash;
    }
}
