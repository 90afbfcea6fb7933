/*
 * Carries three integer limits for publishing as a Wire Message: a content length cap at tag 1, a
 * daily maximum count at tag 2 and a remaining count at tag 3. No relation between them is
 * enforced here. Nothing checks that the remaining count stays within the daily maximum or that
 * values are non-negative.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TmLifePublishRule extends Message {

    public static final int TAG_CONTENTMAXLEN = 1;
    public static final int TAG_DAILYDYNIMACMAXCOUNT = 2;
    public static final int TAG_DAILYDYNIMACRESTCOUNT = 3;
    /**
     * The zero defaults exist only as constants; the fields themselves start null, so a missing
     * limit is null, not 0.
     */
    public static final Integer DEFAULT_CONTENTMAXLEN = Integer.valueOf(0);
    public static final Integer DEFAULT_DAILYDYNIMACMAXCOUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_DAILYDYNIMACRESTCOUNT = Integer.valueOf(0);
    /**
     * 内容的字数限制
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer contentMaxLen;
    /**
     * 每天发送动态数量最大条数
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer dailyDynimacMaxCount;
    /**
     * 当天还可以发送动态的条数
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer dailyDynimacRestCount;

    public TmLifePublishRule()
    {
    }

    /**
     * Integer values are immutable, so sharing references with the source is enough for an
     * independent copy.
     */
    public TmLifePublishRule(TmLifePublishRule tmLifePublishRule)
    {
        super(tmLifePublishRule);
        if (tmLifePublishRule != null)
        {
            contentMaxLen = tmLifePublishRule.contentMaxLen;
            dailyDynimacMaxCount = tmLifePublishRule.dailyDynimacMaxCount;
            dailyDynimacRestCount = tmLifePublishRule.dailyDynimacRestCount;
        }
    }

    /**
     * Values must be Integer; a Long or String throws ClassCastException. Tags outside 1 to 3 are
     * ignored.
     */
    public final TmLifePublishRule fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
        default:
            break;

        case 1:
            contentMaxLen = (Integer)value;
            break;

        case 2:
            dailyDynimacMaxCount = (Integer)value;
            break;

        case 3:
            dailyDynimacRestCount = (Integer)value;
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
            if (!(obj instanceof TmLifePublishRule))
            {
                isEqual = false;
            } else
            {
                obj = (TmLifePublishRule)obj;
                // Compares the limits in tag order, stopping at the first one that differs.
                if (!equals(contentMaxLen, ((TmLifePublishRule) (obj)).contentMaxLen))
                {
                    return false;
                }
                if (!equals(dailyDynimacMaxCount, ((TmLifePublishRule) (obj)).dailyDynimacMaxCount))
                {
                    return false;
                }
                if (!equals(dailyDynimacRestCount, ((TmLifePublishRule) (obj)).dailyDynimacRestCount))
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
        if (hash == 0)
        {
            int partial;
            // Integer.hashCode is the value itself and null counts as 0, so a null limit and a
            // limit of 0 hash the same.
            if (contentMaxLen != null)
            {
                partial = contentMaxLen.hashCode();
            } else
            {
                partial = 0;
            }
            if (dailyDynimacMaxCount != null)
            {
                hash = dailyDynimacMaxCount.hashCode();
            } else
            {
                hash = 0;
            }
            // Example: limits 140, 5 and 3 give (140 * 37 + 5) * 37 + 3 = 191848.
            partial = (partial * 37 + hash) * 37;
            if (dailyDynimacRestCount != null)
            {
                hash = dailyDynimacRestCount.hashCode();
            } else
            {
                hash = 0;
            }
            // Large limits make the products overflow, and int arithmetic wraps without error.
            hash = hash + partial;
            hashCode = hash;
        }
        return hash;
    }
}
