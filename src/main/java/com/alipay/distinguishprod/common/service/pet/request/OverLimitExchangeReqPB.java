/*
 * Request message for the Wire library holding a single public string, token, under tag 6. equals,
 * hashCode and fillTagValue each work on that one field.
 */
package com.alipay.distinguishprod.common.service.pet.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OverLimitExchangeReqPB extends Message
{

    public static final String DEFAULT_TOKEN = "";
    public static final int TAG_TOKEN = 6;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String token;

    public OverLimitExchangeReqPB()
    {
    }

    public OverLimitExchangeReqPB(OverLimitExchangeReqPB pb)
    {
        super(pb);
        if (pb != null)
        {
            this.token = pb.token;
        }
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof OverLimitExchangeReqPB))
        {
            return false;
        }
        OverLimitExchangeReqPB pb = (OverLimitExchangeReqPB) o;
        return equals(this.token, pb.token);
    }

    /**
     * Sets token only for tag 6 and returns this; other tags are ignored.
     */
    public final OverLimitExchangeReqPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 6:
                this.token = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode()
    {
        int result = this.hashCode;
        if (result == 0)
        {
            // A null token gives 0, which leaves the cache unset, so the hash is recomputed on
            // every call. Once a nonzero hash is cached, a later change to token is not reflected.
            result = (this.token != null ? this.token.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
