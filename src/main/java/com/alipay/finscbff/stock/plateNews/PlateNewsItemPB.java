/*
 * Describes one plate news entry, the element type of PlateNewsResultPB.newsList. It holds
 * publisher, title, dataSourceId and actionUrl strings under tags 1 to 4, an int64 publishAt under
 * tag 5 and an isTop flag under tag 6. Instances start empty and are filled tag by tag through
 * fillTagValue or cloned by the copy constructor. equals and hashCode cover all six fields in
 * declaration order.
 */
package com.alipay.finscbff.stock.plateNews;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PlateNewsItemPB extends Message {

    public static final String DEFAULT_PUBLISHER = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_DATASOURCEID = "";
    public static final String DEFAULT_ACTIONURL = "";
    /**
     * The defaults are 0 for publishAt and false for isTop, but fields are never set to them here,
     * so an unfilled item holds nulls.
     */
    public static final Long DEFAULT_PUBLISHAT = 0L;
    public static final Boolean DEFAULT_ISTOP = false;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publisher;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String dataSourceId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String actionUrl;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long publishAt;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean isTop;

    public PlateNewsItemPB() {
    }

    /**
     * Every field is a String, Long or Boolean, so assigning the references gives a usable copy. A
     * null argument leaves the new item empty.
     */
    public PlateNewsItemPB(PlateNewsItemPB builder) {
        super(builder);
        if (builder != null) {
            publisher = builder.publisher;
            title = builder.title;
            dataSourceId = builder.dataSourceId;
            actionUrl = builder.actionUrl;
            publishAt = builder.publishAt;
            isTop = builder.isTop;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PlateNewsItemPB)) {
            return false;
        } else {
            PlateNewsItemPB that = (PlateNewsItemPB) other;
            return equals(publisher, that.publisher) && equals(title, that.title)
                    && equals(dataSourceId, that.dataSourceId) && equals(actionUrl, that.actionUrl)
                    && equals(publishAt, that.publishAt) && equals(isTop, that.isTop);
        }
    }

    /**
     * Each case casts to the field's declared type, so tag 5 needs a Long. An Integer value there
     * throws ClassCastException instead of being widened.
     */
    public final PlateNewsItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_PUBLISHER:
                publisher = (String) value;
                break;
            case TAG_TITLE:
                title = (String) value;
                break;
            case TAG_DATASOURCEID:
                dataSourceId = (String) value;
                break;
            case TAG_ACTIONURL:
                actionUrl = (String) value;
                break;
            case TAG_PUBLISHAT:
                publishAt = (Long) value;
                break;
            case TAG_ISTOP:
                isTop = (Boolean) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        // The cached value is reused only while it is nonzero. Fields changed after the first call
        // leave the old cached hash in place.
        int result = hashCode;
        if (result == 0) {
            result = publisher != null ? publisher.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (dataSourceId != null ? dataSourceId.hashCode() : 0);
            result = result * 37 + (actionUrl != null ? actionUrl.hashCode() : 0);
            result = result * 37 + (publishAt != null ? publishAt.hashCode() : 0);
            result = result * 37 + (isTop != null ? isTop.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_PUBLISHER = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_DATASOURCEID = 3;
    public static final int TAG_ACTIONURL = 4;
    public static final int TAG_PUBLISHAT = 5;
    public static final int TAG_ISTOP = 6;
}
