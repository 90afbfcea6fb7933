/*
 * Protobuf message holding a small and a large image URL plus a theme string, mapped to wire tags
 * through Wire's @ProtoField annotations. Decoded values arrive one tag at a time through
 * fillTagValue, and the copy constructor clones another instance field by field. equals and
 * hashCode both cover all three fields, and the hash is cached in the hashCode field inherited
 * from Message.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.space.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ImageWrapperPB extends Message
{
    public static final String DEFAULT_LARGEURL = "";

    public static final String DEFAULT_SMALLURL = "";

    public static final String DEFAULT_THEME = "";

    /**
     * The TAG_ constants mirror the tag attributes on the annotated fields below, so a tag number
     * changed in one place must change in the other.
     */
    public static final int TAG_LARGEURL = 2;

    public static final int TAG_SMALLURL = 1;

    public static final int TAG_THEME = 3;

    @ProtoField(tag=2, type=Datatype.STRING)
    public String largeUrl;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String smallUrl;

    @ProtoField(tag=3, type=Datatype.STRING)
    public String theme;

    public ImageWrapperPB()
    {
    }

    public ImageWrapperPB(ImageWrapperPB value)
    {
        super(value);
        if (value != null)
        {
            this.smallUrl = value.smallUrl;
            this.largeUrl = value.largeUrl;
            this.theme = value.theme;
        }
    }

    /**
     * Routes one decoded value by tag: 1 to smallUrl, 2 to largeUrl, 3 to theme. Any other tag is
     * ignored, and a non-String value makes the cast throw ClassCastException. Returns this so
     * calls can be chained.
     */
    public final ImageWrapperPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.smallUrl = ((String)value);
                break;
            case 2:
                this.largeUrl = ((String)value);
                break;
            case 3:
                this.theme = ((String)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImageWrapperPB)) {
            return false;
        }
        ImageWrapperPB other = (ImageWrapperPB)obj;
        return (equals(this.smallUrl, other.smallUrl)) && (equals(this.largeUrl, other.largeUrl)) && (equals(this.theme, other.theme));
    }

    @Override
    public final int hashCode()
    {
        // A cached 0 means the hash has not been computed yet. When all three fields are null the
        // result is also 0, so it is recomputed on every call instead of being cached.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.smallUrl != null ? this.smallUrl.hashCode() : 0;
            i = ((i * 37 + (this.largeUrl != null ? this.largeUrl.hashCode() : 0)) * 37 + (this.theme != null ? this.theme.hashCode() : 0));
            this.hashCode = i;
        }
        return i;
    }
}
