/*
 * Holds one notification card as a Wire protobuf message: note id, template id, content,
 * modification time and rank, all carried as strings. A card is filled either by tag through
 * fillTagValue or by copying another card in the constructor. equals compares all five strings,
 * and hashCode combines them in declaration order with a multiplier of 37. The hash is cached in
 * the inherited hashCode field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.notification.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 消息卡片
 */
public final class CardVOPB extends Message {

    /**
     * Defaults for the string fields; the fields themselves start out null, not empty.
     */
    public static final String DEFAULT_NOTEID = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_GMTMODIFIED = "";
    //卡片排序
    public static final String DEFAULT_RANK = "";

    public static final int TAG_NOTEID = 1;
    public static final int TAG_TEMPLATEID = 2;
    public static final int TAG_CONTENT = 3;
    public static final int TAG_GMTMODIFIED = 4;
    public static final int TAG_RANK = 5;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String noteId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String templateId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String content;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String gmtModified;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String rank;

    public CardVOPB() {
    }

    public CardVOPB(CardVOPB builder) {
        super(builder);

        // A null source skips the copy, leaving all five fields null.
        if (builder == null) {
            return;
        }
        this.noteId = builder.noteId;
        this.templateId = builder.templateId;
        this.content = builder.content;
        this.gmtModified = builder.gmtModified;
        this.rank = builder.rank;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Because the class is final, only another CardVOPB can be equal; a field matches when
        // both sides are null or the strings are equal.
        if (!(o instanceof CardVOPB)) {
            return false;
        }
        CardVOPB other = (CardVOPB) o;
        return ((this.noteId == null ? other.noteId == null : this.noteId.equals(other.noteId))
                && (this.templateId == null ? other.templateId == null : this.templateId.equals(other.templateId))
                && (this.content == null ? other.content == null : this.content.equals(other.content))
                && (this.gmtModified == null ? other.gmtModified == null : this.gmtModified.equals(other.gmtModified))
                && (this.rank == null ? other.rank == null : this.rank.equals(other.rank)));
    }

    /**
     * Each value is cast to String, so a value of another type throws ClassCastException. An
     * unknown tag is ignored, and this is returned for chaining.
     */
    public final CardVOPB fillTagValue(int tag, Object val) {

        switch (tag) {
            case TAG_NOTEID:
                this.noteId = (String) val;
                break;
            case TAG_TEMPLATEID:
                this.templateId = (String) val;
                break;
            case TAG_CONTENT:
                this.content = (String) val;
                break;
            case TAG_GMTMODIFIED:
                this.gmtModified = (String) val;
                break;
            case TAG_RANK:
                this.rank = (String) val;
                break;

        }

        return this;
    }

    @Override
    public final int hashCode() {
        // A stored zero counts as not computed, so an all-null card is rehashed on every call.
        // Writes made after the first call are not reflected in the cached value.
        int result = hashCode;
        if (result == 0) {
            result = (this.noteId != null ? this.noteId.hashCode() : 0);
            result = result * 37 + (this.templateId != null ? this.templateId.hashCode() : 0);
            result = result * 37 + (this.content != null ? this.content.hashCode() : 0);
            result = result * 37 + (this.gmtModified != null ? this.gmtModified.hashCode() : 0);
            // Example: with only noteId set to "a" (hash 97), the four later null fields each
            // multiply by 37, giving 97 × 37^4 = 181793617.
            result = result * 37 + (this.rank != null ? this.rank.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
