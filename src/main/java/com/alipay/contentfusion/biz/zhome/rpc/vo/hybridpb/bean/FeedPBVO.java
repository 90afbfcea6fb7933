/*
 * Holds one feed entry as a Wire protobuf message whose thirteen fields are nullable boxed values,
 * each bound to a tag number by @ProtoField. Fields get their values from the copy constructor,
 * which takes another instance's references, or from fillTagValue, which maps one tag number to
 * one field. equals and hashCode read the same thirteen fields, and hashCode caches its result in
 * the inherited hashCode field, so every field should be set before the first hash. The TAG_
 * constants repeat the annotation tags so that fillTagValue can switch on them.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * feed
 */
public final class FeedPBVO extends Message {

    /**
     * Defaults for unset fields: empty strings, 0 for numbers, and false for top.
     */
    public static final String DEFAULT_FEEDID = "";
    public static final String DEFAULT_CLIENTID = "";
    /**
     * Boxed Long to match the INT64 type of createTime; DEFAULT_EXPIRETIME follows the same rule.
     */
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_BIZNO = "";
    public static final String DEFAULT_TEMPLATEDID = "";
    public static final String DEFAULT_TEMPLATEDATA = "";
    /**
     * Boxed Integer because templateGroupType is an INT32 field.
     */
    public static final Integer DEFAULT_TEMPLATEGROUPTYPE = 0;
    public static final String DEFAULT_GROUPID = "";
    public static final Boolean DEFAULT_TOP = false;
    public static final String DEFAULT_EXT = "";
    public static final Long DEFAULT_EXPIRETIME = 0L;

    public static final int TAG_FEEDID = 1;
    public static final int TAG_CLIENTID = 2;
    public static final int TAG_CREATETIME = 3;
    /**
     * bizNo has tag 4 but is declared after sceneCode (5) and bizType (6).
     */
    public static final int TAG_BIZNO = 4;
    public static final int TAG_SCENECODE = 5;
    public static final int TAG_BIZTYPE = 6;
    public static final int TAG_TEMPLATEDID = 7;
    public static final int TAG_TEMPLATEDATA = 8;
    /**
     * ext, top, groupId and templateGroupType take tags 9 to 12, the reverse of the order they are
     * declared in.
     */
    public static final int TAG_EXT = 9;
    public static final int TAG_TOP = 10;
    public static final int TAG_GROUPID = 11;
    public static final int TAG_TEMPLATEGROUPTYPE = 12;
    public static final int TAG_EXPIRETIME = 13;
    /**
     * feedId
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String feedId;

    /**
     * 客户端id
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String clientId;

    /**
     * feed创建时间
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long createTime;

    /**
     * 场景编码
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String sceneCode;

    /**
     * 业务类型
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String bizType;

    /**
     * 业务单号
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String bizNo;

    /**
     * 模板id
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String templatedId;

    /**
     * 模板数据
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String templateData;

    /**
     * feed的组模板
     */
    @ProtoField(tag = 12, type = Datatype.INT32)
    public Integer templateGroupType;

    /**
     * feed的groupId
     */
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String groupId;

    /**
     * 是否置顶标识
     */
    @ProtoField(tag = 10, type = Datatype.BOOL)
    public Boolean top;

    /**
     * 扩展字段
     */
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String ext;

    /**
     * 过期时间
     */
    @ProtoField(tag = 13, type = Datatype.INT64)
    public Long expireTime;

    /**
     * Creates an empty message with every field null.
     */
    public FeedPBVO() {
        super();
    }

    /**
     * Shallow copy of all thirteen fields; a null builder leaves them all null.
     */
    public FeedPBVO(FeedPBVO builder) {
        // Java requires the call to super to come first, so it runs before the null check below.
        super(builder);
        if (builder == null) {
            return;
        }
        // All the field types are immutable boxes or Strings, so a copy that shares references
        // cannot see later changes made through the source.
        this.feedId = builder.feedId;
        this.clientId = builder.clientId;
        this.createTime = builder.createTime;
        this.sceneCode = builder.sceneCode;
        this.bizType = builder.bizType;
        this.bizNo = builder.bizNo;
        this.templatedId = builder.templatedId;
        this.templateData = builder.templateData;
        this.templateGroupType = builder.templateGroupType;
        this.groupId = builder.groupId;
        // The Boolean reference is copied as is, so a null top stays null and does not become
        // false.
        this.top = builder.top;
        this.ext = builder.ext;
        this.expireTime = builder.expireTime;
    }

