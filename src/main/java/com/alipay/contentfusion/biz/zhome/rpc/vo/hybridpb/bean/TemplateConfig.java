/*
 * Describes a template as a Wire message with five string fields. Fields can be set directly,
 * copied from another instance, or filled one tag at a time through fillTagValue. equals and
 * hashCode use the same five fields in tag order. New instances start with every field null, since
 * the DEFAULT_ constants are not assigned.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 模板数据
 */
public final class TemplateConfig extends Message {

    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_DESCINFOS = "";
    public static final String DEFAULT_VERSIONINFOS = "";
    public static final String DEFAULT_BIRDNESTID = "";

    public static final int TAG_TEMPLATEID = 1;
    public static final int TAG_TYPE = 2;
    public static final int TAG_DESCINFOS = 3;
    public static final int TAG_VERSIONINFOS = 4;
    public static final int TAG_BIRDNESTID = 5;
    /**
     * 模板id
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String templateId;

    /**
     * 模板类型
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String type;

    /**
     * 模板描述信息
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String descInfos;

    /**
     * 模板版本信息
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String versionInfos;

    /**
     * BirdNest模板id
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String birdNestId;

    public TemplateConfig() {
        super();
    }

    /**
     * A null source returns right after the super call, leaving all five fields null.
     */
    public TemplateConfig(TemplateConfig builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.templateId = builder.templateId;
        this.type = builder.type;
        this.descInfos = builder.descInfos;
        this.versionInfos = builder.versionInfos;
        this.birdNestId = builder.birdNestId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TemplateConfig)) {
            return false;
        }
        TemplateConfig o1 = (TemplateConfig) o;
        boolean mayEqual = true;
        mayEqual = equals(this.templateId, o1.templateId);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.type, o1.type);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.descInfos, o1.descInfos);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.versionInfos, o1.versionInfos);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.birdNestId, o1.birdNestId);
        if (!mayEqual) {
            return false;
        }
        return mayEqual;
    }

    /**
     * Every tag takes a String. A null value clears the field, any other type throws
     * ClassCastException, and an unknown tag is ignored. Returns this for chaining.
     */
    public final TemplateConfig fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TEMPLATEID: {
                this.templateId = (String) value;
                break;
            }
            case TAG_TYPE: {
                this.type = (String) value;
                break;
            }
            case TAG_DESCINFOS: {
                this.descInfos = (String) value;
                break;
            }
            case TAG_VERSIONINFOS: {
                this.versionInfos = (String) value;
                break;
            }
            case TAG_BIRDNESTID: {
                this.birdNestId = (String) value;
                break;
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached in the inherited hashCode field and reused while nonzero. Example:
        // templateId "a" (hash 97) with the other four fields null gives 97, then 97*37 = 3589,
        // 132793, 4913341, and finally 181793617.
        int code = hashCode;
        if (code == 0) {
            int result = 0;
            result = (templateId != null ? templateId.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (descInfos != null ? descInfos.hashCode() : 0);
            result = result * 37 + (versionInfos != null ? versionInfos.hashCode() : 0);
            result = result * 37 + (birdNestId != null ? birdNestId.hashCode() : 0);
            code = result;
            hashCode = code;
        }
        return code;
    }
}
