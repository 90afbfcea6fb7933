/*
 * Wire protobuf request message with two optional string fields, sourceId under tag 1 and extArgs
 * under tag 2, plus a copy constructor, a tag setter, field-wise equals and a cached hashCode.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RecommendRequest extends Message
{
    public static final String DEFAULT_SOURCEID = "";

    public static final String DEFAULT_EXTARGS = "";

    public static final int TAG_SOURCEID = 1;

    public static final int TAG_EXTARGS = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sourceId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String extArgs;

    public RecommendRequest()
    {
    }

    public RecommendRequest(RecommendRequest message)
    {
        super(message);

        // After the required super call, a null source leaves both fields null.
        if(message ==null){
            return;
        }

        this.sourceId = message.sourceId;

        this.extArgs = message.extArgs;
    }

    public final boolean equals(Object object)
    {
        if (object == this)
            return true;
        else if (!(object instanceof RecommendRequest))
        {
            return false;
        }
        else
        {
            RecommendRequest message = (RecommendRequest)object;

            boolean b = (equals(sourceId,message.sourceId))
                            &&equals(extArgs,message.extArgs);
            return b;
        }
    }

    public final RecommendRequest fillTagValue(int tag, Object value)
    {
        // Tag 1 sets sourceId and tag 2 sets extArgs; other tags are ignored, and the instance is
        // returned either way.
        switch (tag)
        {
            case 1:
                this.sourceId = ((String) value);
                break;
            case 2:
                this.extArgs = ((String) value);
                break;
        }
        return this;
    }

    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0)
        {
            // The hash is 37 times sourceId's hash plus extArgs's hash, with null counting as 0,
            // so with only extArgs set it equals extArgs.hashCode().
            i = (37 * ((this.sourceId != null) ? sourceId.hashCode() : 0));

            i+=((this.extArgs != null) ? extArgs.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