    /**
     * Field-by-field null-aware comparison in declaration order, so two messages are equal only
     * when all thirteen fields match.
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here. Because the class is
        // final, no subclass can break symmetry.
        if (!(o instanceof FeedPBVO)) {
            return false;
        }
        FeedPBVO o1 = (FeedPBVO) o;
        // The initial true is overwritten by the first comparison. Only the early returns decide
        // the result.
        boolean mayEqual = true;
        mayEqual = equals(this.feedId, o1.feedId);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.clientId, o1.clientId);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.createTime, o1.createTime);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.sceneCode, o1.sceneCode);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.bizType, o1.bizType);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.bizNo, o1.bizNo);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.templatedId, o1.templatedId);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.templateData, o1.templateData);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.templateGroupType, o1.templateGroupType);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.groupId, o1.groupId);
        if (!mayEqual) {
            return false;
        }
        // Only the stored fields are compared and the DEFAULT_ constants are never consulted, so a
        // top left null does not match a top set to DEFAULT_TOP.
        mayEqual = equals(this.top, o1.top);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.ext, o1.ext);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.expireTime, o1.expireTime);
        if (!mayEqual) {
            return false;
        }
        // Reaching this line means every field matched, so mayEqual is true.
        return mayEqual;
    }

    /**
     * Cases are listed in tag order, not declaration order. A tag outside 1 to 13 is ignored, and
     * a mismatched value type throws ClassCastException.
     */
    public final FeedPBVO fillTagValue(int tag, Object value) {
        // The TAG_ constants are compile-time constants, which lets them serve as case labels.
        // Renumbering one changes which field the tag fills.
        switch (tag) {
            case TAG_FEEDID: {
                this.feedId = (String) value;
                break;
            }
            case TAG_CLIENTID: {
                this.clientId = (String) value;
                break;
            }
            case TAG_CREATETIME: {
                this.createTime = (Long) value;
                break;
            }
            case TAG_BIZNO: {
                this.bizNo = (String) value;
                break;
            }
            case TAG_SCENECODE: {
                this.sceneCode = (String) value;
                break;
            }
            case TAG_BIZTYPE: {
                this.bizType = (String) value;
                break;
            }
            case TAG_TEMPLATEDID: {
                this.templatedId = (String) value;
                break;
            }
            case TAG_TEMPLATEDATA: {
                this.templateData = (String) value;
                break;
            }
            case TAG_EXT: {
                this.ext = (String) value;
                break;
            }
            // top is a BOOL field, so the value must be a Boolean.
            case TAG_TOP: {
                this.top = (Boolean) value;
                break;
            }
            case TAG_GROUPID: {
                this.groupId = (String) value;
                break;
            }
            case TAG_TEMPLATEGROUPTYPE: {
                this.templateGroupType = (Integer) value;
                break;
            }
            case TAG_EXPIRETIME: {
                this.expireTime = (Long) value;
                break;
            }
        }
        // Returns the same instance, so calls can be chained.
        return this;
    }

    /**
     * The hash is cached in the inherited field, with 0 meaning not computed; mutating a field
     * after hashing leaves the cached value stale.
     */
    @Override
    public final int hashCode() {
        // Reads the cached value once into a local and works on the copy.
        int code = hashCode;
        // If every field is null, each step adds 0 and the result is 0. That value stays
        // indistinguishable from "not computed", so an empty message rehashes on every call.
        if (code == 0) {
            int result = 0;
            // Folds in fields in declaration order, each step multiplying by 37; int overflow
            // simply wraps around.
            result = (feedId != null ? feedId.hashCode() : 0);
            result = result * 37 + (clientId != null ? clientId.hashCode() : 0);
            // Long.hashCode xors the high and low 32-bit halves, so a createTime of 5 contributes
            // 5.
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (bizNo != null ? bizNo.hashCode() : 0);
            result = result * 37 + (templatedId != null ? templatedId.hashCode() : 0);
            result = result * 37 + (templateData != null ? templateData.hashCode() : 0);
            result = result * 37 + (templateGroupType != null ? templateGroupType.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            // Boolean.hashCode gives 1231 for true and 1237 for false, and a null top adds 0.
            result = result * 37 + (top != null ? top.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (expireTime != null ? expireTime.hashCode() : 0);
            code = result;
            hashCode = code;
        }
        return code;
    }
}
