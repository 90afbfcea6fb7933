/*
 * Holds a result message in Wire protobuf form with nine fields: success, resultCode, resultDesc
 * and resultView, a repeated list of IndexFundItemPB entries, two INT32 counts, a hasMore flag and
 * an actionUrl string. The fund list goes through copyOf in the copy constructor and through
 * immutableCopyOf in fillTagValue, while the other fields are assigned directly. equals and
 * hashCode walk all nine fields in tag order, and comparing the lists compares their items with
 * IndexFundItemPB.equals.
 */
package com.alipay.finscbff.finance.indexFund;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class IndexFundResultPB extends Message {

    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * This shared immutable empty list is never assigned by the constructors, so fundItems stays
     * null until it is set.
     */
    public static final List<IndexFundItemPB> DEFAULT_FUNDITEMS = Collections.emptyList();
    public static final Integer DEFAULT_INFUNDCOUNT = 0;
    public static final Integer DEFAULT_OUTFUNDCOUNT = 0;
    public static final Boolean DEFAULT_HASMORE = false;
    public static final String DEFAULT_ACTIONURL = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_FUNDITEMS = 5;
    public static final int TAG_INFUNDCOUNT = 6;
    public static final int TAG_OUTFUNDCOUNT = 7;
    public static final int TAG_HASMORE = 8;
    public static final int TAG_ACTIONURL = 9;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<IndexFundItemPB> fundItems;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer inFundCount;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer outFundCount;
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean hasMore;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String actionUrl;

    public IndexFundResultPB() {
    }

    public IndexFundResultPB(IndexFundResultPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            this.fundItems = copyOf(other.fundItems);
            this.inFundCount = other.inFundCount;
            this.outFundCount = other.outFundCount;
            this.hasMore = other.hasMore;
            this.actionUrl = other.actionUrl;
        }

    }


    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            equals = true;
        } else if (!(obj instanceof IndexFundResultPB)) {
            equals = false;
        } else {
            IndexFundResultPB other = (IndexFundResultPB) obj;
            // Comparison runs in tag order and stops at the first differing field. A null obj
            // fails the instanceof test and yields false.
            equals = equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.fundItems, other.fundItems) && equals(this.inFundCount, other.inFundCount) && equals(this.outFundCount, other.outFundCount) && equals(this.hasMore, other.hasMore) && equals(this.actionUrl, other.actionUrl);
        }

        return equals;
    }

    /**
     * Returns this so several tags can be filled in a chain. The tag numbers match the TAG_
     * constants.
     */
    public final IndexFundResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                // Tag 5 expects a List of IndexFundItemPB, and a non-List value throws
                // ClassCastException. Tags outside 1 to 9 are ignored.
                this.fundItems = immutableCopyOf((List) value);
                break;
            case 6:
                this.inFundCount = (Integer) value;
                break;
            case 7:
                this.outFundCount = (Integer) value;
                break;
            case 8:
                this.hasMore = (Boolean) value;
                break;
            case 9:
                this.actionUrl = (String) value;
        }

        return this;
    }


    public final int hashCode() {
        // The inherited hashCode cache is filled only once, so setting fields later through
        // fillTagValue keeps the old value.
        int result = this.hashCode;
        if (result == 0) {
            // When null, fundItems contributes 1, the same as an empty list's List.hashCode, so
            // null and empty item lists hash alike. The other fields contribute 0 when null. With
            // every field null the result is 1 * 37^4 = 1874161.
            result = ((((((((this.success != null ? this.success.hashCode() : 0) * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0)) * 37 + (this.resultView != null ? this.resultView.hashCode() : 0)) * 37 + (this.fundItems != null ? this.fundItems.hashCode() : 1)) * 37 + (this.inFundCount != null ? this.inFundCount.hashCode() : 0)) * 37 + (this.outFundCount != null ? this.outFundCount.hashCode() : 0)) * 37 + (this.hasMore != null ? this.hasMore.hashCode() : 0)) * 37 + (this.actionUrl != null ? this.actionUrl.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

}
