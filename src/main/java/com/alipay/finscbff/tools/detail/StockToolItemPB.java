/*
 * Describes one tool entry with a name, an icon URL and an action URL under tags 1 to 3. It
 * appears as an element of toolsList in StockDetailToolsResultPB. Instances are filled through the
 * copy constructor or fillTagValue. equals and hashCode walk all three fields, so the result's
 * list comparison and hash reach every item.
 */
package com.alipay.finscbff.tools.detail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockToolItemPB extends Message {

    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ICONURL = "";
    public static final String DEFAULT_ACTIONURL = "";

    /**
     * The constants are declared in reverse tag order, but each matches the tag on its field
     * below.
     */
    public static final int TAG_ACTIONURL = 3;
    public static final int TAG_ICONURL = 2;
    public static final int TAG_NAME = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String iconUrl;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String actionUrl;

    public StockToolItemPB() {
    }

    /**
     * A null source leaves all three fields null; otherwise each string is taken from the source.
     */
    public StockToolItemPB(StockToolItemPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.name = builder.name;
        this.iconUrl = builder.iconUrl;
        this.actionUrl = builder.actionUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StockToolItemPB)) {
            return false;
        }
        StockToolItemPB other = (StockToolItemPB) o;
        return equals(name, other.name)
                && equals(iconUrl, other.iconUrl)
                && equals(actionUrl, other.actionUrl);
    }

    /**
     * Routes value to the field for tag and returns this; unknown tags are skipped, and a
     * non-String value throws ClassCastException.
     */
    public StockToolItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NAME:
                name = (String) value;
                break;
            case TAG_ICONURL:
                iconUrl = (String) value;
                break;
            case TAG_ACTIONURL:
                actionUrl = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: name "b" (98), iconUrl null and actionUrl "c" (99) give (98 * 37) * 37 + 99
            // = 134261; a hash of 0 is recomputed on each call.
            result = name != null ? name.hashCode() :  0;
            result = result * 37 + (iconUrl != null ? iconUrl.hashCode() :  0);
            result = result * 37 + (actionUrl != null ? actionUrl.hashCode() :  0);
            hashCode = result;
        }
        return result;
    }
}
