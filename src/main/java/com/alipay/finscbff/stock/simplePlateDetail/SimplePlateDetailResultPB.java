/*
 * Wire protobuf message returned by StockSimplePlateDetail.query for one plate. It carries a
 * success flag, result code, description and view text, and a show type. It also carries the plate
 * id and name, market status, up, down and flat counts, a data time, a change ratio and an up/down
 * state. Every field is a nullable boxed value set directly, through the copy constructor or
 * through fillTagValue by tag number. equals compares all fourteen fields, and hashCode folds them
 * in tag order into a value cached on the instance.
 */
package com.alipay.finscbff.stock.simplePlateDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The DEFAULT_ constants are never assigned to the fields in this class, so a field that was never
 * set reads as null, not as its default.
 */
public final class SimplePlateDetailResultPB extends Message {
    public static final String DEFAULT_CHANGERATIO = "";
    public static final String DEFAULT_DATATIME = "";
    public static final String DEFAULT_MARKETSTATUS = "";
    public static final String DEFAULT_PLATENAME = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SUBPLATEID = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final Integer DEFAULT_UPNUM = 0;
    public static final Integer DEFAULT_DOWNNUM = 0;
    public static final Integer DEFAULT_FLATNUM = 0;
    public static final Integer DEFAULT_UPDOWNSTATE = 0;
    public static final int TAG_CHANGERATIO = 13;
    public static final int TAG_DATATIME = 12;
    public static final int TAG_DOWNNUM = 10;
    public static final int TAG_FLATNUM = 11;
    public static final int TAG_MARKETSTATUS = 8;
    public static final int TAG_PLATENAME = 7;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUBPLATEID = 6;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_UPDOWNSTATE = 14;
    public static final int TAG_UPNUM = 9;
    /**
     * Fields are declared in alphabetical order, but their wire tags run from success at 1 to
     * upDownState at 14; equals, hashCode and the copy constructor use tag order.
     */
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String changeRatio;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String dataTime;
    /**
     * Counts and state are boxed Integers, so a caller must null-check them before unboxing or
     * arithmetic, or a NullPointerException follows.
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer downNum;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public Integer flatNum;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String marketStatus;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String plateName;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String subPlateId;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public Integer upDownState;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer upNum;

    public SimplePlateDetailResultPB() {
    }

    /**
     * Copy constructor: takes each field reference from the source in tag order; a null source
     * leaves every field null.
     */
    public SimplePlateDetailResultPB(SimplePlateDetailResultPB simplePlateDetailResultPB) {
        super(simplePlateDetailResultPB);
        if (simplePlateDetailResultPB != null) {
            this.success = simplePlateDetailResultPB.success;
            this.resultCode = simplePlateDetailResultPB.resultCode;
            this.resultDesc = simplePlateDetailResultPB.resultDesc;
            this.resultView = simplePlateDetailResultPB.resultView;
            this.showType = simplePlateDetailResultPB.showType;
            this.subPlateId = simplePlateDetailResultPB.subPlateId;
            this.plateName = simplePlateDetailResultPB.plateName;
            this.marketStatus = simplePlateDetailResultPB.marketStatus;
            this.upNum = simplePlateDetailResultPB.upNum;
            this.downNum = simplePlateDetailResultPB.downNum;
            this.flatNum = simplePlateDetailResultPB.flatNum;
            this.dataTime = simplePlateDetailResultPB.dataTime;
            this.changeRatio = simplePlateDetailResultPB.changeRatio;
            this.upDownState = simplePlateDetailResultPB.upDownState;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SimplePlateDetailResultPB)) {
            return false;
        }
        SimplePlateDetailResultPB simplePlateDetailResultPB = (SimplePlateDetailResultPB) obj;
        // Compares the fields in tag order with the null-safe equals inherited from Message and
        // stops at the first mismatch; a null field equals only another null.
        return equals(this.success, simplePlateDetailResultPB.success) && equals(this.resultCode, simplePlateDetailResultPB.resultCode) && equals(this.resultDesc, simplePlateDetailResultPB.resultDesc) && equals(this.resultView, simplePlateDetailResultPB.resultView) && equals(this.showType, simplePlateDetailResultPB.showType) && equals(this.subPlateId, simplePlateDetailResultPB.subPlateId) && equals(this.plateName, simplePlateDetailResultPB.plateName) && equals(this.marketStatus, simplePlateDetailResultPB.marketStatus) && equals(this.upNum, simplePlateDetailResultPB.upNum) && equals(this.downNum, simplePlateDetailResultPB.downNum) && equals(this.flatNum, simplePlateDetailResultPB.flatNum) && equals(this.dataTime, simplePlateDetailResultPB.dataTime) && equals(this.changeRatio, simplePlateDetailResultPB.changeRatio) && equals(this.upDownState, simplePlateDetailResultPB.upDownState);
    }

    /**
     * Maps a tag number onto its field with a cast to that field's boxed type; a value of the
     * wrong type throws ClassCastException, and an unknown tag is ignored. Returns this instance
     * so calls can be chained.
     */
    public final SimplePlateDetailResultPB fillTagValue(int tag, Object value) {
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
                this.showType = (Integer) value;
                break;
            case 6:
                this.subPlateId = (String) value;
                break;
            case 7:
                this.plateName = (String) value;
                break;
            case 8:
                this.marketStatus = (String) value;
                break;
            case 9:
                this.upNum = (Integer) value;
                break;
            case 10:
                this.downNum = (Integer) value;
                break;
            case 11:
                this.flatNum = (Integer) value;
                break;
            case 12:
                this.dataTime = (String) value;
                break;
            case 13:
                this.changeRatio = (String) value;
                break;
            case 14:
                this.upDownState = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A message
        // whose fields are all null hashes to 0 and is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3 = 0;
        if (this.success != null) {
            i2 = this.success.hashCode();
        } else {
            i2 = 0;
        }
        // Each step adds the next field's hash, or 0 if it is null, to the running total and
        // multiplies by 37, in tag order, with int overflow wrapping silently. Example: if only
        // upNum is 3 and upDownState is 1, the 3 is multiplied by 37 five more times (37^5 =
        // 69343957), giving 208031871, and adding 1 gives 208031872.
        int i4 = i2 * 37;
        if (this.resultCode != null) {
            i2 = this.resultCode.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.resultDesc != null) {
            i2 = this.resultDesc.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.resultView != null) {
            i2 = this.resultView.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.showType != null) {
            i2 = this.showType.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.subPlateId != null) {
            i2 = this.subPlateId.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.plateName != null) {
            i2 = this.plateName.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.marketStatus != null) {
            i2 = this.marketStatus.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.upNum != null) {
            i2 = this.upNum.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.downNum != null) {
            i2 = this.downNum.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.flatNum != null) {
            i2 = this.flatNum.hashCode();
        } else {
            i2 = 0;
        }
        i4 = (i4 + i2) * 37;
        if (this.dataTime != null) {
            i2 = this.dataTime.hashCode();
        } else {
            i2 = 0;
        }
        // From here the locals i2 and i4 swap roles as accumulator and field hash; the order of
        // accumulation stays the same.
        i2 = (i4 + i2) * 37;
        if (this.changeRatio != null) {
            i4 = this.changeRatio.hashCode();
        } else {
            i4 = 0;
        }
        i2 = (i2 + i4) * 37;
        if (this.upDownState != null) {
            i3 = this.upDownState.hashCode();
        }
        // The last field, upDownState, is added without a trailing multiply, and the total is
        // stored in the cache before it is returned.
        i2 += i3;
        this.hashCode = i2;
        return i2;
    }
}
