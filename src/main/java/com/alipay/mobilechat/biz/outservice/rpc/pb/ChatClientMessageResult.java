/*
 * Holds the result of a chat message call as a Wire protobuf message with five nullable fields,
 * each bound to a numeric tag. Fields are set one at a time through fillTagValue, keyed by the
 * TAG_ constants, or all at once by copying another instance. equals and hashCode both walk the
 * same five fields in tag order, and the hash is cached in a field inherited from Message.
 */
package com.alipay.mobilechat.biz.outservice.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Pb response to get client chat result.
 */
public final class ChatClientMessageResult extends Message {
  /**
   * No shown code assigns these defaults, so an unset field stays null rather than taking its
   * default. Only the status default is nonzero.
   */
  public static final Integer DEFAULT_RESULTSTATUS = Integer.valueOf(109);
  public static final String DEFAULT_MEMO = "";
  public static final Long DEFAULT_MSGID = Long.valueOf(0L);
  public static final String DEFAULT_DIPLAYTIPS = "";
  public static final String DEFAULT_MSGINDEX = "";

  /**
   * Each value must equal the tag in the matching ProtoField annotation, because fillTagValue
   * switches on these constants to pick a field.
   */
  public static final int TAG_RESULTSTATUS = 1;
  public static final int TAG_MEMO = 2;
  public static final int TAG_MSGID = 3;
  public static final int TAG_DIPLAYTIPS = 4;
  public static final int TAG_MSGINDEX = 5;
  // client result status
  @ProtoField(tag = 1, type = Message.Datatype.INT32)
  public Integer resultStatus;
  // client memo description
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String memo;
  @ProtoField(tag = 3, type = Message.Datatype.INT64)
  public Long msgId;
  // tips to notify user
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public String diplayTips;
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public String msgIndex;

  public ChatClientMessageResult() {}

  /**
   * Makes a shallow copy, and a null source leaves every field null. Sharing the references is
   * harmless because Integer, String and Long are immutable.
   */
  public ChatClientMessageResult(ChatClientMessageResult builder) {
    super(builder);
    if (builder != null) {
      this.resultStatus = builder.resultStatus;
      this.memo = builder.memo;
      this.msgId = builder.msgId;
      this.diplayTips = builder.diplayTips;
      this.msgIndex = builder.msgIndex;
    }
  }

  /**
   * Unknown tags are ignored. A value of the wrong runtime type throws ClassCastException, and a
   * null value clears the field. Returns this so calls can be chained.
   */
  public final ChatClientMessageResult fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_RESULTSTATUS:
        resultStatus = (Integer) value;
        break;
      case TAG_MEMO:
        memo = (String) value;
        break;
      case TAG_MSGID:
        msgId = (Long) value;
        break;
      case TAG_DIPLAYTIPS:
        diplayTips = (String) value;
        break;
      case TAG_MSGINDEX:
        msgIndex = (String) value;
        break;
      default:
        break;
    }
    return this;
  }

  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ChatClientMessageResult)) {
      return false;
    }
    ChatClientMessageResult _object = (ChatClientMessageResult) obj;

    return equals(this.resultStatus, _object.resultStatus)
        && equals(this.memo, _object.memo)
        && equals(this.msgId, _object.msgId)
        && equals(this.diplayTips, _object.diplayTips)
        && equals(this.msgIndex, _object.msgIndex);
  }

  public final int hashCode() {
    int result = hashCode;

    // Zero means the cache is empty, so a hash that works out to zero is recomputed on each call.
    // fillTagValue does not reset the cache, so set every field before the first call. Example:
    // with only resultStatus set to 1, the result is 1 * 37^4 = 1874161.
    if (result == 0) {
      result = (resultStatus != null ? resultStatus.hashCode() : 0);
      result = result * 37 + (memo != null ? memo.hashCode() : 0);
      result = result * 37 + (msgId != null ? msgId.hashCode() : 0);
      result = result * 37 + (diplayTips != null ? diplayTips.hashCode() : 0);
      result = result * 37 + (msgIndex != null ? msgIndex.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
