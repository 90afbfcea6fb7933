/*
 * Wire protobuf request carrying a repeated list of StockInfoPB entries at tag 1, used as the
 * argument of VotingDoubleEleven.doVoting. The list is set through fillTagValue or the copy
 * constructor, and equality and hashing depend only on that list.
 */
package com.alipay.finscbff.voting.doubleEleven;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class VotingRequestPB extends Message {

    @ProtoField(label = Label.REPEATED, tag = 1)
    public List<StockInfoPB> voteList;

    public static final int TAG_VOTELIST = 1;

    public static final List<StockInfoPB> DEFAULT_VOTELIST = Collections.emptyList();

    public VotingRequestPB() {
    }

    public VotingRequestPB(VotingRequestPB votingRequestPB) {
        super(votingRequestPB);
        if (votingRequestPB != null) {
            this.voteList = copyOf(votingRequestPB.voteList);
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other == this ? true : !(other instanceof VotingRequestPB) ? false : equals(this.voteList, ((VotingRequestPB) other).voteList);
    }

    public final VotingRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // The raw cast checks only that value is a List; its elements are not checked to
                // be StockInfoPB here.
                this.voteList = immutableCopyOf((List) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list counts as 1, the same hash an empty List returns, so null and empty hash
        // alike. For example, voteList = [] gives 1, which is then cached.
        i = this.voteList != null ? this.voteList.hashCode() : 1;
        this.hashCode = i;
        return i;
    }
}
