/*
 * Carries the outcome of a link card call as a Wire protobuf message: a success flag, a numeric
 * code, a description, and template code and data, tagged 1 to 5. Fields are set through
 * fillTagValue keyed by the TAG_ constants, or copied from another instance. equals and hashCode
 * walk all five fields in tag order, and the hash is cached in the inherited hashCode field once
 * computed.
 */
package com.alipay.mobilechat.biz.outservice.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LinkCardResult extends Message {
  /**
   * Unset fields stay null rather than taking these defaults, so to equals a null success differs
   * from false.
   */
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(0);
  public static final String DEFAULT_RESULTDESC = "";
  /**
   * templateCode is a String here but an Integer in ChatMessageReq, so a value cannot move between
   * the two classes unconverted.
   */
  public static final String DEFAULT_TEMPLATECODE = "";
  public static final String DEFAULT_TEMPLATEDATA = "";

  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_TEMPLATECODE = 4;
  public static final int TAG_TEMPLATEDATA = 5;

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public Boolean success;
  @ProtoField(tag = 2, type = Message.Datatype.INT32)
  public Integer resultCode;
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public String resultDesc;
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public String templateCode;
  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public String templateData;

  public LinkCardResult() {}

  /**
   * Shallow copy of all five immutable values. A null source leaves every field null.
   */
  public LinkCardResult(LinkCardResult builder) {
    super(builder);
    if (builder != null) {
      this.success = builder.success;
      this.resultCode = builder.resultCode;
      this.resultDesc = builder.resultDesc;
      this.templateCode = builder.templateCode;
      this.templateData = builder.templateData;
    }
  }

  /**
   * Unknown tags are ignored, and a value of the wrong runtime type throws ClassCastException.
   * Returns this so calls can be chained.
   */
  public final LinkCardResult fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_SUCCESS:
        success = (Boolean) value;
        break;
      case TAG_RESULTCODE:
        resultCode = (Integer) value;
        break;
      case TAG_RESULTDESC:
        resultDesc = (String) value;
        break;
      case TAG_TEMPLATECODE:
        templateCode = (String) value;
        break;
      case TAG_TEMPLATEDATA:
        templateData = (String) value;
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
    if (!(obj instanceof LinkCardResult)) {
      return false;
    }
    LinkCardResult _object = (LinkCardResult) obj;

    return equals(this.success, _object.success)
        && equals(this.resultCode, _object.resultCode)
        && equals(this.resultDesc, _object.resultDesc)
        && equals(this.templateCode, _object.templateCode)
        && equals(this.templateData, _object.templateData);
  }

  public final int hashCode() {
    int result = hashCode;

    // Example: Boolean.hashCode is 1231 for true. With only success set to true, the result is
    // 1231 * 37^4 = 2307092191, which wraps to -1987875105 as an int. A zero result is never
    // cached and is recomputed on each call.
    if (result == 0) {
      result = (success != null ? success.hashCode() : 0);
      result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
      result = result * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
      result = result * 37 + (templateCode != null ? templateCode.hashCode() : 0);
      result = result * 37 + (templateData != null ? templateData.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
