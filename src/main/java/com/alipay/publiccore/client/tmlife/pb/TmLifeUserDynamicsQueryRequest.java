/*
 * Carries a paged query in a Wire Message: a nested location message at tag 1, plus lastIndex and
 * source strings at tags 2 and 3. It differs from the merchant request in keying on location
 * rather than publicId. equals and hashCode walk the three fields in tag order, and hashCode folds
 * in TmLifeLocationInfo's own hash.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeUserDynamicsQueryRequest extends Message {

    public static final int TAG_LOCATIONINFO = 1;
    public static final int TAG_LASTINDEX = 2;
    public static final int TAG_SOURCE = 3;
    /**
     * There is no default for locationInfo, and all three fields start null.
     */
    public static final String DEFAULT_LASTINDEX = "";
    public static final String DEFAULT_SOURCE = "";
    /**
     * 地理位置信息.
     */
    @ProtoField(tag = 1)
    public com.alipay.publiccore.client.tmlife.pb.TmLifeLocationInfo locationInfo;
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

    public TmLifeUserDynamicsQueryRequest()
    {
    }

    public TmLifeUserDynamicsQueryRequest(TmLifeUserDynamicsQueryRequest tmLifeUserDynamicsQueryRequest)
    {
        super(tmLifeUserDynamicsQueryRequest);
        if (tmLifeUserDynamicsQueryRequest != null)
        {
            // The location message is shared, not duplicated, so setting lat on the copy's
            // locationInfo also changes the source's.
            locationInfo = tmLifeUserDynamicsQueryRequest.locationInfo;
            lastIndex = tmLifeUserDynamicsQueryRequest.lastIndex;
            source = tmLifeUserDynamicsQueryRequest.source;
        }
    }

    public final TmLifeUserDynamicsQueryRequest fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            break;

        case 1:
            // Expects a TmLifeLocationInfo instance, not its encoded bytes; any other type throws
            // ClassCastException.
            locationInfo = (TmLifeLocationInfo)value;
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
            if (!(obj instanceof TmLifeUserDynamicsQueryRequest))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeUserDynamicsQueryRequest)obj;
                if (!equals(locationInfo, ((TmLifeUserDynamicsQueryRequest) (obj)).locationInfo))
                {
                    return false;
                }
                if (!equals(lastIndex, ((TmLifeUserDynamicsQueryRequest) (obj)).lastIndex))
                {
                    return false;
                }
                if (!equals(source, ((TmLifeUserDynamicsQueryRequest) (obj)).source))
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
        int hash = hashCode;
        // Only a nonzero result is cached. The cached value stays as first computed even if the
        // shared location's fields change later.
        if (hash == 0)
        {
            int partial;
            if (locationInfo != null)
            {
                partial = locationInfo.hashCode();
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
            // Example: location hash L, lastIndex "b" (98) and source "c" (99) give (L * 37 + 98)
            // * 37 + 99. With no location this is 98 * 37 * 37 + 99 = 134261.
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
