/*
 * Describes one published dynamic as a Wire protobuf message of eight fields: message id, public
 * account id, template id, template data, scene code, business type, an int64 creation time and a
 * client instance id. Every field except createTime is a string. fillTagValue assigns a field by
 * tag number, and equals and hashCode both walk the eight fields in tag order. The hash is cached
 * in the inherited hashCode field after its first non-zero result, so all fields should be filled
 * before it is read. The feed list message and the publish response both embed this type.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 动态详情
 */
public final class TmLifeDynamicsDetailInfo extends Message {

    /**
     * Tags 1 through 8 follow the field order, and the ProtoField annotations and fillTagValue
     * both rely on these numbers.
     */
    public static final int TAG_MSGID = 1;
    public static final int TAG_PUBLICID = 2;
    public static final int TAG_TEMPLATEID = 3;
    public static final int TAG_TEMPDATA = 4;
    public static final int TAG_SCENECODE = 5;
    public static final int TAG_BIZTYPE = 6;
    public static final int TAG_CREATETIME = 7;
    public static final int TAG_CLIENTID = 8;
    public static final String DEFAULT_MSGID = "";
    public static final String DEFAULT_PUBLICID = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final String DEFAULT_TEMPDATA = "";
    public static final String DEFAULT_SCENECODE = "";
    public static final String DEFAULT_BIZTYPE = "";
    /**
     * DEFAULT_CREATETIME is a boxed Long 0L, but nothing here assigns it, so an unset createTime
     * is null, not 0.
     */
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final String DEFAULT_CLIENTID = "";
    /**
     * 消息id
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String msgId;

    /**
     * 公号id
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String publicId;

    /**
     * 模板ID
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String templateId;

    /**
     * 消息内容
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String tempData;

    /**
     * 业务场景码
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sceneCode;

    /**
     * 业务类型
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String bizType;

    /**
     * 创建时间
     */
    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long createTime;

    /**
     * 实例化Id
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String clientId;

    public TmLifeDynamicsDetailInfo() {
    }

    /**
     * The copy assigns all eight fields from the source in tag order. A null source returns early
     * and leaves every field null.
     */
    public TmLifeDynamicsDetailInfo(TmLifeDynamicsDetailInfo message) {
        super(message);
        if (message == null) return;
        this.msgId = message.msgId;
        this.publicId = message.publicId;
        this.templateId = message.templateId;
        this.tempData = message.tempData;
        this.sceneCode = message.sceneCode;
        this.bizType = message.bizType;
        this.createTime = message.createTime;
        this.clientId = message.clientId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDynamicsDetailInfo)) return false;
        TmLifeDynamicsDetailInfo another = (TmLifeDynamicsDetailInfo) obj;
        // The comparison stops at the first differing field, starting with msgId, so two messages
        // with different ids are rejected without reading the rest.
        return equals(msgId, another.msgId)
            && equals(publicId, another.publicId)
            && equals(templateId, another.templateId)
            && equals(tempData, another.tempData)
            && equals(sceneCode, another.sceneCode)
            && equals(bizType, another.bizType)
            && equals(createTime, another.createTime)
            && equals(clientId, another.clientId);
    }

    /**
     * An unknown tag is ignored. Each known tag casts the value to its field type, so a wrong type
     * throws ClassCastException.
     */
    public final TmLifeDynamicsDetailInfo fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_MSGID: this.msgId = (String) value; break;
            case TAG_PUBLICID: this.publicId = (String) value; break;
            case TAG_TEMPLATEID: this.templateId = (String) value; break;
            case TAG_TEMPDATA: this.tempData = (String) value; break;
            case TAG_SCENECODE: this.sceneCode = (String) value; break;
            case TAG_BIZTYPE: this.bizType = (String) value; break;
            // The value must be a boxed Long; an Integer fails this cast even when the number is
            // small.
            case TAG_CREATETIME: this.createTime = (Long) value; break;
            case TAG_CLIENTID: this.clientId = (String) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Each of the eight field hashes is folded in as result times 37 plus the field hash,
            // and a null field adds 0. For example, if only createTime is set, to 5L, the first
            // six steps stay at 0, createTime makes it 5, and clientId's step gives 185.
            result = msgId != null ? msgId.hashCode() : 0;
            result = result * 37 + (publicId != null ? publicId.hashCode() : 0);
            result = result * 37 + (templateId != null ? templateId.hashCode() : 0);
            result = result * 37 + (tempData != null ? tempData.hashCode() : 0);
            result = result * 37 + (sceneCode != null ? sceneCode.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            // Long.hashCode folds the high and low 32 bits together, so for small non-negative
            // times the hash equals the value.
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (clientId != null ? clientId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
