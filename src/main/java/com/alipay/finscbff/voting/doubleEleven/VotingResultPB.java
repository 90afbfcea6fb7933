/*
 * Wire protobuf response for the vote call, holding a success flag, a result code and a result
 * view string at tags 1 to 3. The DEFAULT_ constants give the protobuf defaults, but nothing in
 * this class assigns them. The fields therefore stay null until set by fillTagValue, the copy
 * constructor or direct assignment, and equals and hashCode compare all three.
 */
package com.alipay.finscbff.voting.doubleEleven;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class VotingResultPB extends Message {

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultView;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTVIEW = 3;

    public static final Boolean DEFAULT_SUCCESS = false;

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public VotingResultPB() {
    }

    public VotingResultPB(VotingResultPB votingResultPB) {
        super(votingResultPB);
        if (votingResultPB != null) {
            this.success = votingResultPB.success;
            this.resultCode = votingResultPB.resultCode;
            this.resultView = votingResultPB.resultView;
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Starts true, so a self-comparison skips the field checks. It becomes false for a
        // non-VotingResultPB or when any of the three fields differ under Message.equals, which
        // counts two nulls as equal.
        boolean z = true;
        if (other != this) {
            if (!(other instanceof VotingResultPB)) {
                z = false;
            } else {
                VotingResultPB votingResultPB = (VotingResultPB) other;
                if (!(equals(this.success, votingResultPB.success) && equals(this.resultCode, votingResultPB.resultCode) && equals(this.resultView, votingResultPB.resultView))) {
                    z = false;
                }
            }
        }
        return z;
    }

    /**
     * Sets the field for tag 1, 2 or 3 and returns this for chaining. Other tags are ignored, and
     * a value of the wrong type throws ClassCastException.
     */
    public final VotingResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultView = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the fields as (success*37 + resultCode)*37 + resultView, with null counting as 0.
        // For example, success = true alone gives 1231*37*37 = 1685239, which is cached in the
        // inherited hashCode field.
        i2 = (this.success != null ? this.success.hashCode() : 0) * 37;
        i2 = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + i2) * 37;
        if (this.resultView != null) {
            i = this.resultView.hashCode();
        }
        this.hashCode = i2 + i;
        return this.hashCode;
    }
}
