/*
 * A Wire protobuf message for a grouped pass-list page response. It holds result status fields, a
 * group type and page title, a repeated pass list with a has-more flag, an empty-state tip, guide
 * tips and two bottom action items. Each field's ProtoField tag matches its TAG_ constant, and
 * fillTagValue sets a decoded value by that tag number. equals compares all twelve fields.
 * hashCode computes a value from them once and stores it in the inherited hashCode field, so
 * fields changed after that call leave a stale hash.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupPassListResult extends Message {

    public static final int TAG_BOTTOMACTIONITEM = 11;

    public static final int TAG_BOTTOMACTIONITEM2 = 12;

    public static final int TAG_EMPTYTIP = 9;

    public static final int TAG_GROUPTYPE = 5;

    public static final int TAG_GUIDITEMS = 10;

    public static final int TAG_HASMORE = 8;

    public static final int TAG_PAGETITLE = 6;

    public static final int TAG_PASSLIST = 7;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTDESC = 3;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_SUCCESS = 1;

    /**
     * Defaults for absent fields: false for the two flags, an empty list for both repeated fields
     * and an empty string for each text field.
     */
    public static final Boolean DEFAULT_SUCCESS = false;

    public static final List<PassListInfoDTO> DEFAULT_PASSLIST = Collections.emptyList();

    public static final Boolean DEFAULT_HASMORE = false;

    public static final List<CommonTipInfo> DEFAULT_GUIDITEMS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String groupType;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String pageTitle;

    /**
     * A repeated field, so its tag is declared with REPEATED and no scalar datatype.
     */
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<PassListInfoDTO> passList;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean hasMore;

    @ProtoField(tag = 9)
    public CommonTipInfo emptyTip;

    @ProtoField(tag = 10, label = Message.Label.REPEATED)
    public List<CommonTipInfo> guidItems;

    @ProtoField(tag = 11)
    public ActionItem bottomActionItem;

    @ProtoField(tag = 12)
    public ActionItem bottomActionItem2;

    public static final String DEFAULT_RESULTCODE = "";

    public static final String DEFAULT_RESULTDESC = "";

    public static final String DEFAULT_RESULTVIEW = "";

    public static final String DEFAULT_GROUPTYPE = "";

    public static final String DEFAULT_PAGETITLE = "";

    /**
     * Takes the source message's fields one by one; a null argument leaves every field null. The
     * two lists go through copyOf instead of direct assignment.
     */
    public GroupPassListResult(GroupPassListResult builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
            this.groupType = builder.groupType;
            this.pageTitle = builder.pageTitle;
            this.passList = copyOf(builder.passList);
            this.hasMore = builder.hasMore;
            this.emptyTip = builder.emptyTip;
            this.guidItems = copyOf(builder.guidItems);
            this.bottomActionItem = builder.bottomActionItem;
            this.bottomActionItem2 = builder.bottomActionItem2;
        }
    }

    /**
     * Leaves every field null, ready to be filled through fillTagValue or direct assignment.
     */
    public GroupPassListResult() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The class is final, so this test admits only GroupPassListResult instances; null also
        // returns false.
        if (!(obj instanceof GroupPassListResult)) {
            return false;
        }
        GroupPassListResult other = (GroupPassListResult) obj;
        // Uses the inherited null-aware equals helper, so two null fields count as equal.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.resultDesc, other.resultDesc) && equals(this.resultView, other.resultView) && equals(this.groupType, other.groupType) && equals(this.pageTitle, other.pageTitle) && equals(this.passList, other.passList) && equals(this.hasMore, other.hasMore) && equals(this.emptyTip, other.emptyTip) && equals(this.guidItems, other.guidItems) && equals(this.bottomActionItem, other.bottomActionItem) && equals(this.bottomActionItem2, other.bottomActionItem2);
    }

    /**
     * Returns this so calls can be chained. An unknown tag falls through the switch and changes
     * nothing. A value of the wrong type throws ClassCastException from the cast.
     */
    public final GroupPassListResult fillTagValue(int tag, Object value) {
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
                this.groupType = (String) value;
                break;
            case 6:
                this.pageTitle = (String) value;
                break;
            case 7:
                // The raw List cast does not check element types, so mismatched elements surface
                // only when they are read.
                this.passList = immutableCopyOf((List) value);
                break;
            case 8:
                this.hasMore = (Boolean) value;
                break;
            case 9:
                this.emptyTip = (CommonTipInfo) value;
                break;
            case 10:
                this.guidItems = immutableCopyOf((List) value);
                break;
            case 11:
                this.bottomActionItem = (ActionItem) value;
                break;
            case 12:
                this.bottomActionItem2 = (ActionItem) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A stored hash of 0 means not yet computed; a real result of 0 would be recomputed on
        // every call.
        int i = this.hashCode;
        if (i == 0) {
            // Each field adds its hash and the running total is multiplied by 37. Null scalar and
            // message fields add 0, while null lists add 1.
            i = this.success != null ? this.success.hashCode() : 0;
            int i2 = i * 37;
            i = this.resultCode != null ? this.resultCode.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.resultDesc != null ? this.resultDesc.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.resultView != null ? this.resultView.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.groupType != null ? this.groupType.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.pageTitle != null ? this.pageTitle.hashCode() : 0;
            i = (i + i2) * 37;
            // Traced with every field null: the total is 0 until passList adds 1, giving 37. Then
            // hasMore gives 1369 and emptyTip gives 50653. guidItems adds 1 to give 1874198,
            // bottomActionItem gives 69345326, and bottomActionItem2 adds 0. An empty message
            // therefore hashes to 69345326.
            i2 = this.passList != null ? this.passList.hashCode() : 1;
            i = (i + i2) * 37;
            i2 = this.hasMore != null ? this.hasMore.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.emptyTip != null ? this.emptyTip.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.guidItems != null ? this.guidItems.hashCode() : 1;
            i = (i + i2) * 37;
            i2 = this.bottomActionItem != null ? this.bottomActionItem.hashCode() : 0;
            i = (i + i2) * 37;
            i2 = this.bottomActionItem2 != null ? this.bottomActionItem2.hashCode() : 0;
            // The last field is added without a final multiply by 37.
            i = i + i2;
            this.hashCode = i;
        }
        return i;
    }
}
