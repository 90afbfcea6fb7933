/*
 * Holds one profile record of seven protobuf fields for the Wire runtime: a display flag, four
 * strings, an int32 colour status and a repeated list of AssetDataModelOriginMarkPB marks. Values
 * arrive either one at a time through fillTagValue, keyed by field tag, or all at once through the
 * copy constructor. equals compares all seven fields, and hashCode combines the same seven and
 * caches the result in the inherited hashCode field.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AssetDataModelLatestAssetProfilesPB extends Message {

    /**
     * There is one zero-like value per field: false, empty string, 0 or an empty list. Nothing in
     * this class assigns them, so a field that was never set stays null.
     */
    public static final String DEFAULT_APPID = "";
    public static final Boolean DEFAULT_DISPLAY = false;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_ASSETTYPE = "";
    public static final String DEFAULT_DESC = "";
    public static final Integer DEFAULT_COLORSTATUS = 0;
    public static final List<AssetDataModelOriginMarkPB> DEFAULT_MARK = Collections.emptyList();

    /**
     * These numbers repeat the tags in the ProtoField annotations and the case labels of
     * fillTagValue, so all three places must change together.
     */
    public static final int TAG_APPID = 4;
    public static final int TAG_ASSETTYPE = 3;
    public static final int TAG_COLORSTATUS = 6;
    public static final int TAG_DESC = 5;
    public static final int TAG_DISPLAY = 1;
    public static final int TAG_MARK = 7;
    public static final int TAG_TITLE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean display;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String  title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String  assetType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String  appId;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String  desc;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public Integer colorStatus;

    @ProtoField(label = Message.Label.REPEATED, tag = 7)
    public List<AssetDataModelOriginMarkPB> mark;

    public AssetDataModelLatestAssetProfilesPB() {

    }

    /**
     * Copies every field from another instance. Only mark goes through the copyOf helper, while
     * the other six fields are plain reference assignments. With a null argument, only the base
     * constructor runs and every field stays null.
     */
    public AssetDataModelLatestAssetProfilesPB(AssetDataModelLatestAssetProfilesPB builder) {
        super(builder);
        if (builder != null) {
            this.display = builder.display;
            this.title = builder.title;
            this.assetType = builder.assetType;
            this.appId = builder.appId;
            this.desc = builder.desc;
            this.colorStatus = builder.colorStatus;
            this.mark = copyOf(builder.mark);
        }
    }

    /**
     * Sets the single field named by tag and returns this, so calls can be chained, and a tag
     * outside 1 to 7 is ignored. The value must already have the field's Java type or the cast
     * throws ClassCastException, for example an Integer passed with tag 2.
     */
    public final AssetDataModelLatestAssetProfilesPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.display = ((Boolean) value);
                break;
            case 2:
                this.title = ((String) value);
                break;
            case 3:
                this.assetType = ((String) value);
                break;
            case 4:
                this.appId = ((String) value);
                break;
            case 5:
                this.desc = ((String) value);
                break;
            case 6:
                this.colorStatus = ((Integer) value);
                break;
            case 7:
                this.mark = immutableCopyOf((List<AssetDataModelOriginMarkPB>) value);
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
        if (!(object instanceof AssetDataModelLatestAssetProfilesPB))
            return false;
        AssetDataModelLatestAssetProfilesPB builder = (AssetDataModelLatestAssetProfilesPB) object;
        return equals(this.display, builder.display) && equals(this.title, builder.title)
               && equals(this.assetType, builder.assetType) && equals(this.appId, builder.appId)
               && equals(this.desc, builder.desc) && equals(this.colorStatus, builder.colorStatus)
               && equals(this.mark, builder.mark);
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field doubles as a cache, with 0 meaning not yet computed, and
        // nothing in this class clears it when a field is set later. With only colorStatus 2 set,
        // the three steps give 0, 2, then 2 * 37 + 1 = 75, where the 1 stands for the null mark
        // list.
        int result = hashCode;
        if (result == 0) {
            result = ((this.display != null ? this.display.hashCode() : 0) * 37 + (this.title != null ? this.title.hashCode() : 0)) * 37
                     + (this.assetType != null ? this.assetType.hashCode() : 0);
            result = ((result * 37 + (this.appId != null ? this.appId.hashCode() : 0)) * 37 + (this.desc != null ? this.desc.hashCode() : 0)) * 37
                     + (this.colorStatus != null ? this.colorStatus.hashCode() : 0);
            result = result * 37 + (this.mark != null ? this.mark.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

}
