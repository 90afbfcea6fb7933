/*
 * Six string parameters for a home request (target, from, type, code, url and systemPlatform),
 * each bound to its own wire tag. fillTagValue sets one field per decoded tag, and the copy
 * constructor clones them. equals and hashCode walk the fields in tag order 1 to 6, with the hash
 * cached in the inherited field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class HomeParamPB extends Message
{
    public static final String DEFAULT_CODE = "";

    public static final String DEFAULT_FROM = "";

    public static final String DEFAULT_SYSTEMPLATFORM = "";

    public static final String DEFAULT_TARGET = "";

    public static final String DEFAULT_TYPE = "";

    public static final String DEFAULT_URL = "";

    /**
     * The fields below are declared alphabetically, not by tag. Their tag order is target 1, from
     * 2, type 3, code 4, url 5, systemPlatform 6, and the copy, equals and hash code follow that
     * order.
     */
    public static final int TAG_CODE = 4;

    public static final int TAG_FROM = 2;

    public static final int TAG_SYSTEMPLATFORM = 6;

    public static final int TAG_TARGET = 1;

    public static final int TAG_TYPE = 3;

    public static final int TAG_URL = 5;

    @ProtoField(tag=4, type=Datatype.STRING)
    public String code;

    @ProtoField(tag=2, type=Datatype.STRING)
    public String from;

    @ProtoField(tag=6, type=Datatype.STRING)
    public String systemPlatform;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String target;

    @ProtoField(tag=3, type=Datatype.STRING)
    public String type;

    @ProtoField(tag=5, type=Datatype.STRING)
    public String url;

    public HomeParamPB()
    {
    }

    public HomeParamPB(HomeParamPB value)
    {
        super(value);
        if (value != null)
        {
            this.target = value.target;
            this.from = value.from;
            this.type = value.type;
            this.code = value.code;
            this.url = value.url;
            this.systemPlatform = value.systemPlatform;
        }
    }

    /**
     * Sets the field whose tag matches, 1 through 6 in the order listed above. Unknown tags are
     * ignored and non-String values throw ClassCastException. Returns this.
     */
    public final HomeParamPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.target = ((String)value);
                break;
            case 2:
                this.from = ((String)value);
                break;
            case 3:
                this.type = ((String)value);
                break;
            case 4:
                this.code = ((String)value);
                break;
            case 5:
                this.url = ((String)value);
                break;
            case 6:
                this.systemPlatform = ((String)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HomeParamPB)) {
            return false;
        }
        HomeParamPB other = (HomeParamPB)obj;
        // Two instances are equal only when all six fields match. Null matches only null, through
        // the inherited two-argument equals helper.
        return (equals(this.target, other.target)) && (equals(this.from, other.from)) && (equals(this.type, other.type)) && (equals(this.code, other.code)) && (equals(this.url, other.url)) && (equals(this.systemPlatform, other.systemPlatform));
    }

    @Override
    public final int hashCode()
    {
        // Changing the field order or the multiplier 37 changes every hash value. Any field added
        // to equals must also be added here, or equal objects could hash differently. An all-null
        // instance hashes to 0 and is never cached.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.target != null ? this.target.hashCode() : 0;
            i = (i * 37 + (this.from != null ? this.from.hashCode() : 0));
            i = (i * 37 + (this.type != null ? this.type.hashCode() : 0));
            i = (i * 37 + (this.code != null ? this.code.hashCode() : 0));
            i = (i * 37 + (this.url != null ? this.url.hashCode() : 0));
            i = i * 37 + (this.systemPlatform != null ? this.systemPlatform.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
