/*
 * Wire protobuf message pairing a publicId and a contentId with an extJson string, all optional
 * strings under tags 1 to 3. The copy constructor, fillTagValue, equals and hashCode each handle
 * the three fields in tag order, and the hash is kept in the inherited hashCode field once it is
 * nonzero.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RealTimeDataItem extends Message
{
    public static final String DEFAULT_PUBLICID = "";

    public static final String DEFAULT_CONTENTID = "";

    public static final String DEFAULT_EXTJSON = "";

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_CONTENTID = 2;

    public static final int TAG_EXTJSON = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String contentId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String extJson;

    public RealTimeDataItem()
    {
    }

    public RealTimeDataItem(RealTimeDataItem message)
    {
        super(message);

        // super(message) must be the first statement, so null is checked after it, and a null
        // source leaves every field null.
        if(message ==null){
            return;
        }

        this.publicId = message.publicId;

        this.contentId = message.contentId;

        this.extJson = message.extJson;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof RealTimeDataItem))
        {
            return false;
        }
        else
        {
            RealTimeDataItem message = (RealTimeDataItem)object;

            boolean b = (equals(publicId,message.publicId))
                    &&equals(contentId,message.contentId)
                    &&equals(extJson,message.extJson);
            return b;
        }
    }

    public final RealTimeDataItem fillTagValue(int tag, Object value)
    {
        // Sets one field by its number and returns this; a tag other than 1 to 3 falls through the
        // switch without changing anything.
        switch (tag)
        {
            case 1:
                this.publicId = ((String) value);
                break;
            case 2:
                this.contentId = ((String) value);
                break;
            case 3:
                this.extJson = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // Computes (publicId*37 + contentId)*37 + extJson with null counting as 0, so if only
            // extJson is set the hash equals extJson.hashCode().
            i = (37 * ((this.publicId != null) ? publicId.hashCode() : 0));

            i = 37 * (i + ((this.contentId != null) ? contentId.hashCode() : 0));

            i+=((this.extJson != null) ? extJson.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
