/*
 * Request parameter carrying the single string id of a card to update, with tag-based filling,
 * copying, and equality over that one field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CardUpdateParamPB extends Message
{
    public static final String DEFAULT_ID = "";

    public static final int TAG_ID = 1;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String id;

    public CardUpdateParamPB()
    {
    }

    public CardUpdateParamPB(CardUpdateParamPB value)
    {
        super(value);
        if (value != null) {
            this.id = value.id;
        }
    }

    /**
     * Only tag 1 is recognised and sets id. Any other tag is a no-op. Returns this.
     */
    public final CardUpdateParamPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.id = ((String)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CardUpdateParamPB)) {
            return false;
        }
        CardUpdateParamPB other = (CardUpdateParamPB)obj;
        return equals(this.id, other.id);
    }

    @Override
    public final int hashCode()
    {
        // The hash is just id's hash. A null id yields 0, which looks uncomputed, so it is
        // recomputed on every call.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.id != null ? this.id.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
