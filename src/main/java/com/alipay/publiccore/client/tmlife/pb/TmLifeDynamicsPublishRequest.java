/*
 * Carries a request to publish a dynamic as a Wire protobuf message of four strings: message type,
 * content, media information and client instance id. mediaList is a single string field, not a
 * repeated one. fillTagValue sets fields by tag number, and equals and hashCode use the four
 * fields in tag order. The hash is cached in the inherited hashCode field, so fields should be set
 * before it is first computed.
 */
package com.alipay.publiccore.client.tmlife.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 发布动态的请求
 */
public final class TmLifeDynamicsPublishRequest extends Message {

    /**
     * These tags are the same numbers used in the ProtoField annotations and in the fillTagValue
     * switch.
     */
    public static final int TAG_MSGTYPE = 1;
    public static final int TAG_CONTENT = 2;
    public static final int TAG_MEDIALIST = 3;
    public static final int TAG_CLIENTID = 4;
    /**
     * The DEFAULT_ strings are not applied to the fields here, so unset fields are null.
     */
    public static final String DEFAULT_MSGTYPE = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_MEDIALIST = "";
    public static final String DEFAULT_CLIENTID = "";
    /**
     * 消息类型
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String msgType;

    /**
     * 消息内容
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String content;

    /**
     * 媒体相关信息
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String mediaList;

    /**
     * 实例化Id
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String clientId;

    public TmLifeDynamicsPublishRequest() {
    }

    /**
     * A null source returns early and leaves all four fields null; otherwise the string references
     * are copied.
     */
    public TmLifeDynamicsPublishRequest(TmLifeDynamicsPublishRequest message) {
        super(message);
        if (message == null) return;
        this.msgType = message.msgType;
        this.content = message.content;
        this.mediaList = message.mediaList;
        this.clientId = message.clientId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof TmLifeDynamicsPublishRequest)) return false;
        TmLifeDynamicsPublishRequest another = (TmLifeDynamicsPublishRequest) obj;
        return equals(msgType, another.msgType)
            && equals(content, another.content)
            && equals(mediaList, another.mediaList)
            && equals(clientId, another.clientId);
    }

    /**
     * An unknown tag is ignored, and any non-String value for a known tag fails the cast.
     */
    public final TmLifeDynamicsPublishRequest fillTagValue(int tag, Object value) {
        switch(tag) {
            case TAG_MSGTYPE: this.msgType = (String) value; break;
            case TAG_CONTENT: this.content = (String) value; break;
            case TAG_MEDIALIST: this.mediaList = (String) value; break;
            case TAG_CLIENTID: this.clientId = (String) value; break;
            default: break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // For example, msgType "a" with the other three fields null gives 97, then 3589, then
        // 132793, then 4913341, which is cached.
        int result = this.hashCode;
        if (result == 0) {
            result = msgType != null ? msgType.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (mediaList != null ? mediaList.hashCode() : 0);
            result = result * 37 + (clientId != null ? clientId.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
