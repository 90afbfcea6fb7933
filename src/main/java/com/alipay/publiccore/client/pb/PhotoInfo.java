/*
 * Wire protobuf message for a set of photos: a repeated string field of photo URLs and a 64-bit
 * count, with a copy constructor, a tag-based setter, field-wise equals and a cached hashCode.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PhotoInfo extends Message
{
    public static final List<String> DEFAULT_PHOTOURLLIST = Collections.emptyList();

    public static final Long DEFAULT_PHOTOCOUNT = 0L;

    public static final int TAG_PHOTOURLLIST = 1;

    public static final int TAG_PHOTOCOUNT = 2;

    @ProtoField(label = Message.Label.REPEATED, tag = 1, type = Message.Datatype.STRING)
    public List<String> photoUrlList;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long photoCount;

    public PhotoInfo()
    {
    }

    public PhotoInfo(PhotoInfo message)
    {
        super(message);

        if(message ==null){
            return;
        }

        this.photoUrlList = Message.<String>copyOf(message.photoUrlList);

        this.photoCount = message.photoCount;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof PhotoInfo))
        {
            return false;
        }
        else
        {
            PhotoInfo message = (PhotoInfo)object;

            boolean b = (equals(photoUrlList,message.photoUrlList))
                    &&equals(photoCount,message.photoCount);
            return b;
        }
    }

    public final PhotoInfo fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                // Tag 1 carries the whole list, cast unchecked to List<String>, and stores it
                // through Message.immutableCopyOf rather than as given. Tag 2 must be a Long, and
                // any other tag is ignored.
                this.photoUrlList = Message.<String>immutableCopyOf((List<String>)value);
                break;
            case 2:
                this.photoCount = ((Long) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // a missing repeated field hashes as 1
            i = (37 * (this.photoUrlList != null ? photoUrlList.hashCode() : 1));

            i+=(this.photoCount != null ? photoCount.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
