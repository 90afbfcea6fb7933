/*
 * Request message for the Wire library with two public string fields, token under tag 6 and
 * petType under tag 7. Both are null until set directly or through fillTagValue.
 */
package com.alipay.distinguishprod.common.service.pet.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HuntReqPB extends Message
{

    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_PETTYPE = "";
    public static final int TAG_TOKEN = 6;
    public static final int TAG_PETTYPE = 7;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String token;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String petType;

    public HuntReqPB()
    {
    }

    /**
     * Copies both strings from the source by reference; a null source leaves them null.
     */
    public HuntReqPB(HuntReqPB pb)
    {
        super(pb);
        if (pb != null)
        {
            this.token = pb.token;
            this.petType = pb.petType;
        }
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof HuntReqPB))
        {
            return false;
        }
        HuntReqPB pb = (HuntReqPB) o;
        return equals(token, pb.token) && equals(petType, pb.petType);
    }

    /**
     * Sets token for tag 6 or petType for tag 7 and returns this. Any other tag is ignored, and a
     * non-String value throws ClassCastException.
     */
    public final HuntReqPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 6:
                this.token = (String) value;
                break;
            case 7:
                this.petType = (String) value;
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
            int tokenHash;
            if (this.token != null)
            {
                tokenHash = this.token.hashCode();
            }
            else
            {
                tokenHash = 0;
            }
            int petTypeHash;
            if (this.petType != null)
            {
                petTypeHash = this.petType.hashCode();
            }
            else
            {
                petTypeHash = 0;
            }
            // With two fields, token's hash is multiplied by 37 once. With both fields null the
            // result is 0, which is never cached, so the hash is recomputed on every call.
            result = (tokenHash * 37) + petTypeHash;
            this.hashCode = result;
        }
        return result;
    }
}
