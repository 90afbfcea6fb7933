/*
 * Wire protobuf message with a single string field, desc, under tag 1, plus a copy constructor, a
 * tag setter, equals and a cached hashCode.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PublicDesc extends Message
{
    public static final String DEFAULT_DESC = "";

    public static final int TAG_DESC = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String desc;

    public PublicDesc()
    {
    }

    public PublicDesc(PublicDesc message)
    {
        super(message);

        if(message ==null){
            return;
        }

        this.desc = message.desc;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof PublicDesc))
        {
            return false;
        }
        else
        {
            PublicDesc message = (PublicDesc)object;

            boolean b = equals(desc,message.desc);
            return b;
        }
    }

    /**
     * Only tag 1 is recognised; any other tag leaves desc unchanged.
     */
    public final PublicDesc fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.desc = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // With one field, the hash is simply desc.hashCode(), or 0 when desc is null. A 0 is
            // never cached, so such an instance recomputes the hash on each call.
            i = ((this.desc != null) ? desc.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
