/*
 * Models one search hit as a Wire protobuf message: identity and display strings, an action type
 * and parameter, an ext map, a template id and JSON, and three repeated lists (action icons,
 * nested PromotionInfoHybirdPB entries, plugin infos). It is filled by tag through fillTagValue or
 * copied with the copy constructor. equals and hashCode cover all twelve fields in tag order, and
 * the hash is cached in the inherited hashCode field after its first computation.
 */
package com.alipay.mobilesearch.biz.search.model;

import com.alipay.mobilesearch.biz.assistant.hybird.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HitHybirdPB extends Message {
    /**
     * The three list defaults are empty lists, yet the matching fields start null like every other
     * field, since nothing assigns these constants to them.
     */
    public static final List<String> DEFAULT_ACTICONS = Collections.emptyList();
    public static final String DEFAULT_ACTIONPARAM = "";
    public static final String DEFAULT_ACTIONTYPE = "";
    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_NAME = "";
    public static final List<String> DEFAULT_PLUGININFOS = Collections.emptyList();
    public static final List<PromotionInfoHybirdPB> DEFAULT_PROMOTIONINFOS = Collections.emptyList();
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPLATEJSON = "";
    public static final int TAG_ACTICONS = 9;
    public static final int TAG_ACTIONPARAM = 7;
    public static final int TAG_ACTIONTYPE = 6;
    public static final int TAG_BIZID = 1;
    public static final int TAG_DESC = 4;
    public static final int TAG_EXT = 8;
    public static final int TAG_ICON = 2;
    public static final int TAG_NAME = 3;
    public static final int TAG_PLUGININFOS = 11;
    public static final int TAG_PROMOTIONINFOS = 10;
    public static final int TAG_TEMPLATEID = 5;
    public static final int TAG_TEMPLATEJSON = 12;
    @ProtoField(label = Label.REPEATED, tag = 9, type = Datatype.STRING)
    public List<String> actIcons;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String actionParam;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String actionType;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String desc;
    /**
     * The ext field is a nested map message with no Datatype given. The copy constructor assigns
     * it by reference, unlike the three repeated lists.
     */
    @ProtoField(tag = 8)
    public MapStringString ext;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String icon;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String name;
    @ProtoField(label = Label.REPEATED, tag = 11, type = Datatype.STRING)
    public List<String> pluginInfos;
    @ProtoField(label = Label.REPEATED, tag = 10)
    public List<PromotionInfoHybirdPB> promotionInfos;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String templateId;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String templateJson;

    /**
     * For a non-null source, actIcons, promotionInfos and pluginInfos pass through copyOf. The
     * strings and the ext map are assigned directly, so both messages hold the same ext object.
     */
    public HitHybirdPB(HitHybirdPB hitHybirdPB) {
        super((Message) hitHybirdPB);
        if (hitHybirdPB != null) {
            this.bizId = hitHybirdPB.bizId;
            this.icon = hitHybirdPB.icon;
            this.name = hitHybirdPB.name;
            this.desc = hitHybirdPB.desc;
            this.templateId = hitHybirdPB.templateId;
            this.actionType = hitHybirdPB.actionType;
            this.actionParam = hitHybirdPB.actionParam;
            this.ext = hitHybirdPB.ext;
            this.actIcons = copyOf(hitHybirdPB.actIcons);
            this.promotionInfos = copyOf(hitHybirdPB.promotionInfos);
            this.pluginInfos = copyOf(hitHybirdPB.pluginInfos);
            this.templateJson = hitHybirdPB.templateJson;
        }
    }

    public HitHybirdPB() {
    }

    /**
     * Equality needs all twelve fields to match in tag order. The three lists are cast to List<?>
     * so the list overload of the inherited helper is used for them.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HitHybirdPB)) {
            return false;
        }
        HitHybirdPB hitHybirdPB = (HitHybirdPB) obj;
        return equals(this.bizId, hitHybirdPB.bizId) && equals(this.icon, hitHybirdPB.icon) && equals(this.name, hitHybirdPB.name) && equals(this.desc, hitHybirdPB.desc) && equals(this.templateId, hitHybirdPB.templateId) && equals(this.actionType, hitHybirdPB.actionType) && equals(this.actionParam, hitHybirdPB.actionParam) && equals(this.ext, hitHybirdPB.ext) && equals((List<?>) this.actIcons, (List<?>) hitHybirdPB.actIcons) && equals((List<?>) this.promotionInfos, (List<?>) hitHybirdPB.promotionInfos) && equals((List<?>) this.pluginInfos, (List<?>) hitHybirdPB.pluginInfos) && equals(this.templateJson, hitHybirdPB.templateJson);
    }

    /**
     * Stores the value for one tag and returns this for chaining, and tags outside 1 to 12 are
     * ignored. Repeated tags 9, 10 and 11 are stored through immutableCopyOf. A wrong value type
     * throws ClassCastException.
     */
    public final HitHybirdPB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.bizId = (String) obj;
                break;
            case 2:
                this.icon = (String) obj;
                break;
            case 3:
                this.name = (String) obj;
                break;
            case 4:
                this.desc = (String) obj;
                break;
            case 5:
                this.templateId = (String) obj;
                break;
            case 6:
                this.actionType = (String) obj;
                break;
            case 7:
                this.actionParam = (String) obj;
                break;
            case 8:
                this.ext = (MapStringString) obj;
                break;
            case 9:
                this.actIcons = immutableCopyOf((List) obj);
                break;
            case 10:
                this.promotionInfos = immutableCopyOf((List) obj);
                break;
            case 11:
                this.pluginInfos = immutableCopyOf((List) obj);
                break;
            case 12:
                this.templateJson = (String) obj;
                break;
        }
        return this;
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not computed. Because each
     * null list adds 1, an all-null hit still hashes to a nonzero value and is cached. The cache
     * is not reset when fields change.
     */
    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int templateJsonHash = 0;
        // The hash starts like the other messages: bizId "a" (97) with a null icon gives 97 * 37 +
        // 0 = 3589.
        int result = ((this.bizId != null ? this.bizId.hashCode() : 0) * 37) + (this.icon != null ? this.icon.hashCode() : 0);
        result = (result * 37) + (this.name != null ? this.name.hashCode() : 0);
        result = (result * 37) + (this.desc != null ? this.desc.hashCode() : 0);
        result = (result * 37) + (this.templateId != null ? this.templateId.hashCode() : 0);
        result = (result * 37) + (this.actionType != null ? this.actionType.hashCode() : 0);
        result = (result * 37) + (this.actionParam != null ? this.actionParam.hashCode() : 0);
        result = (result * 37) + (this.ext != null ? this.ext.hashCode() : 0);
        result = (result * 37) + (this.actIcons != null ? this.actIcons.hashCode() : 1);
        result = (result * 37) + (this.promotionInfos != null ? this.promotionInfos.hashCode() : 1);
        // The multiply by 37 for the last field is folded into this line, so the step below only
        // adds the templateJson hash. The result is the same as the one-step pattern used for
        // every other field.
        result = ((result * 37) + (this.pluginInfos != null ? this.pluginInfos.hashCode() : 1)) * 37;
        if (this.templateJson != null) {
            templateJsonHash = this.templateJson.hashCode();
        }
        result = result + templateJsonHash;
        this.hashCode = result;
        return result;
    }
}
