/*
 * Holds the recommend query's reply as a Wire protobuf message. It carries a success flag, three
 * status strings, a repeated list of RecommendItemPB, a next-page number and one nested
 * RecommendInfoPB. fillTagValue sets one field per tag, and the copy constructor clones another
 * result. equals and hashCode cover all seven fields, and the hash is cached in the field
 * inherited from Message.
 */
package com.alipay.finscbff.portfolio.recommend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PortfolioRecommendResultPB extends Message
{

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * The default list is the shared immutable empty list from Collections, so callers must not
     * add to it.
     */
    public static final List<RecommendItemPB> DEFAULT_RECOMMENDLIST = Collections.emptyList();
    public static final Integer DEFAULT_NEXTPAGE = Integer.valueOf(0);
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_RECOMMENDLIST = 5;
    public static final int TAG_NEXTPAGE = 6;
    public static final int TAG_RECOMMENDINFO = 7;
    @ProtoField(tag = 1, type = com.squareup.wire.Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = com.squareup.wire.Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = com.squareup.wire.Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = com.squareup.wire.Message.Datatype.STRING)
    public String resultView;
    /**
     * Unlike the scalar fields, this field and the nested message at tag 7 name no Datatype.
     */
    @ProtoField(label = com.squareup.wire.Message.Label.REPEATED, tag = 5)
    public List<RecommendItemPB> recommendList;
    @ProtoField(tag = 6, type = com.squareup.wire.Message.Datatype.INT32)
    public Integer nextPage;
    @ProtoField(tag = 7)
    public RecommendInfoPB recommendInfo;

    public PortfolioRecommendResultPB()
    {
    }

    /**
     * Copies b field by field. The list passes through Message.copyOf, while recommendInfo is
     * assigned directly, so both results share the same RecommendInfoPB object. A null b leaves
     * every field null.
     */
    public PortfolioRecommendResultPB(PortfolioRecommendResultPB b)
    {
        super(b);
        if (b == null)
        {
            return;
        } else
        {
            success = b.success;
            resultCode = b.resultCode;
            resultDesc = b.resultDesc;
            resultView = b.resultView;
            recommendList = copyOf(b.recommendList);
            nextPage = b.nextPage;
            recommendInfo = b.recommendInfo;
            return;
        }
    }

    /**
     * Null and any other type are unequal. Otherwise all seven fields, including the list and the
     * nested message, must match pairwise, and evaluation stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof PortfolioRecommendResultPB))
        {
            return false;
        } else
        {
            PortfolioRecommendResultPB other = (PortfolioRecommendResultPB) obj;
            return equals(success, other.success) && equals(resultCode, other.resultCode) && equals(resultDesc, other.resultDesc) && equals(resultView, other.resultView) && equals(recommendList, other.recommendList) && equals(nextPage, other.nextPage) && equals(recommendInfo, other.recommendInfo);
        }
    }

    /**
     * Returns this for chaining and ignores tags outside 1 to 7. A value of the wrong type throws
     * ClassCastException.
     */
    public final PortfolioRecommendResultPB fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                success = (Boolean) value;
                break;

            case 2:
                resultCode = (String) value;
                break;

            case 3:
                resultDesc = (String) value;
                break;

            case 4:
                resultView = (String) value;
                break;

            case 5:
                // The raw List cast is unchecked, so elements are not verified to be
                // RecommendItemPB here. The list is stored through immutableCopyOf, whereas the
                // copy constructor uses copyOf.
                recommendList = immutableCopyOf((List) value);
                break;

            case 6:
                nextPage = (Integer) value;
                break;

            case 7:
                recommendInfo = (RecommendInfoPB) value;
                break;
        }
        return this;
    }

    /**
     * Folds the seven field hashes in declaration order as h = h * 37 + fieldHash, alternating the
     * scratch variables j and k. A null scalar counts as 0, but a null recommendList counts as 1.
     * With every field null the result is (1 * 37 + 0) * 37 + 0 = 1369. That value is non-zero, so
     * it is cached on the first call.
     */
    @Override
    public final int hashCode()
    {
        int i = hashCode;
        if (i == 0)
        {
            int j;
            if (success != null)
            {
                j = success.hashCode();
            } else
            {
                j = 0;
            }
            j *= 0x25;
            int k;
            if (resultCode != null)
            {
                k = resultCode.hashCode();
            } else
            {
                k = 0;
            }
            k = (j + k) * 0x25;
            if (resultDesc != null)
            {
                j = resultDesc.hashCode();
            } else
            {
                j = 0;
            }
            j = (k + j) * 0x25;
            if (resultView != null)
            {
                k = resultView.hashCode();
            } else
            {
                k = 0;
            }
            k = (j + k) * 0x25;
            // A null list adds 1, the same value List.hashCode gives an empty list, so null and
            // empty lists hash alike.
            k = (recommendList == null ? 1 : recommendList.hashCode()) + k;
            j = k * 0x25;
            if (nextPage != null)
            {
                i = nextPage.hashCode();
            } else
            {
                i = 0;
            }
            k = i + j;
            j = k * 0x25;
            if (recommendInfo != null)
            {
                i = recommendInfo.hashCode();
            } else
            {
                i = 0;
            }
            i += j;
            hashCode = i;
        }
        return i;
    }
}
