/*
 * Share request parameters: a shareType string on tag 1 and an extraInfo string on tag 2. They are
 * filled per tag during decoding or copied from another instance, and equals and hashCode combine
 * shareType then extraInfo, with the hash cached in the inherited field.
 */
package com.pelrilia.zmxy.zmcustprod.biz.rpc.home.param;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ZmShareParamPB extends Message
{
    public static final String DEFAULT_EXTRAINFO = "";

    public static final String DEFAULT_SHARETYPE = "";

    /**
     * The TAG_ values must match the tag attributes on the fields below. The fields are declared
     * alphabetically, so extraInfo comes first even though its tag is 2.
     */
    public static final int TAG_EXTRAINFO = 2;

    public static final int TAG_SHARETYPE = 1;

    @ProtoField(tag=2, type=Datatype.STRING)
    public String extraInfo;

    @ProtoField(tag=1, type=Datatype.STRING)
    public String shareType;

    public ZmShareParamPB()
    {
    }

    public ZmShareParamPB(ZmShareParamPB value)
    {
        super(value);
        if (value != null)
        {
            this.shareType = value.shareType;
            this.extraInfo = value.extraInfo;
        }
    }

    /**
     * Tag 1 sets shareType and tag 2 sets extraInfo. Other tags are ignored. A non-String value
     * throws ClassCastException. Returns this.
     */
    public final ZmShareParamPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.shareType = ((String)value);
                break;
            case 2:
                this.extraInfo = ((String)value);
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ZmShareParamPB)) {
            return false;
        }
        ZmShareParamPB other = (ZmShareParamPB)obj;
        return (equals(this.shareType, other.shareType)) && (equals(this.extraInfo, other.extraInfo));
    }

    @Override
    public final int hashCode()
    {
        // Both fields null give 0, which is never cached. Otherwise the value is shareType's hash
        // times 37 plus extraInfo's hash, using 0 for a null field.
        int i = this.hashCode;
        if (i == 0)
        {
            i = this.shareType != null ? this.shareType.hashCode() : 0;
            i = i * 37 + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
