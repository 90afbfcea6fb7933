/*
 * Wire protobuf request message carrying a publicId, a contentId and a msgSendType, all optional
 * strings under tags 1 to 3. It has a copy constructor, a tag-based setter, field-wise equality
 * and a hash cached in the field inherited from Message.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RealTimeDataReq extends Message
{
    public static final String DEFAULT_PUBLICID = "";

    public static final String DEFAULT_CONTENTID = "";

    public static final String DEFAULT_MSGSENDTYPE = "";

    public static final int TAG_PUBLICID = 1;

    public static final int TAG_CONTENTID = 2;

    public static final int TAG_MSGSENDTYPE = 3;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String contentId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String msgSendType;

    public RealTimeDataReq()
    {
    }

    public RealTimeDataReq(RealTimeDataReq message)
    {
        super(message);

        if(message ==null){
            return;
        }

        this.publicId = message.publicId;

        this.contentId = message.contentId;

        this.msgSendType = message.msgSendType;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof RealTimeDataReq))
        {
            return false;
        }
        else
        {
            RealTimeDataReq message = (RealTimeDataReq)object;

            // Fields are compared in tag order through the inherited equals(Object, Object)
            // helper, and the first mismatch ends the check.
            boolean b = (equals(publicId, message.publicId))
            &&equals(contentId, message.contentId)
            &&equals(msgSendType, message.msgSendType);
            return b;
        }
    }

    public final RealTimeDataReq fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.publicId = ((String) value);
                break;
            case 2:
                this.contentId = ((String) value);
                break;
            case 3:
                this.msgSendType = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // publicId is multiplied by 37 twice, contentId once and msgSendType not at all, with
            // nulls adding 0. A stored 0 is read as not yet computed.
            i = (37 * ((this.publicId != null) ? publicId.hashCode() : 0));

            i = 37 * (i + ((this.contentId != null) ? contentId.hashCode() : 0));

            i+=((this.msgSendType != null) ? msgSendType.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
