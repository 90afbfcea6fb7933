/*
 * Holds the identifying tags of one card as a Wire protobuf message: five string fields and a
 * repeated list of sub-tag messages. Fields start null and are filled either by the copy
 * constructor or one at a time through fillTagValue, keyed by the same tag numbers the @ProtoField
 * annotations declare. equals and hashCode cover all six fields, and the hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * 卡片标识模型对象
 */
public final class CardTagModelEntryPB extends Message {

    /**
     * These defaults are not applied by the constructors here, so a field that was never set reads
     * as null rather than its default.
     */
    public static final String DEFAULT_CARDTYPEID    = "";
    public static final String DEFAULT_CELLID        = "";
    public static final String DEFAULT_DATATAG        = "";
    public static final String DEFAULT_CONFIGTAG        = "";
    public static final String DEFAULT_LOGTAG        = "";
    public static final List<SubTagsModelEntryPB> DEFAULT_SUBTAGS = Collections.emptyList();

    public static final int TAG_CARDTYPEID = 1;
    public static final int TAG_CELLID     = 2;
    public static final int TAG_DATATAG     = 3;
    public static final int TAG_CONFIGTAG     = 4;
    public static final int TAG_LOGTAG     = 5;
    public static final int TAG_SUBTAGS    = 6;

    /**
     * 卡片类型id
     */
    @ProtoField(tag = 1, type = STRING)
    public String cardTypeId;

    /**
     * 卡片id
     */
    @ProtoField(tag = 2, type = STRING)
    public String cellId;

    /**
     * 卡片数据标识
     */
    @ProtoField(tag = 3, type = STRING)
    public String dataTag;

    /**
     * 卡片配置标识
     */
    @ProtoField(tag = 4, type = STRING)
    public String configTag;

    /**
     * 卡片埋点数据标识
     */
    @ProtoField(tag = 5, type = STRING)
    public String logTag;

    /**
     * 子标识集合
     */
    @ProtoField(tag = 6, label = REPEATED)
    public List<SubTagsModelEntryPB> subTags;

    public CardTagModelEntryPB() {
    }

    /**
     * With a null builder only super(builder) runs and every field stays null; the list is passed
     * through copyOf rather than assigned directly.
     */
    public CardTagModelEntryPB(CardTagModelEntryPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        cardTypeId = builder.cardTypeId;
        cellId = builder.cellId;
        dataTag = builder.dataTag;
        configTag = builder.configTag;
        logTag = builder.logTag;
        subTags = copyOf(builder.subTags);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CardTagModelEntryPB)) {
            return false;
        }
        CardTagModelEntryPB other = (CardTagModelEntryPB) o;
        return (equals(cardTypeId, other.cardTypeId))
            && (equals(cellId, other.cellId))
            && (equals(dataTag, other.dataTag))
            && (equals(configTag, other.configTag))
            && (equals(logTag, other.logTag))
            && (equals(subTags, other.subTags));
    }

    /**
     * Sets the one field whose tag is given and returns this so calls can be chained; an unknown
     * tag changes nothing, and a value of the wrong type fails the cast with ClassCastException.
     */
    public final CardTagModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CARDTYPEID:
                this.cardTypeId = (String) value;
                break;
            case TAG_CELLID:
                this.cellId = (String) value;
                break;
            case TAG_DATATAG:
                this.dataTag = (String) value;
                break;
            case TAG_CONFIGTAG:
                this.configTag = (String) value;
                break;
            case TAG_LOGTAG:
                this.logTag = (String) value;
                break;
            case TAG_SUBTAGS:
                this.subTags = immutableCopyOf((List<SubTagsModelEntryPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero means not yet computed, so a message whose hash works out to 0 is recomputed on
        // each call.
        if (result == 0) {
            result = cardTypeId != null ? cardTypeId.hashCode() : 0;
            result = result * 37
                + (cellId != null ? cellId.hashCode() : 0);
            result = result * 37
                + (dataTag != null ? dataTag.hashCode() : 0);
            result = result * 37
                + (configTag != null ? configTag.hashCode() : 0);
            result = result * 37
                + (logTag != null ? logTag.hashCode() : 0);
            // A null list adds 1 where other null fields add 0; with every field null the result
            // is 0 through logTag, then 0*37+1 = 1.
            result = result * 37
                + (subTags != null ? subTags.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
