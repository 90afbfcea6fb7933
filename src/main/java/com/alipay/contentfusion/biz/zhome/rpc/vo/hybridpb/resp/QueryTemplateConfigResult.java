/*
 * Carries the result of a template-configuration query as a Wire protobuf message, with no nested
 * base object. Tags 1 to 5 hold the status fields with the same tags and types as
 * ZHomeBaseRpcResult: success, resultCode, followAction, baseExt and memo. Tags 6 to 10 hold the
 * template fields with the same tags and types as in FetchLatestResp. The copy constructor and
 * fillTagValue set the fields, and equals and hashCode cover all ten. The hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.resp;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.TemplateConfig;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 查询模板配置结果
 */
public final class QueryTemplateConfigResult extends Message {

    /**
     * These zero values are kept apart from the fields; a field that was never set stays null
     * rather than taking these values.
     */
    public static final String DEFAULT_BASEEXT = "";
    public static final String DEFAULT_FOLLOWACTION = "";
    public static final String DEFAULT_FULLUPGRADE = "";
    public static final String DEFAULT_INSTALLFILES = "";
    public static final String DEFAULT_MEMO = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
    public static final Long DEFAULT_VERSION = Long.valueOf(0L);
    public static final List<TemplateConfig> DEFAULT_CARDCONFIGS = Collections.emptyList();
    public static final Long DEFAULT_OLDVERSION = Long.valueOf(0L);
    /**
     * 结果状态
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    /**
     * 结果code
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;
    /**
     * follow-action
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String followAction;
    /**
     * 扩展信息
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String baseExt;
    /**
     * 错误描述
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String memo;
    /**
     * Tag 6 is an INT64 here as in ZHomeBaseRpcResult, but there it holds lastUpdateTime; decoding
     * the wrong message type would mix the two up.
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

    public QueryTemplateConfigResult() {
    }

    /**
     * A null source leaves all ten fields null. Otherwise scalars and strings are assigned by
     * reference, and only cardConfigs goes through copyOf.
     */
    public QueryTemplateConfigResult(QueryTemplateConfigResult builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.followAction = builder.followAction;
            this.baseExt = builder.baseExt;
            this.memo = builder.memo;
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
        if (!(object instanceof QueryTemplateConfigResult)) {
            return false;
        }
        QueryTemplateConfigResult o = (QueryTemplateConfigResult)object;
        // Scalars are cast to Object to pick the Object overload of the inherited equals helper;
        // cardConfigs uses the List overload.
        return equals((Object)(this.success), (Object)(o.success))
               && equals((Object)(this.resultCode), (Object)(o.resultCode))
               && equals((Object)(this.followAction), (Object)(o.followAction))
               && equals((Object)(this.baseExt), (Object)(o.baseExt))
               && equals((Object)(this.memo), (Object)(o.memo))
               && equals((Object)(this.version), (Object)(o.version))
               && equals(this.cardConfigs, o.cardConfigs)
               && equals((Object)(this.installFiles), (Object)(o.installFiles))
               && equals((Object)(this.oldVersion), (Object)(o.oldVersion))
               && equals((Object)(this.fullUpgrade), (Object)(o.fullUpgrade));
    }

    @SuppressWarnings("unchecked")
    public final QueryTemplateConfigResult fillTagValue(int tag, Object value) {
        // The switch follows tag order 1 to 10. Any other tag is ignored, and a mismatched value
        // type throws ClassCastException.
        switch (tag) {
            case 1:
                this.success = (Boolean)value;
                break;
            case 2:
                this.resultCode = (Integer)value;
                break;
            case 3:
                this.followAction = (String)value;
                break;
            case 4:
                this.baseExt = (String)value;
                break;
            case 5:
                this.memo = (String)value;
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
            // With every field null the first six steps stay 0, the null cardConfigs adds 1, and
            // the last three multiplications give 37, 1369 and 50653. The value 50653 is stored.
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.followAction != null ? this.followAction.hashCode() : 0);
            result = result * 37 + (this.baseExt != null ? this.baseExt.hashCode() : 0);
            result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            // A null list adds 1 while a null scalar adds 0, so an empty and an absent cardConfigs
            // contribute the same here.
            result = result * 37 + (this.cardConfigs != null ? this.cardConfigs.hashCode() : 1);
            result = result * 37 + (this.installFiles != null ? this.installFiles.hashCode() : 0);
            result = result * 37 + (this.oldVersion != null ? this.oldVersion.hashCode() : 0);
            result = result * 37 + (this.fullUpgrade != null ? this.fullUpgrade.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_FOLLOWACTION = 3;
    public static final int TAG_BASEEXT = 4;
    public static final int TAG_MEMO = 5;
    public static final int TAG_VERSION = 6;
    public static final int TAG_CARDCONFIGS = 7;
    public static final int TAG_INSTALLFILES = 8;
    public static final int TAG_OLDVERSION = 9;
    public static final int TAG_FULLUPGRADE = 10;
}
