/*
 * Describes one card by tag strings as a protobuf message for the Wire runtime: a card type id, a
 * cell id, data, config and log tags, a repeated list of SubTagsModelEntryPB and an ext string.
 * Values arrive by tag through fillTagValue, or from another instance through the copy
 * constructor. equals and hashCode cover all seven fields in declaration order.
 */
package com.alipay.finscbff.stock.quotation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CardTagModelEntryPB extends Message {

    public static final String DEFAULT_CARDTYPEID = "";
    public static final String DEFAULT_CELLID     = "";
    public static final String DEFAULT_DATATAG    = "";
    public static final String DEFAULT_CONFIGTAG  = "";
    public static final String DEFAULT_LOGTAG     = "";
    /**
     * These are zero-like defaults, one per field. Nothing in this class assigns them, so unset
     * fields remain null.
     */
    public static final List<SubTagsModelEntryPB> DEFAULT_SUBTAGS = Collections.emptyList();
    public static final String DEFAULT_EXT        = "";

    /**
     * Each constant is a field's tag, matching the ProtoField annotations and fillTagValue's case
     * labels, and all three must change together. Here ext is 7 and subTags is 6.
     */
    public static final int TAG_CARDTYPEID = 1;
    public static final int TAG_CELLID     = 2;
    public static final int TAG_CONFIGTAG  = 4;
    public static final int TAG_DATATAG    = 3;
    public static final int TAG_EXT        = 7;
    public static final int TAG_LOGTAG     = 5;
    public static final int TAG_SUBTAGS    = 6;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String cardTypeId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String cellId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String dataTag;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String configTag;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String logTag;

    @ProtoField(label = Message.Label.REPEATED, tag = 6)
    public List<SubTagsModelEntryPB> subTags;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String ext;

    public CardTagModelEntryPB() {

    }

    /**
     * Only subTags goes through the copyOf helper, and the other six fields are plain assignments.
     * A null argument leaves them all null.
     */
    public CardTagModelEntryPB(CardTagModelEntryPB builder) {
        super(builder);
        if (builder != null) {
            this.cardTypeId = builder.cardTypeId;
            this.cellId = builder.cellId;
            this.dataTag = builder.dataTag;
            this.configTag = builder.configTag;
            this.logTag = builder.logTag;
            this.subTags = copyOf(builder.subTags);
            this.ext = builder.ext;
        }
    }

    /**
     * Stores the value in the field for tag and returns this, and tags outside 1 to 7 change
     * nothing. Tag 6 expects a List, which it passes through immutableCopyOf. The element type is
     * not checked by the cast, so a wrong element type only shows when an element is read.
     */
    public final CardTagModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.cardTypeId = ((String) value);
                break;
            case 2:
                this.cellId = ((String) value);
                break;
            case 3:
                this.dataTag = ((String) value);
                break;
            case 4:
                this.configTag = ((String) value);
                break;
            case 5:
                this.logTag = ((String) value);
                break;
            case 6:
                this.subTags = immutableCopyOf((List<SubTagsModelEntryPB>) value);
                break;
            case 7:
                this.ext = ((String) value);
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
        if (!(object instanceof CardTagModelEntryPB))
            return false;
        CardTagModelEntryPB builder = (CardTagModelEntryPB) object;
        return equals(this.cardTypeId, builder.cardTypeId) && equals(this.cellId, builder.cellId)
               && equals(this.dataTag, builder.dataTag) && equals(this.configTag, builder.configTag)
               && equals(this.logTag, builder.logTag) && equals(this.subTags, builder.subTags)
               && equals(this.ext, builder.ext);
    }

    @Override
    public final int hashCode() {
        // The computation is result * 37 + next over the seven fields in order. With every field
        // null, the first two steps give 0, then the last step gives (0 * 37 + 1) * 37 + 0 = 37,
        // because a null subTags list counts as 1. That 37 is cached in the inherited field.
        int result = hashCode;
        if (result == 0) {
            result = (this.cardTypeId != null ? this.cardTypeId.hashCode() : 0) * 37
                     + (this.cellId != null ? this.cellId.hashCode() : 0);
            result = ((result * 37 + (this.dataTag != null ? this.dataTag.hashCode() : 0)) * 37
                      + (this.configTag != null ? this.configTag.hashCode() : 0)) * 37
                     + (this.logTag != null ? this.logTag.hashCode() : 0);
            result = (result * 37 + (this.subTags != null ? this.subTags.hashCode() : 1)) * 37
                     + (this.ext != null ? this.ext.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
