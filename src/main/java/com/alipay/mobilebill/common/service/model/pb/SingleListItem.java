/*
 * Holds one bill list entry as a Wire protobuf message with thirty public, nullable fields. Each
 * field's @ProtoField annotation binds it to a wire tag and type, and the TAG_ constants repeat
 * those numbers. An instance is built either through the no-argument constructor followed by
 * direct assignment or fillTagValue, which routes a tag number to its field, or by cloning another
 * instance with the copy constructor. equals and hashCode both walk all thirty fields in the same
 * order. hashCode keeps its result in the hashCode field inherited from Message and returns it on
 * later calls.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * A null field means the value was never set, and the matching DEFAULT_ constant gives the value a
 * reader should assume in that case.
 */
public final class SingleListItem extends Message {
    /**
     * Fallback values for the string fields. No code in this class reads them, so a field stays
     * null until something assigns it.
     */
    public static final String DEFAULT_BIZINNO = "";
    public static final String DEFAULT_BIZSTATEDESC = "";
    public static final String DEFAULT_BIZSUBTYPE = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_CATEGORY1ID = "";
    public static final String DEFAULT_CATEGORY2ID = "";
    public static final String DEFAULT_CATEGORYNAME = "";
    public static final String DEFAULT_CONSUMEFEE = "";
    public static final String DEFAULT_CONSUMESTATUS = "";
    public static final String DEFAULT_CONSUMETITLE = "";
    public static final String DEFAULT_CREATEDESC = "";
    public static final String DEFAULT_CREATETIME = "";
    public static final String DEFAULT_DESTINATIONURL = "";
    public static final String DEFAULT_FUNDSTATE = "";
    public static final String DEFAULT_INOUT = "";
    public static final String DEFAULT_MEMO = "";
    public static final String DEFAULT_MONTH = "";
    public static final String DEFAULT_OPPOSITELOGO = "";
    public static final String DEFAULT_OPPOSITEMEMGRADE = "";
    public static final String DEFAULT_SCENEID = "";
    public static final String DEFAULT_STATISTICS = "";
    public static final String DEFAULT_SUBCATEGORYNAME = "";
    public static final int TAG_ACTIONPARAM = 15;
    public static final int TAG_BIZINNO = 1;
    public static final int TAG_BIZSTATEDESC = 6;
    public static final int TAG_BIZSUBTYPE = 10;
    public static final int TAG_BIZTYPE = 9;
    public static final int TAG_CANDELETE = 11;
    public static final int TAG_CATEGORY1ID = 28;
    public static final int TAG_CATEGORY2ID = 29;
    public static final int TAG_CATEGORYNAME = 23;
    public static final int TAG_CONSUMEFEE = 3;
    public static final int TAG_CONSUMESTATUS = 4;
    public static final int TAG_CONSUMETITLE = 2;
    public static final int TAG_CONTENTRENDER = 26;
    public static final int TAG_CREATEDESC = 8;
    public static final int TAG_CREATETIME = 16;
    public static final int TAG_DESTINATIONURL = 14;
    public static final int TAG_FUNDSTATE = 30;
    public static final int TAG_GMTCREATE = 7;
    public static final int TAG_INOUT = 27;
    public static final int TAG_ISAGGREGATEDREC = 18;
    public static final int TAG_MEMO = 17;
    public static final int TAG_MONTH = 13;
    public static final int TAG_OPPOSITELOGO = 5;
    public static final int TAG_OPPOSITEMEMGRADE = 20;
    public static final int TAG_RECORDTYPE = 12;
    public static final int TAG_SCENEID = 19;
    public static final int TAG_STATISTICS = 25;
    public static final int TAG_SUBCATEGORYNAME = 24;
    public static final int TAG_TAGNAMELIST = 21;
    public static final int TAG_TAGSTATUS = 22;
    /**
     * Defaults for the non-string fields: an unset canDelete reads as true, recordType as CONSUME,
     * isAggregatedRec as false, and gmtCreate, tagStatus and contentRender as zero.
     */
    public static final Long DEFAULT_GMTCREATE = 0L;
    public static final Boolean DEFAULT_CANDELETE = true;
    public static final RecordType DEFAULT_RECORDTYPE = RecordType.CONSUME;
    public static final Boolean DEFAULT_ISAGGREGATEDREC = false;
    /**
     * An immutable shared list, so a caller that takes this default and tries to add to it gets
     * UnsupportedOperationException.
     */
    public static final List<String> DEFAULT_TAGNAMELIST = Collections.emptyList();
    public static final Integer DEFAULT_TAGSTATUS = 0;
    public static final Integer DEFAULT_CONTENTRENDER = 0;
    /**
     * Has no type attribute because it holds a nested message rather than a scalar.
     */
    @ProtoField(tag = 15)
    public ActionParam actionParam;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizInNo;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String bizStateDesc;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String bizSubType;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 11, type = Datatype.BOOL)
    public Boolean canDelete;
    @ProtoField(tag = 28, type = Datatype.STRING)
    public String category1Id;
    @ProtoField(tag = 29, type = Datatype.STRING)
    public String category2Id;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String categoryName;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String consumeFee;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String consumeStatus;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String consumeTitle;
    @ProtoField(tag = 26, type = Datatype.INT32)
    public Integer contentRender;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String createDesc;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String createTime;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String destinationUrl;
    @ProtoField(tag = 30, type = Datatype.STRING)
    public String fundState;
    /**
     * Boxed so that null, meaning unset, stays distinct from an explicit 0.
     */
    @ProtoField(tag = 7, type = Datatype.INT64)
    public Long gmtCreate;
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String inOut;
    @ProtoField(tag = 18, type = Datatype.BOOL)
    public Boolean isAggregatedRec;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String month;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String memo;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String oppositeMemGrade;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String oppositeLogo;
    /**
     * Encoded as a protobuf enum through its RecordType constant.
     */
    @ProtoField(tag = 12, type = Datatype.ENUM)
    public RecordType recordType;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String sceneId;
    @ProtoField(tag = 25, type = Datatype.STRING)
    public String statistics;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String subCategoryName;
    /**
     * REPEATED, so each element travels as its own tag-21 string entry, and decoded entries are
     * gathered into this one list.
     */
    @ProtoField(tag = 21, type = Datatype.STRING, label = Label.REPEATED)
    public List<String> tagNameList;
    @ProtoField(tag = 22, type = Datatype.INT32)
    public Integer tagStatus;

    /**
     * Leaves every field null; they are filled afterwards directly or through fillTagValue.
     */
    public SingleListItem() {
    }

    /**
     * Copies all thirty fields from other. When other is null the super call still runs, and every
     * field stays null.
     */
    public SingleListItem(SingleListItem other) {
        super(other);
        if (other != null) {
            this.bizInNo = other.bizInNo;
            this.consumeTitle = other.consumeTitle;
            this.consumeFee = other.consumeFee;
            this.consumeStatus = other.consumeStatus;
            this.oppositeLogo = other.oppositeLogo;
            this.bizStateDesc = other.bizStateDesc;
            this.gmtCreate = other.gmtCreate;
            this.bizType = other.bizType;
            this.bizSubType = other.bizSubType;
            this.canDelete = other.canDelete;
            this.recordType = other.recordType;
            this.month = other.month;
            this.destinationUrl = other.destinationUrl;
            // Assigned by reference, so both items share one ActionParam, and a change made to it
            // through either item is seen by the other.
            this.actionParam = other.actionParam;
            this.createDesc = other.createDesc;
            this.createTime = other.createTime;
            this.memo = other.memo;
            this.isAggregatedRec = other.isAggregatedRec;
            this.sceneId = other.sceneId;
            this.oppositeMemGrade = other.oppositeMemGrade;
            // Only the list goes through Message.copyOf instead of plain assignment.
            this.tagNameList = copyOf(other.tagNameList);
            this.tagStatus = other.tagStatus;
            this.categoryName = other.categoryName;
            this.subCategoryName = other.subCategoryName;
            this.statistics = other.statistics;
            this.contentRender = other.contentRender;
            this.inOut = other.inOut;
            this.category1Id = other.category1Id;
            this.category2Id = other.category2Id;
            this.fundState = other.fundState;
        }
    }

    /**
     * Final, so subclasses cannot change equality. Returns true only when o is a SingleListItem
     * whose thirty fields each match under the inherited two-argument equals helper.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Also covers a null o, because instanceof is false for null.
        if (!(o instanceof SingleListItem)) {
            return false;
        }
        SingleListItem other = (SingleListItem) o;
        // The && chain stops at the first field that differs. Any field added to this chain must
        // also be added to hashCode, or two equal items could produce different hashes.
        return equals(this.bizInNo, other.bizInNo) && equals(this.consumeTitle, other.consumeTitle) && equals(this.consumeFee, other.consumeFee) && equals(this.consumeStatus, other.consumeStatus) && equals(this.oppositeLogo, other.oppositeLogo) && equals(this.bizStateDesc, other.bizStateDesc) && equals(this.gmtCreate, other.gmtCreate) && equals(this.bizType, other.bizType) && equals(this.bizSubType, other.bizSubType) && equals(this.canDelete, other.canDelete) && equals(this.recordType, other.recordType) && equals(this.month, other.month) && equals(this.destinationUrl, other.destinationUrl) && equals(this.actionParam, other.actionParam) && equals(this.createDesc, other.createDesc) && equals(this.createTime, other.createTime) && equals(this.memo, other.memo) && equals(this.isAggregatedRec, other.isAggregatedRec) && equals(this.sceneId, other.sceneId) && equals(this.oppositeMemGrade, other.oppositeMemGrade) && equals(this.tagNameList, other.tagNameList) && equals(this.tagStatus, other.tagStatus) && equals(this.categoryName, other.categoryName) && equals(this.subCategoryName, other.subCategoryName) && equals(this.statistics, other.statistics) && equals(this.contentRender, other.contentRender) && equals(this.inOut, other.inOut) && equals(this.category1Id, other.category1Id) && equals(this.category2Id, other.category2Id) && equals(this.fundState, other.fundState);
    }

    /**
     * Folds the field hashes together Horner-style with multiplier 37: each step adds one field's
     * hash to the running total and multiplies by 37. As a result bizInNo ends up scaled by 37 to
     * the 29th power, and fundState, added last, is not scaled at all. int overflow simply wraps
     * around.
     */
    @Override
    public final int hashCode() {
        // The inherited hashCode field acts as a cache in which 0 means not yet computed, so an
        // item whose hash works out to exactly 0 is recomputed on every call. Nothing in this
        // class clears the cache, so assigning a field after the first call does not change the
        // returned value.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int i2;
        // Holds fundState's contribution and stays 0 when fundState is null, so that branch needs
        // no else.
        int i30 = 0;
        if (this.bizInNo != null) {
            i = this.bizInNo.hashCode();
        } else {
            i = 0;
        }
        // Null fields contribute 0 at each step, so the running total only changes when a field is
        // set.
        i *= 37;
        if (this.consumeTitle != null) {
            i2 = this.consumeTitle.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.consumeFee != null) {
            i2 = this.consumeFee.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.consumeStatus != null) {
            i2 = this.consumeStatus.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.oppositeLogo != null) {
            i2 = this.oppositeLogo.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.bizStateDesc != null) {
            i2 = this.bizStateDesc.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.gmtCreate != null) {
            i2 = this.gmtCreate.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.bizType != null) {
            i2 = this.bizType.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.bizSubType != null) {
            i2 = this.bizSubType.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.canDelete != null) {
            i2 = this.canDelete.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.recordType != null) {
            i2 = this.recordType.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.month != null) {
            i2 = this.month.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.destinationUrl != null) {
            i2 = this.destinationUrl.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.actionParam != null) {
            i2 = this.actionParam.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.createDesc != null) {
            i2 = this.createDesc.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.createTime != null) {
            i2 = this.createTime.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.memo != null) {
            i2 = this.memo.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.isAggregatedRec != null) {
            i2 = this.isAggregatedRec.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.sceneId != null) {
            i2 = this.sceneId.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.oppositeMemGrade != null) {
            i2 = this.oppositeMemGrade.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.tagNameList != null) {
            i2 = this.tagNameList.hashCode();
        } else {
            // A null list contributes 1 rather than 0. With every field null, i is 0 up to this
            // point, the next step gives (0+1)*37 = 37, and the eight multiplications for
            // tagStatus through category2Id raise that to 37 to the 9th power, wrapped to 32 bits.
            // Any power of 37 is odd and therefore never 0, so that result does get cached.
            i2 = 1;
        }
        i = (i + i2) * 37;
        if (this.tagStatus != null) {
            i2 = this.tagStatus.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.categoryName != null) {
            i2 = this.categoryName.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.subCategoryName != null) {
            i2 = this.subCategoryName.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.statistics != null) {
            i2 = this.statistics.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.contentRender != null) {
            i2 = this.contentRender.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.inOut != null) {
            i2 = this.inOut.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.category1Id != null) {
            i2 = this.category1Id.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.category2Id != null) {
            i2 = this.category2Id.hashCode();
        } else {
            i2 = 0;
        }
        // The total lands in i2 rather than i, and fundState's hash is then added without a final
        // multiplication by 37.
        i2 = (i + i2) * 37;
        if (this.fundState != null) {
            i30 = this.fundState.hashCode();
        }
        result = i2 + i30;
        // Storing the result here lets later calls take the early return at the top of the method.
        this.hashCode = result;
        return result;
    }

    /**
     * Sets the one field whose wire tag is tag to value and returns this, so calls can be chained
     * while an item is built up. value must already have that field's Java type (String, Long,
     * Boolean, Integer, RecordType or ActionParam), or the cast throws ClassCastException. A null
     * value clears the field, except for tag 21, which goes through immutableCopyOf.
     */
    public final SingleListItem fillTagValue(int tag, Object value) {
        // A tag outside 1 to 30 matches no case and leaves the item unchanged.
        switch (tag) {
            case 1:
                this.bizInNo = (String) value;
                break;
            case 2:
                this.consumeTitle = (String) value;
                break;
            case 3:
                this.consumeFee = (String) value;
                break;
            case 4:
                this.consumeStatus = (String) value;
                break;
            case 5:
                this.oppositeLogo = (String) value;
                break;
            case 6:
                this.bizStateDesc = (String) value;
                break;
            case 7:
                this.gmtCreate = (Long) value;
                break;
            case 8:
                this.createDesc = (String) value;
                break;
            case 9:
                this.bizType = (String) value;
                break;
            case 10:
                this.bizSubType = (String) value;
                break;
            case 11:
                this.canDelete = (Boolean) value;
                break;
            case 12:
                this.recordType = (RecordType) value;
                break;
            case 13:
                this.month = (String) value;
                break;
            case 14:
                this.destinationUrl = (String) value;
                break;
            case 15:
                this.actionParam = (ActionParam) value;
                break;
            case 16:
                this.createTime = (String) value;
                break;
            case 17:
                this.memo = (String) value;
                break;
            case 18:
                this.isAggregatedRec = (Boolean) value;
                break;
            case 19:
                this.sceneId = (String) value;
                break;
            case 20:
                this.oppositeMemGrade = (String) value;
                break;
            case 21:
                // The raw List cast does not check the element types, so a non-String element
                // fails only later, when it is read as a String. The list is passed through
                // immutableCopyOf rather than stored as given.
                this.tagNameList = immutableCopyOf((List) value);
                break;
            case 22:
                this.tagStatus = (Integer) value;
                break;
            case 23:
                this.categoryName = (String) value;
                break;
            case 24:
                this.subCategoryName = (String) value;
                break;
            case 25:
                this.statistics = (String) value;
                break;
            case 26:
                this.contentRender = (Integer) value;
                break;
            case 27:
                this.inOut = (String) value;
                break;
            case 28:
                this.category1Id = (String) value;
                break;
            case 29:
                this.category2Id = (String) value;
                break;
            case 30:
                this.fundState = (String) value;
                break;
        }
        // Returns the same instance whether or not a case matched.
        return this;
    }
}
