/*
 * Wire protobuf message for one recommendation, with five string fields: tag, category, title,
 * reason and action schema, at tags 1 to 5. It is carried as the recommend field of
 * RecommendResponsePB. The fields can be set directly, through the copy constructor or through
 * fillTagValue. equals and hashCode cover all five fields, and the hash is cached on the instance.
 */
package com.alipay.finscbff.stock.stockRecommend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The DEFAULT_ constants are not assigned to the fields in this class, so fields that were never
 * set stay null.
 */
public final class RecommendItemPB extends Message {
    public static final String DEFAULT_ACTIONSCHEMA = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_REASON = "";
    public static final String DEFAULT_TAG = "";
    public static final String DEFAULT_TITLE = "";
    public static final int TAG_ACTIONSCHEMA = 5;
    public static final int TAG_CATEGORY = 2;
    public static final int TAG_REASON = 4;
    public static final int TAG_TAG = 1;
    public static final int TAG_TITLE = 3;
    /**
     * The field named tag holds the tag-1 string value; it is separate from the tag parameter of
     * fillTagValue.
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String actionSchema;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String category;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String reason;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String tag;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String title;

    public RecommendItemPB() {
    }

    /**
     * Copy constructor: takes each string reference from the source; a null source leaves all
     * fields null.
     */
    public RecommendItemPB(RecommendItemPB recommendItemPB) {
        super(recommendItemPB);
        if (recommendItemPB != null) {
            this.tag = recommendItemPB.tag;
            this.category = recommendItemPB.category;
            this.title = recommendItemPB.title;
            this.reason = recommendItemPB.reason;
            this.actionSchema = recommendItemPB.actionSchema;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecommendItemPB)) {
            return false;
        }
        RecommendItemPB recommendItemPB = (RecommendItemPB) obj;
        // Null-safe comparison in tag order that stops at the first mismatch.
        return equals(this.tag, recommendItemPB.tag) && equals(this.category, recommendItemPB.category) && equals(this.title, recommendItemPB.title) && equals(this.reason, recommendItemPB.reason) && equals(this.actionSchema, recommendItemPB.actionSchema);
    }

    /**
     * Inside this method the parameter tag shadows the field, so the field is set through
     * this.tag; a non-String value throws ClassCastException, and an unknown tag is ignored.
     */
    public final RecommendItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.tag = (String) value;
                break;
            case 2:
                this.category = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.reason = (String) value;
                break;
            case 5:
                this.actionSchema = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 means not yet computed, so an instance with all fields null
        // recomputes on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        int i3 = 0;
        if (this.tag != null) {
            i2 = this.tag.hashCode();
        } else {
            i2 = 0;
        }
        // Computes ((((h(tag)*37 + h(category))*37 + h(title))*37 + h(reason))*37 +
        // h(actionSchema)), with null counting as 0. Example: only actionSchema set to "a" gives
        // 97; only tag set to "a" gives 97*37^4 = 181770577.
        i2 *= 37;
        if (this.category != null) {
            i = this.category.hashCode();
        } else {
            i = 0;
        }
        i = (i2 + i) * 37;
        if (this.title != null) {
            i2 = this.title.hashCode();
        } else {
            i2 = 0;
        }
        i = (i + i2) * 37;
        if (this.reason != null) {
            i2 = this.reason.hashCode();
        } else {
            i2 = 0;
        }
        // The locals i and i2 trade roles as accumulator here; the last field is added without a
        // multiply.
        i2 = (i + i2) * 37;
        if (this.actionSchema != null) {
            i3 = this.actionSchema.hashCode();
        }
        i2 += i3;
        this.hashCode = i2;
        return i2;
    }
}
