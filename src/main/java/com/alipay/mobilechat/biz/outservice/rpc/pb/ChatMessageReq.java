/*
 * Carries an outgoing chat message request as a Wire protobuf message with fourteen nullable
 * fields, tagged 1 to 14. Callers set fields directly, through fillTagValue keyed by the TAG_
 * constants, or by copying another request. equals and hashCode cover all fourteen fields in tag
 * order, so equal requests always produce equal hashes. The hash is cached in a field inherited
 * from Message, and nothing shown clears that cache.
 */
package com.alipay.mobilechat.biz.outservice.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ChatMessageReq extends Message {
  /**
   * None of these defaults is applied by the shown code, so an unset field reads as null, not as
   * its default.
   */
  public static final Long DEFAULT_CLIENTMSGID = Long.valueOf(0L);
  public static final String DEFAULT_RECEIVERID = "";
  public static final Integer DEFAULT_RECEIVERUSERTYPE = Integer.valueOf(0);
  public static final Integer DEFAULT_TEMPLATECODE = Integer.valueOf(0);
  public static final String DEFAULT_TEMPLATEDATA = "";
  public static final String DEFAULT_APPID = "";
  public static final String DEFAULT_HINTUSERS = "";
  public static final String DEFAULT_LINK = "";
  public static final String DEFAULT_BIZTYPE = "";
  /**
   * This is the only enum default: CHAT, the scene whose value is 0.
   */
  public static final ChatMsgScene DEFAULT_SCENE = ChatMsgScene.CHAT;
  public static final String DEFAULT_EXTENDPARAM = "";
  public static final String DEFAULT_BIZMEMO = "";
  public static final String DEFAULT_BIZREMIND = "";
  public static final String DEFAULT_MINVERSION = "";

  /**
   * Each TAG_ value equals the tag in the matching ProtoField annotation. Changing one without the
   * other makes fillTagValue write to the wrong field.
   */
  public static final int TAG_CLIENTMSGID = 1;
  public static final int TAG_RECEIVERID = 2;
  public static final int TAG_RECEIVERUSERTYPE = 3;
  public static final int TAG_TEMPLATECODE = 4;
  public static final int TAG_TEMPLATEDATA = 5;
  public static final int TAG_APPID = 6;
  public static final int TAG_HINTUSERS = 7;
  public static final int TAG_LINK = 8;
  public static final int TAG_BIZTYPE = 9;
  public static final int TAG_SCENE = 10;
  public static final int TAG_EXTENDPARAM = 11;
  public static final int TAG_BIZMEMO = 12;
  public static final int TAG_BIZREMIND = 13;
  public static final int TAG_MINVERSION = 14;
  @ProtoField(tag = 1, type = Message.Datatype.INT64)
  public Long clientMsgId;
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String receiverId;
  @ProtoField(tag = 3, type = Message.Datatype.INT32)
  public Integer receiverUserType;
  @ProtoField(tag = 4, type = Message.Datatype.INT32)
  public Integer templateCode;
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public String templateData;
  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public String appId;
  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public String hintUsers;
  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public String link;
  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public String bizType;
  /**
   * Declared as ENUM, so this field is encoded as the number from the ChatMsgScene value's
   * getValue. For example, FORWARD is written as 1.
   */
  @ProtoField(tag = 10, type = Message.Datatype.ENUM)
  public ChatMsgScene scene;
  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public String extendParam;
  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public String bizMemo;
  @ProtoField(tag = 13, type = Message.Datatype.STRING)
  public String bizRemind;
  @ProtoField(tag = 14, type = Message.Datatype.STRING)
  public String minVersion;

  public ChatMessageReq() {}

  /**
   * Copies all fourteen references, a shallow copy that is harmless because every field type is
   * immutable. A null source yields a request with all fields null.
   */
  public ChatMessageReq(ChatMessageReq builder) {
    super(builder);
    if (builder != null) {
      this.clientMsgId = builder.clientMsgId;
      this.receiverId = builder.receiverId;
      this.receiverUserType = builder.receiverUserType;
      this.templateCode = builder.templateCode;
      this.templateData = builder.templateData;
      this.appId = builder.appId;
      this.hintUsers = builder.hintUsers;
      this.link = builder.link;
      this.bizType = builder.bizType;
      this.scene = builder.scene;
      this.extendParam = builder.extendParam;
      this.bizMemo = builder.bizMemo;
      this.bizRemind = builder.bizRemind;
      this.minVersion = builder.minVersion;
    }
  }

  /**
   * Tags outside 1 to 14 fall through to default and are ignored. A value of the wrong runtime
   * type throws ClassCastException before the field is assigned, and a null value clears the
   * field. Returns this so calls can be chained.
   */
  public final ChatMessageReq fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_CLIENTMSGID:
        clientMsgId = (Long) value;
        break;
      case TAG_RECEIVERID:
        receiverId = (String) value;
        break;
      case TAG_RECEIVERUSERTYPE:
        receiverUserType = (Integer) value;
        break;
      case TAG_TEMPLATECODE:
        templateCode = (Integer) value;
        break;
      case TAG_TEMPLATEDATA:
        templateData = (String) value;
        break;
      case TAG_APPID:
        appId = (String) value;
        break;
      case TAG_HINTUSERS:
        hintUsers = (String) value;
        break;
      case TAG_LINK:
        link = (String) value;
        break;
      case TAG_BIZTYPE:
        bizType = (String) value;
        break;
      // The value must already be a ChatMsgScene, not its int value. Passing Integer 1 here throws
      // ClassCastException.
      case TAG_SCENE:
        scene = (ChatMsgScene) value;
        break;
      case TAG_EXTENDPARAM:
        extendParam = (String) value;
        break;
      case TAG_BIZMEMO:
        bizMemo = (String) value;
        break;
      case TAG_BIZREMIND:
        bizRemind = (String) value;
        break;
      case TAG_MINVERSION:
        minVersion = (String) value;
        break;
      default:
        break;
    }
    return this;
  }

  /**
   * The identity check returns early. Any other type, including null, fails the instanceof check.
   * Fields are then compared with the inherited two-argument helper, in the same order hashCode
   * uses.
   */
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ChatMessageReq)) {
      return false;
    }
    ChatMessageReq _object = (ChatMessageReq) obj;

    return equals(this.clientMsgId, _object.clientMsgId)
        && equals(this.receiverId, _object.receiverId)
        && equals(this.receiverUserType, _object.receiverUserType)
        && equals(this.templateCode, _object.templateCode)
        && equals(this.templateData, _object.templateData)
        && equals(this.appId, _object.appId)
        && equals(this.hintUsers, _object.hintUsers)
        && equals(this.link, _object.link)
        && equals(this.bizType, _object.bizType)
        && equals(this.scene, _object.scene)
        && equals(this.extendParam, _object.extendParam)
        && equals(this.bizMemo, _object.bizMemo)
        && equals(this.bizRemind, _object.bizRemind)
        && equals(this.minVersion, _object.minVersion);
  }

  public final int hashCode() {
    int result = hashCode;

    // Example: with only clientMsgId set to 5L (its Long hash is 5), the result is 5 multiplied by
    // 37 thirteen more times, and int overflow wraps silently. A result of 0 is treated as "not
    // cached" and is recomputed on every call.
    if (result == 0) {
      result = (clientMsgId != null ? clientMsgId.hashCode() : 0);
      result = result * 37 + (receiverId != null ? receiverId.hashCode() : 0);
      result = result * 37 + (receiverUserType != null ? receiverUserType.hashCode() : 0);
      result = result * 37 + (templateCode != null ? templateCode.hashCode() : 0);
      result = result * 37 + (templateData != null ? templateData.hashCode() : 0);
      result = result * 37 + (appId != null ? appId.hashCode() : 0);
      result = result * 37 + (hintUsers != null ? hintUsers.hashCode() : 0);
      result = result * 37 + (link != null ? link.hashCode() : 0);
      result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (extendParam != null ? extendParam.hashCode() : 0);
      result = result * 37 + (bizMemo != null ? bizMemo.hashCode() : 0);
      result = result * 37 + (bizRemind != null ? bizRemind.hashCode() : 0);
      result = result * 37 + (minVersion != null ? minVersion.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
