/*
 * Carries a paged query as three strings in a Wire Message: publicId at tag 1, the lastIndex
 * cursor at tag 2 and source at tag 3. Fields are set directly or through fillTagValue. equals and
 * hashCode read them in tag order, and hashCode caches its result.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeMerchantDynamicsQueryRequest extends Message {

    public static final int TAG_PUBLICID = 1;
    public static final int TAG_LASTINDEX = 2;
    public static final int TAG_SOURCE = 3;
    /**
     * The constructors do not apply these defaults, so a new request has all three fields null.
     */
    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_LASTINDEX = "";
    public static final String DEFAULT_SOURCE = "";
    /**
     * 生活号ID.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String publicId;
    /**
     * 分页索引.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String lastIndex;
    /**
     * 来源.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String source;

    public TmLifeMerchantDynamicsQueryRequest()
    {
    }

    /**
     * Assigns each field from the source, so later reassigning a field on either object does not
     * affect the other. A null source yields an all-null request.
     */
    public TmLifeMerchantDynamicsQueryRequest(TmLifeMerchantDynamicsQueryRequest tmLifeMerchantDynamicsQueryRequest)
    {
        super(tmLifeMerchantDynamicsQueryRequest);
        if (tmLifeMerchantDynamicsQueryRequest != null)
        {
            publicId = tmLifeMerchantDynamicsQueryRequest.publicId;
            lastIndex = tmLifeMerchantDynamicsQueryRequest.lastIndex;
            source = tmLifeMerchantDynamicsQueryRequest.source;
        }
    }

    /**
     * Tags outside 1 to 3 hit default and are ignored. Non-String values throw ClassCastException,
     * and a null value clears the field.
     */
    public final TmLifeMerchantDynamicsQueryRequest fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            break;

        case 1:
            publicId = (String)value;
            break;

        case 2:
            lastIndex = (String)value;
            break;

        case 3:
            source = (String)value;
            break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean matches = true;
        boolean isEqual;
        if (obj == this)
        {
            isEqual = true;
        } else
        {
            isEqual = matches;
            // instanceof rejects null and other request types, so a TmLifeUserDynamicsQueryRequest
            // with the same lastIndex and source is still unequal.
            if (!(obj instanceof TmLifeMerchantDynamicsQueryRequest))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeMerchantDynamicsQueryRequest)obj;
                if (!equals(publicId, ((TmLifeMerchantDynamicsQueryRequest) (obj)).publicId))
                {
                    return false;
                }
                if (!equals(lastIndex, ((TmLifeMerchantDynamicsQueryRequest) (obj)).lastIndex))
                {
                    return false;
                }
                if (!equals(source, ((TmLifeMerchantDynamicsQueryRequest) (obj)).source))
                {
                    return false;
                }
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode()
    {
        // A nonzero value means the hash is cached, and the cache is kept even if fields change
        // later.
        int hash = hashCode;
        if (hash == 0)
        {
            int partial;
            if (publicId != null)
            {
                partial = publicId.hashCode();
            } else
            {
                partial = 0;
            }
            if (lastIndex != null)
            {
                hash = lastIndex.hashCode();
            } else
            {
                hash = 0;
            }
            // Example: publicId "a" (97), lastIndex "b" (98) and source "c" (99) give (97 * 37 +
            // 98) * 37 + 99 = 136518.
            partial = (partial * 37 + hash) * 37;
            if (source != null)
            {
                hash = source.hashCode();
            } else
            {
                hash = 0;
            }
            hash = hash + partial;
            hashCode = hash;
        }
        return hash;
    }
}
