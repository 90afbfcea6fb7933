/*
 * Describes a single tool entry as a Wire protobuf message of six string fields, each bound to a
 * wire tag by @ProtoField. ToolBlockPB holds lists of these entries. Values arrive directly,
 * through the copy constructor, or by tag number through fillTagValue. equals and hashCode compare
 * and hash the fields in tag order 1 to 6. They do not use the declaration order.
 */
package com.alipay.finscbff.markets.toolsInfo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ToolItemPB extends Message {

    public static final String DEFAULT_ICON = "";

    public static final String DEFAULT_REDPOINT = "";

    public static final String DEFAULT_SUBTITLE = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_TOOLID = "";

    public static final String DEFAULT_URL = "";

    /**
     * The tag constants are declared out of numeric order. The wire order is toolId 1, icon 2,
     * title 3, subtitle 4, url 5, redPoint 6, and fillTagValue and hashCode follow it.
     */
    public static final int TAG_ICON = 2;

    public static final int TAG_REDPOINT = 6;

    public static final int TAG_SUBTITLE = 4;

    public static final int TAG_TITLE = 3;

    public static final int TAG_TOOLID = 1;

    public static final int TAG_URL = 5;

    /**
     * tag 2
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String icon;

    /**
     * tag 6
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String redPoint;

    /**
     * tag 4
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String subtitle;

    /**
     * tag 3
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String title;

    /**
     * tag 1
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String toolId;

    /**
     * tag 5
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String url;

    public ToolItemPB() {
    }

    /**
     * Every field is a String, so this field-by-field copy shares no mutable state with the
     * source. A null source leaves all six fields null.
     */
    public ToolItemPB(ToolItemPB other) {
        super(other);
        if (other == null) return;
        this.toolId = other.toolId;
        this.icon = other.icon;
        this.title = other.title;
        this.subtitle = other.subtitle;
        this.url = other.url;
        this.redPoint = other.redPoint;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ToolItemPB)) {
            return false;
        } else {
            ToolItemPB other = (ToolItemPB) obj;
            // Equality needs all six fields to match, with the static equals helper comparing each
            // pair, including null values.
            return equals(toolId, other.toolId) && equals(icon, other.icon) && equals(title, other.title) && equals(subtitle, other.subtitle) && equals(url, other.url) && equals(redPoint, other.redPoint);
        }
    }

    /**
     * assign the value of the given tag
     *
     * @param tag   tag id
     * @param value tag value
     * @return self
     */
    public final ToolItemPB fillTagValue(int tag, Object value) {
        // Each case casts to String, so a non-String value throws ClassCastException. Tags outside
        // 1 to 6 fall to default and change nothing.
        switch (tag) {
            case 1:
                this.toolId = (String) value;
                break;
            case 2:
                this.icon = (String) value;
                break;
            case 3:
                this.title = (String) value;
                break;
            case 4:
                this.subtitle = (String) value;
                break;
            case 5:
                this.url = (String) value;
                break;
            case 6:
                this.redPoint = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Each earlier term is multiplied by 37 once for every later field, with int overflow
        // wrapping silently. With only redPoint set to "a", the hash is 97. With only url set to
        // "a", it is 97*37 = 3589. When every field is null, the result is 0, which is never
        // cached, so it is recomputed on each call.
        if (result == 0) {
            result = toolId != null ? toolId.hashCode() : 0;
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (subtitle != null ? subtitle.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (redPoint != null ? redPoint.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
