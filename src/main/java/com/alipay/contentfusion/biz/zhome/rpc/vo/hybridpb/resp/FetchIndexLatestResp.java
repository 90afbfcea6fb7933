/*
 * Holds a response of 17 Wire protobuf fields on tags 1 to 17. These are a base result; repeated
 * feed, category feed, card config, template info and operation info lists; nested abMetadata and
 * keywordRecs messages; and scalar count, paging, time, version and upgrade fields. fillTagValue
 * sets one field per tag, and the copy constructor duplicates another response. equals and
 * hashCode cover every field in tag order, with the hash cached in the inherited hashCode field.
 * The TAG_ constants repeat the literal tags in the annotations and the switch, but neither of
 * those refers to them.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.AbMetadataPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CategoryPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.KeywordRecInfo;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.OperationInfoPbVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TemplateConfig;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TemplateInfoVO;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FetchIndexLatestResp extends Message {

    /**
     * No code in this class reads these defaults; a field left unset stays null rather than taking
     * its default value.
     */
    public static final List<FeedPBVO> DEFAULT_FEED = Collections.<FeedPBVO> emptyList();

    public static final List<CategoryPbVO> DEFAULT_CATEGORYFEEDS = Collections
        .<CategoryPbVO> emptyList();

    public static final Integer DEFAULT_NEWFEEDCOUNT = 0;

    public static final Long DEFAULT_LASTQUERYTIME = 0L;

    public static final Boolean DEFAULT_HASMORE = false;

    public static final Boolean DEFAULT_HASMORECATEGORY = false;

    public static final String DEFAULT_EXT = "";

    public static final Long DEFAULT_VERSION = 0L;

    public static final Long DEFAULT_OLDVERSION = 0L;

    public static final List<TemplateConfig> DEFAULT_CARDCONFIGS = Collections
        .<TemplateConfig> emptyList();

    public static final String DEFAULT_INSTALLFILES = "";

    public static final String DEFAULT_FULLUPGRADE = "";

    public static final List<TemplateInfoVO> DEFAULT_TEMPLATEINFOS = Collections
                                                                       .<TemplateInfoVO> emptyList();

    public static final List<OperationInfoPbVO> DEFAULT_OPERATIONINFOS = Collections
                                                                           .<OperationInfoPbVO> emptyList();

    public static final int TAG_BASE = 1;

    public static final int TAG_CATEGORYFEEDS = 3;

    public static final int TAG_NEWFEEDCOUNT = 5;

    public static final int TAG_LASTQUERYTIME = 6;

    public static final int TAG_HASMORECATEGORY = 8;

    public static final int TAG_EXT = 9;

    public static final int TAG_VERSION = 10;

    public static final int TAG_OLDVERSION = 11;

    public static final int TAG_CARDCONFIGS = 12;

    public static final int TAG_INSTALLFILES = 13;

    public static final int TAG_FULLUPGRADE = 14;

    public static final int TAG_ABMETADATA = 4;

    public static final int TAG_FEED = 2;

    public static final int TAG_HASMORE = 7;

    public static final int TAG_TEMPLATEINFOS = 15;

    public static final int TAG_KEYWORDRECS = 16;

    public static final int TAG_OPERATIONINFOS = 17;

    /**
     * base, abMetadata and keywordRecs carry no Datatype, unlike the scalar fields, because they
     * hold nested messages.
     */
    @ProtoField(tag = 1)
    public ZHomeBaseRpcResult base;

    /**
     * When set through fillTagValue, every repeated field holds the immutableCopyOf result, not
     * the caller's list.
     */
    @ProtoField(tag = 2, label = Label.REPEATED)
    public List<FeedPBVO> feed;

    @ProtoField(tag = 3, label = Label.REPEATED)
    public List<CategoryPbVO> categoryFeeds;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer newFeedCount;

    /**
     * hasMore is tag 7 and lastQueryTime tag 6; declaration order plays no part in tag numbering.
     */
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean hasMore;

    @ProtoField(tag = 6, type = Datatype.INT64)
    public Long lastQueryTime;

    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean hasMoreCategory;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String ext;

    @ProtoField(tag = 10, type = Datatype.INT64)
    public Long version;

    @ProtoField(tag = 11, type = Datatype.INT64)
    public Long oldVersion;

    @ProtoField(tag = 12, label = Label.REPEATED)
    public List<TemplateConfig> cardConfigs;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public String installFiles;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public String fullUpgrade;

    @ProtoField(tag = 4)
    public AbMetadataPbVO abMetadata;

    @ProtoField(tag = 15, label = Label.REPEATED)
    public List<TemplateInfoVO> templateInfos;

    @ProtoField(tag = 16)
    public KeywordRecInfo keywordRecs;

    @ProtoField(tag = 17, label = Label.REPEATED)
    public List<OperationInfoPbVO> operationInfos;

    public FetchIndexLatestResp() {
    }

    /**
     * Lists are copied with copyOf, but base, abMetadata and keywordRecs are assigned by
     * reference, so the new response and its source share those nested message objects; a null
     * source leaves everything null.
     */
    public FetchIndexLatestResp(FetchIndexLatestResp source) {
        super(source);
        if (source != null) {
            this.base = source.base;
            this.feed = copyOf(source.feed);
            this.categoryFeeds = copyOf(source.categoryFeeds);
            this.abMetadata = source.abMetadata;
            this.newFeedCount = source.newFeedCount;
            this.lastQueryTime = source.lastQueryTime;
            this.hasMore = source.hasMore;
            this.hasMoreCategory = source.hasMoreCategory;
            this.ext = source.ext;
            this.version = source.version;
            this.oldVersion = source.oldVersion;
            this.cardConfigs = copyOf(source.cardConfigs);
            this.installFiles = source.installFiles;
            this.fullUpgrade = source.fullUpgrade;
            this.templateInfos = copyOf(source.templateInfos);
            this.keywordRecs = source.keywordRecs;
            this.operationInfos = copyOf(source.operationInfos);
        }
    }

    /**
     * Repeated tags 2, 3, 12, 15 and 17 pass the value through an unchecked List cast into
     * immutableCopyOf; the other tags cast directly and throw ClassCastException on a wrong type.
     * Tag 4 sits after 14 in the switch, which does not affect dispatch, and unknown tags leave
     * the message unchanged.
     */
    public final FetchIndexLatestResp fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.base = (ZHomeBaseRpcResult) value;
                break;
            case 2:
                this.feed = immutableCopyOf((List) value);
                break;
            case 3:
                this.categoryFeeds = immutableCopyOf((List) value);
                break;
            case 5:
                this.newFeedCount = (Integer) value;
                break;
            case 6:
                this.lastQueryTime = (Long) value;
                break;
            case 7:
                this.hasMore = (Boolean) value;
                break;
            case 8:
                this.hasMoreCategory = (Boolean) value;
                break;
            case 9:
                this.ext = (String) value;
                break;
            case 10:
                this.version = (Long) value;
                break;
            case 11:
                this.oldVersion = (Long) value;
                break;
            case 12:
                this.cardConfigs = immutableCopyOf((List) value);
                break;
            case 13:
                this.installFiles = (String) value;
                break;
            case 14:
                this.fullUpgrade = (String) value;
                break;
            case 4:
                this.abMetadata = (AbMetadataPbVO) value;
                break;
            case 15:
                this.templateInfos = immutableCopyOf((List) value);
                break;
            case 16:
                this.keywordRecs = (KeywordRecInfo) value;
                break;
            case 17:
                this.operationInfos = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // i2 starts at 1 so that a null operationInfos contributes 1, the same value the other
        // null lists add.
        int i2 = 1;
        if (i == 0) {
            // Fields are folded in tag order 1 to 17: each step adds a field's hash (0 for a null
            // scalar or message, 1 for a null list) and multiplies by 37. Example for an all-null
            // response: base gives 0, feed gives (0+1)*37 = 37, categoryFeeds gives (37+1)*37 =
            // 1406, and abMetadata gives 1406*37 = 52022.
            i = (this.base != null ? this.base.hashCode() : 0) * 37;
            i = (i + (this.feed != null ? this.feed.hashCode() : 1)) * 37;
            i = (i + (this.categoryFeeds != null ? this.categoryFeeds.hashCode() : 1)) * 37;
            i = (i + (this.abMetadata != null ? this.abMetadata.hashCode() : 0)) * 37;
            i = (i + (this.newFeedCount != null ? this.newFeedCount.hashCode() : 0)) * 37;
            i = (i + (this.lastQueryTime != null ? this.lastQueryTime.hashCode() : 0)) * 37;
            i = (i + (this.hasMore != null ? this.hasMore.hashCode() : 0)) * 37;
            i = (i + (this.hasMoreCategory != null ? this.hasMoreCategory.hashCode() : 0)) * 37;
            i = (i + (this.ext != null ? this.ext.hashCode() : 0)) * 37;
            i = (i + (this.version != null ? this.version.hashCode() : 0)) * 37;
            i = (i + (this.oldVersion != null ? this.oldVersion.hashCode() : 0)) * 37;
            i = (i + (this.cardConfigs != null ? this.cardConfigs.hashCode() : 1)) * 37;
            i = (i + (this.installFiles != null ? this.installFiles.hashCode() : 0)) * 37;
            i = (i + (this.fullUpgrade != null ? this.fullUpgrade.hashCode() : 0)) * 37;
            i = (i + (this.templateInfos != null ? this.templateInfos.hashCode() : 1)) * 37;
            i = (i + (this.keywordRecs != null ? this.keywordRecs.hashCode() : 0)) * 37;
            // operationInfos is the final term, so its hash is added without the trailing multiply
            // by 37, and the total is stored because zero marks an uncomputed hash.
            if (this.operationInfos != null) {
                i2 = this.operationInfos.hashCode();
            }
            i += i2;
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FetchIndexLatestResp)) {
            return false;
        }
        FetchIndexLatestResp fetchIndexLatestResp = (FetchIndexLatestResp) obj;
        // All 17 fields must match, compared with the inherited two-argument equals in tag order;
        // the && chain stops at the first mismatch, and nested messages and lists rely on their
        // own equals.
        if (equals(this.base, fetchIndexLatestResp.base) && equals(this.feed, fetchIndexLatestResp.feed)
                && equals(this.categoryFeeds, fetchIndexLatestResp.categoryFeeds)
                && equals(this.abMetadata, fetchIndexLatestResp.abMetadata)
                && equals(this.newFeedCount, fetchIndexLatestResp.newFeedCount)
                && equals(this.lastQueryTime, fetchIndexLatestResp.lastQueryTime)
                && equals(this.hasMore, fetchIndexLatestResp.hasMore)
                && equals(this.hasMoreCategory, fetchIndexLatestResp.hasMoreCategory)
                && equals(this.ext, fetchIndexLatestResp.ext)
                && equals(this.version, fetchIndexLatestResp.version)
                && equals(this.oldVersion, fetchIndexLatestResp.oldVersion)
                && equals(this.cardConfigs, fetchIndexLatestResp.cardConfigs)
                && equals(this.installFiles, fetchIndexLatestResp.installFiles)
                && equals(this.fullUpgrade, fetchIndexLatestResp.fullUpgrade)
                && equals(this.templateInfos, fetchIndexLatestResp.templateInfos)
                && equals(this.keywordRecs, fetchIndexLatestResp.keywordRecs)
                && equals(this.operationInfos, fetchIndexLatestResp.operationInfos)) {
            return true;
        }
        return false;
    }
}
