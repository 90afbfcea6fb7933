/*
 * Holds an entrance entry as a Wire protobuf message with five optional fields: an open-app flag,
 * a title, a URL, a close flag and an agreement-incomplete flag. Each field is bound to its wire
 * tag by @ProtoField. Values arrive either one at a time through fillTagValue, keyed by the TAG_
 * constants, or all at once through the copying constructor. equals and hashCode both cover all
 * five fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.entrance.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EntranceVOPB extends Message {

    /**
     * Default values, matched by name to the tags below; the public fields start out null and do
     * not take these values.
     */
    public static final Boolean DEFAULT_OPENAPP = false;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final Boolean DEFAULT_ISCLOSE = false;
    public static final Boolean DEFAULT_AGREEMENTINCOMPLETE = false;

    public static final int TAG_OPENAPP = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_URL = 3;
    public static final int TAG_ISCLOSE = 4;
    public static final int TAG_AGREEMENTINCOMPLETE = 5;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean openApp;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String url;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean isClose;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean agreementIncomplete;

    public EntranceVOPB() {
    }

    public EntranceVOPB(EntranceVOPB builder) {
        super(builder);

        // With a null source the field copies are skipped, so every field stays null.
        if (builder == null) {
            return;
        }
        this.openApp = builder.openApp;
        this.title = builder.title;
        this.url = builder.url;
        this.isClose = builder.isClose;
        this.agreementIncomplete = builder.agreementIncomplete;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The class is final, so this check admits only EntranceVOPB itself; two messages are
        // equal when each pair of fields is both null or equal.
        if (!(o instanceof EntranceVOPB)) {
            return false;
        }
        EntranceVOPB other = (EntranceVOPB) o;
        return ((this.openApp == null ? other.openApp == null : this.openApp.equals(other.openApp))
                && (this.title == null ? other.title == null : this.title.equals(other.title))
                && (this.url == null ? other.url == null : this.url.equals(other.url))
                && (this.isClose == null ? other.isClose == null : this.isClose.equals(other.isClose))
                && (this.agreementIncomplete == null ? other.agreementIncomplete == null : this.agreementIncomplete.equals(other.agreementIncomplete)));
    }

    /**
     * Casts val to the field's type, so a value of the wrong type throws ClassCastException. A tag
     * outside 1..5 changes nothing. Returns this so calls can be chained.
     */
    public final EntranceVOPB fillTagValue(int tag, Object val) {

        switch (tag) {
            case TAG_OPENAPP:
                this.openApp = (Boolean) val;
                break;
            case TAG_TITLE:
                this.title = (String) val;
                break;
            case TAG_URL:
                this.url = (String) val;
                break;
            case TAG_ISCLOSE:
                this.isClose = (Boolean) val;
                break;
            case TAG_AGREEMENTINCOMPLETE:
                this.agreementIncomplete = (Boolean) val;
                break;

        }

        return this;
    }

    @Override
    public final int hashCode() {
        // Zero means not yet computed, so a message whose fields all hash to zero, such as one
        // with every field null, is recomputed on each call. The cache is not reset by
        // fillTagValue or by direct field writes, so set every field before the first call.
        int result = hashCode;
        if (result == 0) {
            result = (this.openApp != null ? this.openApp.hashCode() : 0);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.isClose != null ? this.isClose.hashCode() : 0);
            // Example: with only agreementIncomplete set to false, the first four steps leave 0
            // and this step adds 1237, the hash of false, so the result is 1237.
            result = result * 37 + (this.agreementIncomplete != null ? this.agreementIncomplete.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
