/*
 * Carries one component's configuration as a Wire protobuf message: mostly string fields plus two
 * Integer fields, a nested AsyncEntryPB message and a repeated list of SpmDEntryPB. The fourteen
 * TAG_ constants mirror the @ProtoField tags and drive fillTagValue, which sets fields one at a
 * time; the copy constructor copies all of them at once. equals and hashCode both walk the same
 * fourteen fields in tag order, and the computed hash is stored in the inherited hashCode field
 * for reuse.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * 组件配置对象
 */
public final class ConfigEntryPB extends Message {

    /**
     * The constructors never assign these defaults, so unset fields read as null; async has no
     * DEFAULT_ constant at all.
     */
    public static final Integer DEFAULT_REFRESHSCENE              = 0;
    public static final String DEFAULT_DATASOURCE             = "";
    public static final String DEFAULT_ALERT             = "";
    public static final Integer DEFAULT_MAXAGE              = 0;
    public static final String DEFAULT_STYLESCENE             = "";
    public static final String DEFAULT_STYLEVALUE             = "";
    public static final String DEFAULT_SPMID             = "";
    public static final List<SpmDEntryPB> DEFAULT_SPMD             = Collections.emptyList();
    public static final String DEFAULT_SPACEID             = "";
    public static final String DEFAULT_EXT             = "";
    public static final String DEFAULT_REFRESHINTERVAL             = "";
    public static final String DEFAULT_GROUP             = "";
    public static final String DEFAULT_OPERATIONTYPE             = "";

    public static final int TAG_REFRESHSCENE = 1;
    public static final int TAG_DATASOURCE      = 2;
    public static final int TAG_ALERT         = 3;
    public static final int TAG_ASYNC       = 4;
    public static final int TAG_MAXAGE  = 5;
    public static final int TAG_STYLESCENE  = 6;
    public static final int TAG_STYLEVALUE  = 7;
    public static final int TAG_SPMID  = 8;
    public static final int TAG_SPMD  = 9;
    public static final int TAG_SPACEID  = 10;
    public static final int TAG_EXT  = 11;
    public static final int TAG_REFRESHINTERVAL  = 12;
    public static final int TAG_GROUP  = 13;
    public static final int TAG_OPERATIONTYPE  = 14;

    /**
     * 刷新场景
     */
    @ProtoField(tag = 1, type = INT32)
    public Integer refreshScene;

    @ProtoField(tag = 2, type = STRING)
    public String dataSource;

    /**
     * 报错配置
     */
    @ProtoField(tag = 3, type = STRING)
    public String alert;

    /**
     * 同步还是异步加载
     */
    @ProtoField(tag = 4)
    public AsyncEntryPB async;

    /**
     * 数据缓存时效
     */
    @ProtoField(tag = 5, type = INT32)
    public Integer maxAge;

    /**
     * 样式方案
     */
    @ProtoField(tag = 6, type = STRING)
    public String styleScene;

    /**
     * 样式值
     */
    @ProtoField(tag = 7, type = STRING)
    public String styleValue;

    /**
     * spmId
     */
    @ProtoField(tag = 8, type = STRING)
    public String spmId;

    /**
     * spmD
     */
    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<SpmDEntryPB> spmD;

    /**
     * 空间id
     */
    @ProtoField(tag = 10, type = STRING)
    public String spaceId;

    /**
     * 扩展字段
     */
    @ProtoField(tag = 11, type = STRING)
    public String ext;

    /**
     * 刷新间隔
     */
    @ProtoField(tag = 12, type = STRING)
    public String refreshInterval;

    /**
     * 分组ID
     */
    @ProtoField(tag = 13, type = STRING)
    public String group;

    /**
     * 操作类型
     */
    @ProtoField(tag = 14, type = STRING)
    public String operationType;

    public ConfigEntryPB() {
    }

