/*
 * Protobuf payload describing a share result: title, content, a URL, four remark strings and a
 * repeated list of ImageWrapperPB images. Fields are set per tag through fillTagValue, or cloned
 * from another instance by the copy constructor. equals and hashCode span all eight fields in tag
 * order, and the hash is cached in the field inherited from Message.
 */
package com.pelrilia.zmxy.zmcustprod.biz.manager.space.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ShareResultVOPB extends Message
{
    public static final String DEFAULT_REMARK1 = "";

    public static final String DEFAULT_REMARK2 = "";

    public static final String DEFAULT_REMARK3 = "";

    public static final String DEFAULT_REMARK4 = "";

    public static final String DEFAULT_SHARECONTENT = "";

    public static final String DEFAULT_SHARETITLE = "";

    public static final String DEFAULT_URL = "";

    public static final int TAG_IMAGES = 5;

    public static final int TAG_REMARK1 = 1;

    public static final int TAG_REMARK2 = 2;

    public static final int TAG_REMARK3 = 3;

    public static final int TAG_REMARK4 = 4;

    public static final int TAG_SHARECONTENT = 6;

    public static final int TAG_SHARETITLE = 7;

    public static final int TAG_URL = 8;

    public static final List<ImageWrapperPB> DEFAULT_IMAGES = Collections.emptyList();

    /**
     * Repeated field of nested messages. Unlike the string fields it names no Datatype, because
     * its elements are the ImageWrapperPB type of the declared list.
     */
    @ProtoField(label=Label.REPEATED, tag=5)
    public List<ImageWrapperPB> images;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String remark1;

    @ProtoField(tag=2, type=Datatype.STRING)
    public String remark2;

    @ProtoField(tag=3, type=Datatype.STRING)
    public String remark3;

    @ProtoField(tag=4, type=Datatype.STRING)
    public String remark4;

    @ProtoField(tag=6, type=Datatype.STRING)
    public String shareContent;

    @ProtoField(tag=7, type=Datatype.STRING)
    public String shareTitle;

    @ProtoField(tag=8, type=Datatype.STRING)
    public String url;

    public ShareResultVOPB()
    {
    }

    public ShareResultVOPB(ShareResultVOPB value)
    {
        super(value);
        if (value != null)
        {
            this.remark1 = value.remark1;
            this.remark2 = value.remark2;
            this.remark3 = value.remark3;
            this.remark4 = value.remark4;
            // Only the list goes through copyOf. The remaining fields are immutable Strings and
            // are assigned directly.
            this.images = copyOf(value.images);
            this.shareContent = value.shareContent;
            this.shareTitle = value.shareTitle;
            this.url = value.url;
        }
    }

    /**
     * Maps tags to fields: 1 to 4 set remark1 to remark4, 5 sets images, 6 sets shareContent, 7
     * sets shareTitle and 8 sets url. Unknown tags leave the message unchanged. A value of the
     * wrong type throws ClassCastException at the cast. Returns this for chaining.
     */
    public final ShareResultVOPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.remark1 = ((String)value);
                break;
            case 2:
                this.remark2 = ((String)value);
                break;
            case 3:
                this.remark3 = ((String)value);
                break;
            case 4:
                this.remark4 = ((String)value);
                break;
            case 5:
                // The raw (List) cast is unchecked, so a list holding something other than
                // ImageWrapperPB is not caught here. It fails only later, when an element is read
                // as that type.
                this.images = immutableCopyOf((List)value);
                break;
            case 6:
                this.shareContent = ((String)value);
                break;
            case 7:
                this.shareTitle = ((String)value);
                break;
            case 8:
                this.url = ((String)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShareResultVOPB)) {
            return false;
        }
        ShareResultVOPB other = (ShareResultVOPB)obj;
        // The comparison short-circuits in tag order, so the first differing field ends it. Two
        // lists are equal only if they hold equal images in the same order.
        return (equals(this.remark1, other.remark1)) && (equals(this.remark2, other.remark2)) && (equals(this.remark3, other.remark3)) && (equals(this.remark4, other.remark4)) && (equals(this.images, other.images)) && (equals(this.shareContent, other.shareContent)) && (equals(this.shareTitle, other.shareTitle)) && (equals(this.url, other.url));
    }

    @Override
    public final int hashCode()
    {
        // The hash is built in tag order with multiplier 37. For example, with every field null
        // the remarks leave i at 0, images adds 1 (i = 1), and the next three steps give 37, 1369
        // and 50653. An empty message therefore hashes to 50653, which is nonzero and gets cached.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.remark1 != null ? this.remark1.hashCode() : 0;
            i = (i * 37 + (this.remark2 != null ? this.remark2.hashCode() : 0));
            i = (i * 37 + (this.remark3 != null ? this.remark3.hashCode() : 0));
            i = (i * 37 + (this.remark4 != null ? this.remark4.hashCode() : 0));
            // A null list contributes 1, not 0. An empty list also hashes to 1 under the List
            // contract, so null and empty images give the same hash.
            i = (i * 37 + (this.images != null ? this.images.hashCode() : 1));
            i = (i * 37 + (this.shareContent != null ? this.shareContent.hashCode() : 0));
            i = (i * 37 + (this.shareTitle != null ? this.shareTitle.hashCode() : 0));
            i = i * 37 + (this.url != null ? this.url.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
