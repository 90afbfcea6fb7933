/*
 * Carries one nested block of three strings, field, title and content, as a Wire protobuf message;
 * PortfolioRecommendResultPB holds one under tag 7. fillTagValue sets a string by tag, and the
 * copy constructor clones another instance. equals and hashCode use all three strings, and the
 * hash is cached in the inherited hashCode field.
 */
package com.alipay.finscbff.portfolio.recommend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RecommendInfoPB extends Message
{

    public static final String DEFAULT_FIELD = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_CONTENT = "";
    /**
     * Tags 1 to 3 match the ProtoField annotations and the fillTagValue cases.
     */
    public static final int TAG_FIELD = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_CONTENT = 3;
    @ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.STRING)
    public String field;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
    public String title;
    @ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.STRING)
    public String content;

    public RecommendInfoPB()
    {
    }

    /**
     * Shares the three String references with b. A null b yields an instance whose fields are all
     * null.
     */
    public RecommendInfoPB(RecommendInfoPB b)
    {
        super(b);
        if (b == null)
        {
            return;
        } else
        {
            field = b.field;
            title = b.title;
            content = b.content;
            return;
        }
    }

    /**
     * Equal only to another RecommendInfoPB with matching field, title and content. Null and other
     * types give false.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof RecommendInfoPB))
        {
            return false;
        } else
        {
            RecommendInfoPB other = (RecommendInfoPB) obj;
            return equals(field, other.field) && equals(title, other.title) && equals(content, other.content);
        }
    }

    /**
     * Casts value to String for tags 1 to 3 and ignores other tags. A non-String value throws
     * ClassCastException. Returns this for chaining.
     */
    public final RecommendInfoPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                field = (String) value;
                break;

            case 2:
                title = (String) value;
                break;

            case 3:
                content = (String) value;
                break;
        }
        return this;
    }

    /**
     * Hash is (fieldHash * 37 + titleHash) * 37 + contentHash, with null counting as 0. Example:
     * only title = "a" gives (0 + 97) * 37 + 0 = 3589. An all-null instance hashes to 0, which the
     * cache reads as unset, so it is recomputed on every call.
     */
    @Override
    public final int hashCode()
    {
        int i = hashCode;
        if (i == 0)
        {
            int j;
            if (field != null)
            {
                j = field.hashCode();
            } else
            {
                j = 0;
            }
            j *= 0x25;
            int k;
            if (title != null)
            {
                k = title.hashCode();
            } else
            {
                k = 0;
            }
            k = (j + k) * 0x25;
            if (content != null)
            {
                i = content.hashCode();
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
