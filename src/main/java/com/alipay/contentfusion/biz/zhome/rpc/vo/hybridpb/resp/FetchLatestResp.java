/*
 * Carries the refresh response as a Wire protobuf message. It holds a ZHomeBaseRpcResult, the
 * non-pinned feed and the pinned topFeeds, a query time, a hasMore flag and an ext string, plus
 * template data: version, cardConfigs, installFiles, oldVersion and fullUpgrade. Tag numbers do
 * not follow declaration order: feed is 3, lastQueryTime is 2 and topFeeds is 11. The TAG_
 * constants, the @ProtoField tags and the switch in fillTagValue must therefore be kept in step by
 * hand. equals and hashCode cover all eleven fields, and the hash is cached in the inherited
 * hashCode field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.FeedPBVO;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TemplateConfig;
import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TopFeedPBVO;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 首页刷新返回
 */
public final class FetchLatestResp extends Message {

    /**
     * Unset fields stay null; these constants only record the zero values (empty string, empty
     * list, 0, false) for each field.
     */
    public static final String DEFAULT_EXT = "";
    public static final String DEFAULT_FULLUPGRADE = "";
    public static final String DEFAULT_INSTALLFILES = "";
    public static final List<FeedPBVO> DEFAULT_FEED = Collections.emptyList();
    public static final List<TopFeedPBVO> DEFAULT_TOPFEEDS = Collections.emptyList();
    public static final Long DEFAULT_LASTQUERYTIME = Long.valueOf(0L);
    public static final Boolean DEFAULT_HASMORE = Boolean.valueOf(false);
    public static final Long DEFAULT_VERSION = Long.valueOf(0L);
    public static final List<TemplateConfig> DEFAULT_CARDCONFIGS = Collections.emptyList();
    public static final Long DEFAULT_OLDVERSION = Long.valueOf(0L);
    /**
     * 通用返回
     */
    @ProtoField(tag = 1)
    public ZHomeBaseRpcResult base;
    /**
     * 非置顶内容信息
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<FeedPBVO> feed;
    /**
     * 置顶内容信息
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<TopFeedPBVO> topFeeds;
    /**
     * 本次查询时间
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long lastQueryTime;
    /**
     * 是否查询下一页
     */
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean hasMore;
    /**
     * 扩展信息
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String ext;
    /**
     * Tags 6 to 10 share number and type with version, cardConfigs, installFiles, oldVersion and
     * fullUpgrade in QueryTemplateConfigResult.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long version;
    /**
     * 卡片模板配置
     */
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<TemplateConfig> cardConfigs;
    /**
     * 安装文件包
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String installFiles;
    /**
     * 老模版版本
     */
    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public Long oldVersion;
    /**
     * 全量更新资源包
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String fullUpgrade;

    public FetchLatestResp() {
    }

    /**
     * A null source leaves all eleven fields null. Otherwise base and the scalar fields are
     * assigned by reference, and the three lists (feed, topFeeds, cardConfigs) go through copyOf.
     */
    public FetchLatestResp(FetchLatestResp builder) {
        super(builder);
        if (builder != null) {
            this.base = builder.base;
            this.feed = copyOf(builder.feed);
            this.topFeeds = copyOf(builder.topFeeds);
            this.lastQueryTime = builder.lastQueryTime;
            this.hasMore = builder.hasMore;
            this.ext = builder.ext;
            this.version = builder.version;
            this.cardConfigs = copyOf(builder.cardConfigs);
            this.installFiles = builder.installFiles;
            this.oldVersion = builder.oldVersion;
            this.fullUpgrade = builder.fullUpgrade;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof FetchLatestResp)) {
            return false;
        }
        FetchLatestResp o = (FetchLatestResp)object;
        // The order of the checks follows the field declarations, not the tags. The three lists
        // use the List overload of the helper, and every other field is cast to Object to reach
        // the Object overload.
        return equals((Object)(this.base), (Object)(o.base))
               && equals(this.feed, o.feed)
               && equals(this.topFeeds, o.topFeeds)
               && equals((Object)(this.lastQueryTime), (Object)(o.lastQueryTime))
               && equals((Object)(this.hasMore), (Object)(o.hasMore))
               && equals((Object)(this.ext), (Object)(o.ext))
               && equals((Object)(this.version), (Object)(o.version))
               && equals(this.cardConfigs, o.cardConfigs)
               && equals((Object)(this.installFiles), (Object)(o.installFiles))
               && equals((Object)(this.oldVersion), (Object)(o.oldVersion))
               && equals((Object)(this.fullUpgrade), (Object)(o.fullUpgrade));
    }

    @SuppressWarnings("unchecked")
    public final FetchLatestResp fillTagValue(int tag, Object value) {
        // Cases are keyed by wire tag, so feed is case 3 and lastQueryTime is case 2. An unknown
        // tag is ignored, and a value of the wrong type throws ClassCastException.
        switch (tag) {
            case 1:
                this.base = (ZHomeBaseRpcResult)value;
                break;
            case 3:
                this.feed = Message.immutableCopyOf((List)value);
                break;
            case 11:
                this.topFeeds = Message.immutableCopyOf((List)value);
                break;
            case 2:
                this.lastQueryTime = (Long)value;
                break;
            case 5:
                this.hasMore = (Boolean)value;
                break;
            case 4:
                this.ext = (String)value;
                break;
            case 6:
                this.version = (Long)value;
                break;
            case 7:
                this.cardConfigs = Message.immutableCopyOf((List)value);
                break;
            case 8:
                this.installFiles = (String)value;
                break;
            case 9:
                this.oldVersion = (Long)value;
                break;
            case 10:
                this.fullUpgrade = (String)value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.base != null ? this.base.hashCode() : 0;
            // Each null list adds 1 and each null scalar adds 0. An empty list's hashCode is also
            // 1, so a null list and an empty list give the same hash here.
            result = result * 37 + (this.feed != null ? this.feed.hashCode() : 1);
            result = result * 37 + (this.topFeeds != null ? this.topFeeds.hashCode() : 1);
            result = result * 37 + (this.lastQueryTime != null ? this.lastQueryTime.hashCode() : 0);
            result = result * 37 + (this.hasMore != null ? this.hasMore.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.cardConfigs != null ? this.cardConfigs.hashCode() : 1);
            result = result * 37 + (this.installFiles != null ? this.installFiles.hashCode() : 0);
            result = result * 37 + (this.oldVersion != null ? this.oldVersion.hashCode() : 0);
            result = result * 37 + (this.fullUpgrade != null ? this.fullUpgrade.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final int TAG_BASE = 1;
    public static final int TAG_FEED = 3;
    public static final int TAG_TOPFEEDS = 11;
    public static final int TAG_LASTQUERYTIME = 2;
    public static final int TAG_HASMORE = 5;
    public static final int TAG_EXT = 4;
    public static final int TAG_VERSION = 6;
    public static final int TAG_CARDCONFIGS = 7;
    public static final int TAG_INSTALLFILES = 8;
    public static final int TAG_OLDVERSION = 9;
    public static final int TAG_FULLUPGRADE = 10;
}
