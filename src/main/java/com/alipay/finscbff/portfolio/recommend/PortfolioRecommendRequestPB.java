/*
 * Holds the recommend query's request as a Wire protobuf message with three optional fields: a
 * string user id and two int32 values, page and count. fillTagValue sets one field by its tag
 * number. The copy constructor clones another request field by field. equals and hashCode cover
 * all three fields, and the hash is cached in the hashCode field inherited from Message.
 */
package com.alipay.finscbff.portfolio.recommend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PortfolioRecommendRequestPB extends Message
{

    public static final String DEFAULT_USERID = "";
    public static final Integer DEFAULT_PAGE = Integer.valueOf(0);
    public static final Integer DEFAULT_COUNT = Integer.valueOf(0);
    /**
     * Tag numbers match each field's ProtoField tag and the case labels in fillTagValue, so adding
     * a field means keeping all three in step.
     */
    public static final int TAG_USERID = 1;
    public static final int TAG_PAGE = 2;
    public static final int TAG_COUNT = 3;
    @ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.INT32)
    public Integer page;
    @ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.INT32)
    public Integer count;

    public PortfolioRecommendRequestPB()
    {
    }

    /**
     * Copies each field reference from b after the superclass copy. A null b leaves all three
     * fields null.
     */
    public PortfolioRecommendRequestPB(PortfolioRecommendRequestPB b)
    {
        super(b);
        if (b == null)
        {
            return;
        } else
        {
            userId = b.userId;
            page = b.page;
            count = b.count;
            return;
        }
    }

    /**
     * Equal only to another PortfolioRecommendRequestPB whose three fields match pairwise through
     * Message's equals helper. Null and any other type give false.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof PortfolioRecommendRequestPB))
        {
            return false;
        } else
        {
            PortfolioRecommendRequestPB other = (PortfolioRecommendRequestPB) obj;
            return equals(userId, other.userId) && equals(page, other.page) && equals(count, other.count);
        }
    }

    /**
     * Sets the field named by tag and returns this so calls can chain. Tags other than 1 to 3 are
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public final PortfolioRecommendRequestPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                userId = (String) value;
                break;

            case 2:
                page = (Integer) value;
                break;

            case 3:
                count = (Integer) value;
                break;
        }
        return this;
    }

    /**
     * Computes (userIdHash * 37 + pageHash) * 37 + countHash, counting a null field as 0, and
     * caches the result. A cached 0 means not yet computed, so a request hashing to 0, such as one
     * with all fields null, is rehashed on every call. Example: only page = 1 gives (0 + 1) * 37 +
     * 0 = 37. Fields changed after the first call do not refresh the cached value.
     */
    @Override
    public final int hashCode()
    {
        int i = hashCode;
        if (i == 0)
        {
            int j;
            if (userId != null)
            {
                j = userId.hashCode();
            } else
            {
                j = 0;
            }
            j *= 0x25;
            int k;
            if (page != null)
            {
                k = page.hashCode();
            } else
            {
                k = 0;
            }
            k = (j + k) * 0x25;
            if (count != null)
            {
                i = count.hashCode();
            } else
            {
                i = 0;
            }
            i += k;
            hashCode = i;
        }
        return i;
    }
}
