package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AssetDataModelOriginMarkPB extends Message {

    public static final Integer DEFAULT_REPORTTYPE = 0;
    public static final String DEFAULT_MARKTAG     = "";
    public static final String DEFAULT_MARKTYPE    = "";
    public static final String DEFAULT_MARKVALUE   = "";
    public static final String DEFAULT_TABVALUE    = "";
    public static final Integer DEFAULT_PRIORITY   = 0;

    public static final int TAG_MARKTAG    = 2;
    public static final int TAG_MARKTYPE   = 3;
    public static final int TAG_MARKVALUE  = 4;
    public static final int TAG_PRIORITY   = 6;
    public static final int TAG_REPORTTYPE = 1;
    public static final int TAG_TABVALUE   = 5;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer reportType;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String  markTag;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String  markType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String  markValue;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String  tabValue;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer priority;

    public AssetDataModelOriginMarkPB() {

    }

    public AssetDataModelOriginMarkPB(AssetDataModelOriginMarkPB builder) {
        super(builder);
        if (builder != null) {
            this.reportType = builder.reportType;
            this.markTag = builder.markTag;
            this.markType = builder.markType;
            this.markValue = builder.markValue;
            this.tabValue = builder.tabValue;
            this.priority = builder.priority;
        }
    }

    /**
     * Unknown tags are ignored. A value whose type does not match the field throws
     * ClassCastException.
     */
    public final AssetDataModelOriginMarkPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.reportType = ((Integer) value);
                break;
            case 2:
                this.markTag = ((String) value);
                break;
            case 3:
                this.markType = ((String) value);
                break;
            case 4:
                this.markValue = ((String) value);
                break;
            case 5:
                this.tabValue = ((String) value);
                break;
            case 6:
                this.priority = ((Integer) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this)
            return true;
        if (!(object instanceof AssetDataModelOriginMarkPB))
            return false;
        AssetDataModelOriginMarkPB builder = (AssetDataModelOriginMarkPB) object;
        // Compares the same six fields that hashCode mixes. A field added to one must be added to
        // the other.
        return equals(this.reportType, builder.reportType) && equals(this.markTag, builder.markTag) && equals(this.markType, builder.markType)
               && equals(this.markValue, builder.markValue) && equals(this.tabValue, builder.tabValue) && equals(this.priority, builder.priority);
    }

    @Override
    public final int hashCode() {
        // An all-null message hashes to 0, which looks like "not cached", so it is recomputed each
        // call. Fields must stay fixed once hashed.
        int result = hashCode;
        if (result == 0) {
            // Example: reportType=1, priority=2, strings null. This gives 37, then 37^4 = 1874161,
            // then 1874161*37+2 = 69343959.
            result = (this.reportType != null ? this.reportType.hashCode() : 0) * 37
                     + (this.markTag != null ? this.markTag.hashCode() : 0);
            result = ((result * 37 + (this.markType != null ? this.markType.hashCode() : 0)) * 37
                      + (this.markValue != null ? this.markValue.hashCode() : 0)) * 37
                     + (this.tabValue != null ? this.tabValue.hashCode() : 0);
            result = result * 37 + (this.priority != null ? this.priority.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