    /**
     * A null builder returns right after super(builder), leaving every field null.
     */
    public ConfigEntryPB(ConfigEntryPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        refreshScene = builder.refreshScene;
        dataSource = builder.dataSource;
        alert = builder.alert;
        // async is assigned by reference, so the copy and the builder share the same nested
        // message.
        async = builder.async;
        maxAge = builder.maxAge;
        styleScene = builder.styleScene;
        styleValue = builder.styleValue;
        spmId = builder.spmId;
        // spmD is the only field routed through copyOf instead of plain assignment.
        spmD = copyOf(builder.spmD);
        spaceId = builder.spaceId;
        ext = builder.ext;
        refreshInterval = builder.refreshInterval;
        group = builder.group;
        operationType = builder.operationType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfigEntryPB)) {
            return false;
        }
        ConfigEntryPB other = (ConfigEntryPB) o;
        // The && chain stops at the first field that differs; it compares exactly the fields
        // hashCode mixes, which keeps equal messages hashing alike.
        return (equals(refreshScene, other.refreshScene))
            && (equals(dataSource, other.dataSource))
            && (equals(alert, other.alert))
            && (equals(async, other.async))
            && (equals(maxAge, other.maxAge))
            && (equals(styleScene, other.styleScene))
            && (equals(styleValue, other.styleValue))
            && (equals(spmId, other.spmId))
            && (equals(spmD, other.spmD))
            && (equals(spaceId, other.spaceId))
            && (equals(ext, other.ext))
            && (equals(refreshInterval, other.refreshInterval))
            && (equals(group, other.group))
            && (equals(operationType, other.operationType));
    }

    /**
     * Casts value to the field's type, so passing, for example, a String for TAG_MAXAGE throws
     * ClassCastException; a null value clears a non-list field.
     */
    public final ConfigEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_REFRESHSCENE:
                this.refreshScene = (Integer) value;
                break;
            case TAG_DATASOURCE:
                this.dataSource = (String) value;
                break;
            case TAG_ALERT:
                this.alert = (String) value;
                break;
            // async is a nested message, so the value must already be an AsyncEntryPB instance.
            case TAG_ASYNC:
                this.async = (AsyncEntryPB) value;
                break;
            case TAG_MAXAGE:
                this.maxAge = (Integer) value;
                break;
            case TAG_STYLESCENE:
                this.styleScene = (String) value;
                break;
            case TAG_STYLEVALUE:
                this.styleValue = (String) value;
                break;
            case TAG_SPMID:
                this.spmId = (String) value;
                break;
            // The list field is stored through immutableCopyOf rather than as the caller's list.
            case TAG_SPMD:
                this.spmD = immutableCopyOf((List<SpmDEntryPB>) value);
                break;
            case TAG_SPACEID:
                this.spaceId = (String) value;
                break;
            case TAG_EXT:
                this.ext = (String) value;
                break;
            case TAG_REFRESHINTERVAL:
                this.refreshInterval = (String) value;
                break;
            case TAG_GROUP:
                this.group = (String) value;
                break;
            case TAG_OPERATIONTYPE:
                this.operationType = (String) value;
                break;
            // Tags outside 1 to 14 fall through here and leave the message unchanged.
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero doubles as not computed, so a hash that really comes out to 0 is rebuilt on every
        // call; the int arithmetic wraps silently on overflow.
        int result = hashCode;
        if (result == 0) {
            result = refreshScene != null ? refreshScene.hashCode() : 0;
            result = result * 37
                + (dataSource != null ? dataSource.hashCode() : 0);
            result = result * 37
                + (alert != null ? alert.hashCode() : 0);
            result = result * 37
                + (async != null ? async.hashCode() : 0);
            result = result * 37
                + (maxAge != null ? maxAge.hashCode() : 0);
            result = result * 37
                + (styleScene != null ? styleScene.hashCode() : 0);
            result = result * 37
                + (styleValue != null ? styleValue.hashCode() : 0);
            result = result * 37
                + (spmId != null ? spmId.hashCode() : 0);
            // A null spmD adds 1, not 0; with every field null the value stays 0 up to here,
            // becomes 1, and the five later fields take it to 37, 1369, 50653, 1874161 and finally
            // 69343957.
            result = result * 37
                + (spmD != null ? spmD.hashCode() : 1);
            result = result * 37
                + (spaceId != null ? spaceId.hashCode() : 0);
            result = result * 37
                + (ext != null ? ext.hashCode() : 0);
            result = result * 37
                + (refreshInterval != null ? refreshInterval.hashCode() : 0);
            result = result * 37
                + (group != null ? group.hashCode() : 0);
            result = result * 37
                + (operationType != null ? operationType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
