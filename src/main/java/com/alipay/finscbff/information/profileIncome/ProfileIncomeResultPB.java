/*
 * Response of the profile income query: a success flag under tag 1 and a repeated list of
 * IncomeInfoPB entries under tag 2. equals and hashCode cover both fields, and the list compares
 * element by element through IncomeInfoPB.equals, so order matters.
 */
package com.alipay.finscbff.information.profileIncome;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProfileIncomeResultPB extends Message {
    public static final List<IncomeInfoPB> DEFAULT_LIST = Collections.emptyList();
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_LIST = 2;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(label = Label.REPEATED, tag = 2)
    public List<IncomeInfoPB> list;

    public ProfileIncomeResultPB() {
    }

    /**
     * Shares the Boolean with the source but passes the list through Wire's copyOf.
     */
    public ProfileIncomeResultPB(ProfileIncomeResultPB pb) {
        super(pb);
        if (pb != null) {
            this.success = pb.success;
            this.list = copyOf(pb.list);
        }
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProfileIncomeResultPB)) {
            return false;
        }
        ProfileIncomeResultPB profileIncomeResultPB = (ProfileIncomeResultPB) obj;
        if (!equals(this.success, profileIncomeResultPB.success) || !equals(this.list, profileIncomeResultPB.list)) {
            z = false;
        }
        return z;
    }

    /**
     * A null list adds 1 instead of 0, the same as an empty list's hash; success true with a null
     * list gives 1231*37+1 = 45548, and an all-null message hashes to 1, so it is cached rather
     * than recomputed.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int hashCode;
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            i = hashCode * 37;
            if (this.list != null) {
                hashCode = this.list.hashCode();
            } else {
                hashCode = 1;
            }
            i += hashCode;
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Tag 2 stores the list through immutableCopyOf; a value of the wrong type for its tag throws
     * ClassCastException.
     */
    public final ProfileIncomeResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.list = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }
}
