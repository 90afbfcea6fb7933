/*
 * Holds the summary block of a sub-list query response as a protobuf message: scene name and
 * picture, background picture, start date, counts and amount strings for incoming and outgoing
 * entries, and success, code and description fields. Each public field carries a ProtoField tag
 * that matches its TAG_ constant. A decoder can fill the object one field at a time through
 * fillTagValue by tag number. equals and hashCode cover all eleven fields, and the hash is cached
 * in the inherited hashCode field.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class QuerySubListBasicRes extends Message {
    /**
     * The constructors never assign these DEFAULT_ values, so a new instance has every field null
     * until it is set, and readers must fall back to these constants themselves.
     */
    public static final String DEFAULT_BACKGROUDPIC = "";
    public static final String DEFAULT_DESC = "";
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_SCENENAME = "";
    public static final String DEFAULT_SCENEPIC = "";
    public static final String DEFAULT_STARTDATE = "";
    public static final Boolean DEFAULT_SUCC = Boolean.valueOf(false);
    public static final Integer DEFAULT_TOTALINNUM = Integer.valueOf(0);
    public static final String DEFAULT_TOTALINAMOUNT = "";
    public static final Integer DEFAULT_TOTALOUTNUM = Integer.valueOf(0);
    public static final String DEFAULT_TOTALOUTAMOUNT = "";
    /**
     * Each tag number appears in three places: a TAG_ constant, a literal in the field's
     * annotation, and a case in fillTagValue, so changing one means editing all three. Tags 9 to
     * 11 are unused.
     */
    public static final int TAG_BACKGROUDPIC = 7;
    public static final int TAG_CODE = 13;
    public static final int TAG_DESC = 14;
    public static final int TAG_SCENENAME = 1;
    public static final int TAG_SCENEPIC = 6;
    public static final int TAG_STARTDATE = 8;
    public static final int TAG_SUCC = 12;
    public static final int TAG_TOTALINAMOUNT = 3;
    public static final int TAG_TOTALINNUM = 2;
    public static final int TAG_TOTALOUTAMOUNT = 5;
    public static final int TAG_TOTALOUTNUM = 4;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String backgroudPic;
    @ProtoField(tag = 13, type = Datatype.INT32)
    public Integer code;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String desc;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String sceneName;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String scenePic;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String startDate;
    @ProtoField(tag = 12, type = Datatype.BOOL)
    public Boolean succ;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer totalInNum;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String totalInAmount;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer totalOutNum;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String totalOutAmount;

    public QuerySubListBasicRes() {
    }

    /**
     * A null source gives an instance with all fields null, and super(source) is called either
     * way.
     */
    public QuerySubListBasicRes(QuerySubListBasicRes source) {
        super(source);
        if (source != null) {
            this.sceneName = source.sceneName;
            this.totalInNum = source.totalInNum;
            this.totalInAmount = source.totalInAmount;
            this.totalOutNum = source.totalOutNum;
            this.totalOutAmount = source.totalOutAmount;
            this.scenePic = source.scenePic;
            this.backgroudPic = source.backgroudPic;
            this.startDate = source.startDate;
            this.succ = source.succ;
            this.code = source.code;
            this.desc = source.desc;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // A null or foreign-typed obj fails the instanceof check below and returns false.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof QuerySubListBasicRes)) {
            return false;
        }
        QuerySubListBasicRes other = (QuerySubListBasicRes) obj;
        // Compares every field with the two-argument equals helper from Message, over the same
        // eleven fields that hashCode folds, so equal objects hash alike.
        return equals(this.sceneName, other.sceneName) && equals(this.totalInNum, other.totalInNum)
                && equals(this.totalInAmount, other.totalInAmount) && equals(this.totalOutNum, other.totalOutNum)
                && equals(this.totalOutAmount, other.totalOutAmount) && equals(this.scenePic, other.scenePic)
                && equals(this.backgroudPic, other.backgroudPic) && equals(this.startDate, other.startDate)
                && equals(this.succ, other.succ) && equals(this.code, other.code) && equals(this.desc, other.desc);
    }

    /**
     * Casts the decoded value to the field's type, so a mismatched value throws
     * ClassCastException. An unknown tag such as 9 is ignored. Returns this so calls can be
     * chained.
     */
    public final QuerySubListBasicRes fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.sceneName = (String) obj;
                break;
            case 2:
                this.totalInNum = (Integer) obj;
                break;
            case 3:
                this.totalInAmount = (String) obj;
                break;
            case 4:
                this.totalOutNum = (Integer) obj;
                break;
            case 5:
                this.totalOutAmount = (String) obj;
                break;
            case 6:
                this.scenePic = (String) obj;
                break;
            case 7:
                this.backgroudPic = (String) obj;
                break;
            case 8:
                this.startDate = (String) obj;
                break;
            case 12:
                this.succ = (Boolean) obj;
                break;
            case 13:
                this.code = (Integer) obj;
                break;
            case 14:
                this.desc = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // 0 means the hash has not been computed yet, so the value is built once and stored.
        // Finish setting fields before the first call, because the cached value is not refreshed.
        // A result that is itself 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Folds the fields in tag order with multiplier 37, and a null field counts as 0. For
            // example, with only code = 3 set, every earlier step stays 0, code's step gives 3,
            // and desc's step gives 3*37 = 111.
            hashCode = ((this.sceneName != null ? this.sceneName.hashCode() : 0) * 37) + (this.totalInNum != null ? this.totalInNum.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.totalInAmount != null ? this.totalInAmount.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.totalOutNum != null ? this.totalOutNum.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.totalOutAmount != null ? this.totalOutAmount.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.scenePic != null ? this.scenePic.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.backgroudPic != null ? this.backgroudPic.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.startDate != null ? this.startDate.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.succ != null ? this.succ.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.code != null ? this.code.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.desc != null ? this.desc.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
