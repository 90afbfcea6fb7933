/*
 * Wire protobuf message for one photo, with three string fields (photoId, msgId, url), a copy
 * constructor, a tag-based setter, field-wise equals and a hashCode cached in the inherited
 * hashCode field.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PhotoItem extends Message
{
    public static final String DEFAULT_PHOTOID = "";

    public static final String DEFAULT_MSGID = "";

    public static final String DEFAULT_URL = "";

    public static final int TAG_PHOTOID = 1;

    public static final int TAG_MSGID = 2;

    public static final int TAG_URL = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String photoId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String msgId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String url;

    public PhotoItem()
    {
    }

    public PhotoItem(PhotoItem message)
    {
        super(message);
        // The super call still runs first, and a null source then returns early with all three
        // fields null.
        if(message ==null){
            return;
        }

        this.photoId = message.photoId;

        this.msgId = message.msgId;

        this.url = message.url;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof PhotoItem))
        {
            return false;
        }
        else
        {
            PhotoItem message = (PhotoItem)object;

            boolean b = (equals(photoId,message.photoId))
                    &&equals(msgId,message.msgId)
                    &&equals(url,message.url);
            return b;
        }
    }

    public final PhotoItem fillTagValue(int tag, Object value)
    {
        // Tags 1 to 3 set photoId, msgId and url. Any other tag is ignored, and the same instance
        // is returned.
        switch (tag)
        {
            case 1:
                this.photoId = ((String) value);
                break;
            case 2:
                this.msgId = ((String) value);
                break;
            case 3:
                this.url = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // Folds the fields as (photoId*37 + msgId)*37 + url, with a null field counting as 0,
            // so with only url set the hash is url.hashCode(). A result of 0 is not remembered,
            // since 0 marks the cache as empty.
            i = (37 * ((this.photoId != null) ? photoId.hashCode() : 0));

            i = 37 * (i + ((this.msgId != null) ? msgId.hashCode() : 0));

            i+=((this.url != null) ? url.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
