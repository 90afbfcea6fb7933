/*
 * Wire protobuf message describing one search hit: eight string fields, an ext map of string
 * pairs, and three repeated lists (icon strings, promotion entries, plugin strings). Fields are
 * set one tag at a time through fillTagValue or all at once by copying another hit. equals and
 * hashCode then cover every field in tag order. hashCode caches its result in the inherited
 * hashCode field, so the fields should be settled before its first call.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * 搜索结果内容
 */
public final class HitHybirdPB extends Message {

    public static final int TAG_BIZID = 1;

    public static final int TAG_ICON = 2;

    public static final int TAG_NAME = 3;

    public static final int TAG_DESC = 4;

    public static final int TAG_TEMPLATEID = 5;

    public static final int TAG_ACTIONTYPE = 6;

    public static final int TAG_ACTIONPARAM = 7;

    public static final int TAG_EXT = 8;

    public static final int TAG_ACTICONS = 9;

    public static final int TAG_PROMOTIONINFOS = 10;

    public static final int TAG_PLUGININFOS = 11;

    public static final int TAG_TEMPLATEJSON = 12;

    /**
     * Defaults for the repeated fields are empty lists, while a freshly constructed instance holds
     * null in those fields.
     */
    public static final List<String> DEFAULT_ACTICONS = Collections.emptyList();

    public static final List<PromotionInfoHybirdPB> DEFAULT_PROMOTIONINFOS = Collections.emptyList();

    public static final List<String> DEFAULT_PLUGININFOS = Collections.emptyList();

    /**
     * Defaults for the string fields; the fields themselves start as null, not as these values.
     */
    public static final String DEFAULT_BIZID = "";

    public static final String DEFAULT_ICON = "";

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_TEMPLATEID = "";

    public static final String DEFAULT_ACTIONTYPE = "";

    public static final String DEFAULT_ACTIONPARAM = "";

    public static final String DEFAULT_TEMPLATEJSON = "";

    /**
     * 结果ID
     */
    @ProtoField(tag = 1, type = STRING)
    public String                                          bizId;

    /**
     * 结果Icon
     */
    @ProtoField(tag = 2, type = STRING)
    public String                                          icon;

    /**
     * 结果Title
     */
    @ProtoField(tag = 3, type = STRING)
    public String                                          name;

    /**
     * 结果Desc
     */
    @ProtoField(tag = 4, type = STRING)
    public String                                          desc;

    /**
     * 模板ID
     */
    @ProtoField(tag = 5, type = STRING)
    public String                                          templateId;

    /**
     * 动作类型
     */
    @ProtoField(tag = 6, type = STRING)
    public String                                          actionType;

    /**
     * 动作参数
     */
    @ProtoField(tag = 7, type = STRING)
    public String                                          actionParam;

    /**
     * 扩展字段
     */
    @ProtoField(tag = 8)
    public MapStringString                                 ext;

    /**
     * 动作Icon列表
     */
    @ProtoField(tag = 9, type = STRING, label = REPEATED)
    public List<String>                                    actIcons;

    /**
     * 推广信息列表
     */
    @ProtoField(tag = 10, label = REPEATED)
    public List<PromotionInfoHybirdPB>                     promotionInfos;

    /**
     * 插件信息列表
     */
    @ProtoField(tag = 11, type = STRING, label = REPEATED)
    public List<String>                                    pluginInfos;

    /**
     * 模版渲染json
     */
    @ProtoField(tag = 12, type = STRING)
    public String                                          templateJson;

    /**
     * All twelve fields start null and are filled afterwards, for example through fillTagValue.
     */
    public HitHybirdPB() {
    }

    /**
     * super(builder) must run first, so the null check comes after it, and a null builder leaves
     * every field null. The ext map is the same instance as in the source, while the three lists
     * go through copyOf instead of being assigned directly.
     */
    public HitHybirdPB(HitHybirdPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.bizId = builder.bizId;
        this.icon = builder.icon;
        this.name = builder.name;
        this.desc = builder.desc;
        this.templateId = builder.templateId;
        this.actionType = builder.actionType;
        this.actionParam = builder.actionParam;
        this.ext = builder.ext;
        this.actIcons = copyOf(builder.actIcons);
        this.promotionInfos = copyOf(builder.promotionInfos);
        this.pluginInfos = copyOf(builder.pluginInfos);
        this.templateJson = builder.templateJson;
    }

    /**
     * Equal only to another hit whose twelve fields all match through the inherited two-argument
     * equals helper; the instanceof test also rejects null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HitHybirdPB)) {
            return false;
        }
        HitHybirdPB o = (HitHybirdPB) obj;
        return equals(bizId, o.bizId) && equals(icon, o.icon) && equals(name, o.name)
               && equals(desc, o.desc) && equals(templateId, o.templateId)
               && equals(actionType, o.actionType) && equals(actionParam, o.actionParam)
               && equals(ext, o.ext) && equals(actIcons, o.actIcons)
               && equals(promotionInfos, o.promotionInfos) && equals(pluginInfos, o.pluginInfos)
               && equals(templateJson, o.templateJson);
    }

    /**
     * Stores value in the field numbered tag and returns this so calls can be chained. A value of
     * the wrong class makes the cast throw ClassCastException, though for lists only the List type
     * itself is checked. A tag outside 1 to 12 changes nothing. List tags go through
     * immutableCopyOf; strings and the map are stored as passed.
     */
    public final HitHybirdPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_BIZID:
                this.bizId = (String) value;
                break;
            case TAG_ICON:
                this.icon = (String) value;
                break;
            case TAG_NAME:
                this.name = (String) value;
                break;
            case TAG_DESC:
                this.desc = (String) value;
                break;
            case TAG_TEMPLATEID:
                this.templateId = (String) value;
                break;
            case TAG_ACTIONTYPE:
                this.actionType = (String) value;
                break;
            case TAG_ACTIONPARAM:
                this.actionParam = (String) value;
                break;
            case TAG_EXT:
                this.ext = (MapStringString) value;
                break;
            case TAG_ACTICONS:
                this.actIcons = immutableCopyOf((List<String>) value);
                break;
            case TAG_PROMOTIONINFOS:
                this.promotionInfos = immutableCopyOf((List<PromotionInfoHybirdPB>) value);
                break;
            case TAG_PLUGININFOS:
                this.pluginInfos = immutableCopyOf((List<String>) value);
                break;
            case TAG_TEMPLATEJSON:
                this.templateJson = (String) value;
                break;
        }
        return this;
    }

    /**
     * Hashes fields in declaration order as total * 37 + fieldHash, with 0 for null strings and
     * ext and 1 for null lists. With every field null the total is 0 through ext, then 1, 38 and
     * 1407 after the three lists, and 52059 after templateJson. A total of exactly 0 looks
     * uncached and is recomputed on every call, and fillTagValue does not clear the cached value.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = bizId != null ? bizId.hashCode() : 0;
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (templateId != null ? templateId.hashCode() : 0);
            result = result * 37 + (actionType != null ? actionType.hashCode() : 0);
            result = result * 37 + (actionParam != null ? actionParam.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (actIcons != null ? actIcons.hashCode() : 1);
            result = result * 37 + (promotionInfos != null ? promotionInfos.hashCode() : 1);
            result = result * 37 + (pluginInfos != null ? pluginInfos.hashCode() : 1);
            result = result * 37 + (templateJson != null ? templateJson.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
