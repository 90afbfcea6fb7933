/*
 * Carries two string fields, appId at tag 1 and source at tag 2, as a Wire Message request. Fields
 * are filled directly or by tag through fillTagValue, and equals and hashCode read them in tag
 * order.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeHomeRequest extends Message {

    public static final int TAG_APPID = 1;
    public static final int TAG_SOURCE = 2;
    /**
     * The constructors never assign these defaults, so both fields start as null and readers must
     * handle null.
     */
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_SOURCE = "";
    /**
     * 服务ID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String appId;
    /**
     * 来源
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String source;

    public TmLifeHomeRequest()
    {
    }

    public TmLifeHomeRequest(TmLifeHomeRequest tmLifeHomeRequest)
    {
        super(tmLifeHomeRequest);
        if (tmLifeHomeRequest != null)
        {
            appId = tmLifeHomeRequest.appId;
            source = tmLifeHomeRequest.source;
        }
    }

    /**
     * Returns this so calls can be chained. A tag outside 1 and 2 is ignored, and a non-String
     * value throws ClassCastException.
     */
    public final TmLifeHomeRequest fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            break;

        case 1:
            appId = (String)value;
            break;

        case 2:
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
            // A null argument fails instanceof and so returns false rather than throwing.
            if (!(obj instanceof TmLifeHomeRequest))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeHomeRequest)obj;
                if (!equals(appId, ((TmLifeHomeRequest) (obj)).appId))
                {
                    return false;
                }
                if (!equals(source, ((TmLifeHomeRequest) (obj)).source))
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
        // A nonzero cached value is returned as is, so set both fields before the first call.
        int hash = hashCode;
        if (hash == 0)
        {
            int partial;
            // Example: appId "a" (hash 97) and source "b" (hash 98) give 97 * 37 + 98 = 3687,
            // which is cached for later calls.
            if (appId != null)
            {
                partial = appId.hashCode();
            } else
            {
                partial = 0;
            }
            if (source != null)
            {
                hash = source.hashCode();
            } else
            {
                hash = 0;
            }
            hash = partial * 37 + hash;
            hashCode = hash;
        }
        return hash;
    }
}
