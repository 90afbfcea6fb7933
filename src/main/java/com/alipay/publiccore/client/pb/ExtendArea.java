/*
 * Describes an extension area as a Wire protobuf message of six string fields: type, url, mime,
 * gotoUrl, areaHeight and uniqueId. An instance starts empty and is filled per tag through
 * fillTagValue, or it is cloned by the copy constructor, which shares the immutable strings.
 * equals compares all six fields in order. hashCode folds them with multiplier 37 and caches the
 * result in the inherited hashCode field.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 扩展区域
 */
public final class ExtendArea extends Message {

    public static final int TAG_TYPE = 1;

    public static final int TAG_URL = 2;

    public static final int TAG_MIME = 3;

    public static final int TAG_GOTOURL = 4;

    public static final int TAG_AREAHEIGHT = 5;

    public static final int TAG_UNIQUEID = 6;

    public static final String DEFAULT_TYPE = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_MIME = "";

    public static final String DEFAULT_GOTOURL = "";

    /**
     * areaHeight is carried as a string, not a number, and nothing here parses it.
     */
    public static final String DEFAULT_AREAHEIGHT = "";

    public static final String DEFAULT_UNIQUEID = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String url;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String mime;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String gotoUrl;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String areaHeight;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String uniqueId;

    public ExtendArea() {
    }

    public ExtendArea(ExtendArea other) {
        super(other);
        // A null source leaves every field null, which is the same state the no-argument
        // constructor produces.
        if (other == null)
            return;
        this.type = other.type;
        this.url = other.url;
        this.mime = other.mime;
        this.gotoUrl = other.gotoUrl;
        this.areaHeight = other.areaHeight;
        this.uniqueId = other.uniqueId;
    }

    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExtendArea))
            return false;
        ExtendArea other = (ExtendArea)o;
        return (equals(this.type, other.type)) && (equals(this.url, other.url)) && (equals(this.mime, other.mime)) && (equals(this.gotoUrl, other.gotoUrl)) && (equals(this.areaHeight, other.areaHeight)) && (equals(this.uniqueId, other.uniqueId));
    }

    public final ExtendArea fillTagValue(int tag, Object value) {
        // Every case casts to String, so a value of another type throws ClassCastException.
        // Unknown tags are ignored, and the same instance is returned either way.
        switch(tag) {
            case 1:
                this.type = (String)value;
                break;
            case 2:
                this.url = (String)value;
                break;
            case 3:
                this.mime = (String)value;
                break;
            case 4:
                this.gotoUrl = (String)value;
                break;
            case 5:
                this.areaHeight = (String)value;
                break;
            case 6:
                this.uniqueId = (String)value;
        }
        return this;
    }

    public final int hashCode() {
        int result = this.hashCode;
        // Null fields add 0. Example: type "a" with every other field null gives 97, which is then
        // multiplied by 37 five more times and wraps in int arithmetic. A result of 0 is never
        // cached, so an all-null instance recomputes its hash on each call.
        if (result == 0) {
            result = this.type != null ? this.type.hashCode() : 0;
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.mime != null ? this.mime.hashCode() : 0);
            result = result * 37 + (this.gotoUrl != null ? this.gotoUrl.hashCode() : 0);
            result = result * 37 + (this.areaHeight != null ? this.areaHeight.hashCode() : 0);
            result = result * 37 + (this.uniqueId != null ? this.uniqueId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
