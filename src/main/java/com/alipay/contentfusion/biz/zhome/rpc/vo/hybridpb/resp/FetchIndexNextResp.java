/*
 * Holds content-tab data as a Wire protobuf message, with five fields each bound to a tag number:
 * a base result, category feeds, a more-categories flag, template infos and keyword
 * recommendations. The public fields are set directly, through the copy constructor, or one tag at
 * a time through fillTagValue. equals and hashCode both cover all five fields. hashCode caches its
 * result in the inherited hashCode field and does not recompute a nonzero value, so every field
 * should be filled before the first hashCode call.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CategoryPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.KeywordRecInfo;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TemplateInfoVO;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FetchIndexNextResp extends Message {

    /**
     * 内容tab类目信息列表
     */
    public static final int TAG_CATEGORYFEEDS = 2;

    /**
     * 是否还有更多类目内容
     */
    public static final int TAG_HASMORECATEGORY = 3;

    /**
     * 内容tab模板列表数据
     */
    public static final int TAG_TEMPLATEINFOS = 4;
    /**
     * 搜索框发现发现推荐
     */
    public static final int TAG_KEYWORDRECS = 5;

    /**
     * These defaults are not assigned to the fields, so a new instance holds null in every field
     * until it is filled; the keyword recommendations tag has no default constant at all.
     */
    public static final List<CategoryPbVO> DEFAULT_CATEGORYFEEDS = Collections.emptyList();
    public static final java.lang.Boolean DEFAULT_HASMORECATEGORY = false;
    public static final List<TemplateInfoVO> DEFAULT_TEMPLATEINFOS = Collections.emptyList();
    /**
     * Each tag number appears both in a ProtoField annotation and in the fillTagValue switch, so a
     * tag changed in one place must be changed in the other.
     */
    public static final int TAG_BASE = 1;


    @ProtoField(tag = TAG_BASE)
    public ZHomeBaseRpcResult base;

    /**
     * 内容tab类目信息列表
     */
    @ProtoField(tag = TAG_CATEGORYFEEDS, label = Message.Label.REPEATED)
    public List<CategoryPbVO> categoryFeeds;

    /**
     * 是否还有更多类目内容
     */
    @ProtoField(tag = TAG_HASMORECATEGORY, type = Message.Datatype.BOOL)
    public java.lang.Boolean hasMoreCategory;

    /**
     * 内容tab模板列表数据
     */
    @ProtoField(tag = TAG_TEMPLATEINFOS, label = Message.Label.REPEATED)
    public List<TemplateInfoVO> templateInfos;

    /**
     * 搜索框发现推荐
     */
    @ProtoField(tag = TAG_KEYWORDRECS)
    public KeywordRecInfo keywordRecs;

    public FetchIndexNextResp() {
    }

    /**
     * With a null argument only super(builder) runs and every field stays null. The two nested
     * messages are shared by reference with the source, while the two lists are passed through
     * copyOf.
     */
    public FetchIndexNextResp(FetchIndexNextResp builder) {
        super(builder);
        if (builder != null) {
            this.base = builder.base;
            this.categoryFeeds = copyOf(builder.categoryFeeds);
            this.hasMoreCategory = builder.hasMoreCategory;
            this.templateInfos = copyOf(builder.templateInfos);
            this.keywordRecs = builder.keywordRecs;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        // Identity returns true at once; a null argument fails the instanceof test and yields
        // false.
        if (other != this) {
            if (!(other instanceof FetchIndexNextResp)) {
                result = false;
            } else {
                FetchIndexNextResp o = (FetchIndexNextResp) other;
                // Fields are compared in declaration order with the inherited two-argument equals,
                // and the first mismatch makes the result false.
                if (!equals(this.base, o.base)
                        || !equals(this.categoryFeeds, o.categoryFeeds)
                        || !equals(this.hasMoreCategory, o.hasMoreCategory)
                        || !equals(this.templateInfos, o.templateInfos)
                        || !equals(this.keywordRecs, o.keywordRecs)
                ) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Sets the field for one tag and returns this so calls can be chained, while unknown tags fall
     * to default and are ignored. A value of the wrong class throws ClassCastException, except
     * that the list casts are unchecked and do not test element types. Lists pass through
     * immutableCopyOf here rather than copyOf.
     */
    @SuppressWarnings("unchecked")
    public final FetchIndexNextResp fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_BASE:
                base = (ZHomeBaseRpcResult) value;
                break;
            case TAG_CATEGORYFEEDS:
                categoryFeeds = immutableCopyOf((List<CategoryPbVO>) value);
                break;
            case TAG_HASMORECATEGORY:
                hasMoreCategory = ((java.lang.Boolean) value);
                break;
            case TAG_TEMPLATEINFOS:
                templateInfos = immutableCopyOf((List<TemplateInfoVO>) value);
                break;
            case TAG_KEYWORDRECS:
                keywordRecs = (KeywordRecInfo) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means not yet computed, so a hash that works out to 0 is recomputed on every
        // call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Each step multiplies by 37 and adds the next field's hash, using 0 for a null scalar
            // or message and 1 for a null list. With every field null the running value goes 0, 1,
            // 37, 37*37+1 = 1370, then 1370*37 = 50690.
            hashCode = hashCode * 37 + ((this.base != null) ? this.base.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.categoryFeeds != null) ? this.categoryFeeds.hashCode() : 1);
            hashCode = hashCode * 37 + ((this.hasMoreCategory != null) ? this.hasMoreCategory.hashCode() : 0);
            hashCode = hashCode * 37 + ((this.templateInfos != null) ? this.templateInfos.hashCode() : 1);
            hashCode = hashCode * 37 + ((this.keywordRecs != null) ? this.keywordRecs.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
