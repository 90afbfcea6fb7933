/*
 * Holds a query reply made of two nested messages, a call result at tag 1 and a feed detail at tag
 * 2, as a Wire Message. Fields are set either directly or by tag through fillTagValue. equals and
 * hashCode read them in tag order, and hashCode stores its result in the inherited hashCode field.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifeDynamicsQueryResponse extends Message {

    public static final int TAG_RESULT = 1;
    public static final int TAG_FEEDDETAIL = 2;
    /**
     * 服务调用结果
     */
    @ProtoField(tag = 1)
    public com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult result;
    /**
     * 动态详情信息
     */
    @ProtoField(tag = 2)
    public com.alipay.publiccore.client.tmlife.pb.TmLifeDynamicsFeedDetail feedDetail;

    public TmLifeDynamicsQueryResponse()
    {
    }

    public TmLifeDynamicsQueryResponse(TmLifeDynamicsQueryResponse tmLifeDynamicsQueryResponse)
    {
        super(tmLifeDynamicsQueryResponse);
        // A null source leaves both fields null; otherwise the nested messages are shared by
        // reference, not duplicated.
        if (tmLifeDynamicsQueryResponse != null)
        {
            result = tmLifeDynamicsQueryResponse.result;
            feedDetail = tmLifeDynamicsQueryResponse.feedDetail;
        }
    }

    /**
     * A tag other than 1 or 2 falls to default and changes nothing, and a value of the wrong type
     * throws ClassCastException.
     */
    public final TmLifeDynamicsQueryResponse fillTagValue(int i, Object obj)
    {
        switch (i)
        {
        default:
            break;

        case 1:
            result = (TmLifeCommonRpcResult)obj;
            break;

        case 2:
            feedDetail = (TmLifeDynamicsFeedDetail)obj;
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
            if (!(obj instanceof TmLifeDynamicsQueryResponse))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifeDynamicsQueryResponse)obj;
                if (!equals(result, ((TmLifeDynamicsQueryResponse) (obj)).result))
                {
                    return false;
                }
                if (!equals(feedDetail, ((TmLifeDynamicsQueryResponse) (obj)).feedDetail))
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
        // Zero means no hash is cached yet. With only feedDetail set the hash is feedDetail's own
        // hash; with only result set it is result's hash times 37.
        if (hash == 0)
        {
            int partial;
            if (result != null)
            {
                partial = result.hashCode();
            } else
            {
                partial = 0;
            }
            if (feedDetail != null)
            {
                hash = feedDetail.hashCode();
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
