/*
 * Carries a link and its template data as a two-field Wire protobuf message, tagged 1 and 2.
 * Fields are set through fillTagValue or copied from another instance, and equals and hashCode
 * cover both fields in the same order. The hash is cached in the inherited hashCode field once
 * computed.
 */
package com.alipay.mobilechat.biz.outservice.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LinkCardReq extends Message {
  public static final String DEFAULT_LINK = "";
  public static final String DEFAULT_TEMPLATEDATA = "";

  public static final int TAG_LINK = 1;
  public static final int TAG_TEMPLATEDATA = 2;

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public String link;
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String templateData;

  public LinkCardReq() {}

  /**
   * Copies both string references, and a null source yields an empty request.
   */
  public LinkCardReq(LinkCardReq builder) {
    super(builder);
    if (builder != null) {
      this.link = builder.link;
      this.templateData = builder.templateData;
    }
  }

  /**
   * Unknown tags are ignored, and a non-String value throws ClassCastException.
   */
  public final LinkCardReq fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_LINK:
        link = (String) value;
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
    if (!(obj instanceof LinkCardReq)) {
      return false;
    }
    LinkCardReq _object = (LinkCardReq) obj;

    return equals(this.link, _object.link) && equals(this.templateData, _object.templateData);
  }

  public final int hashCode() {
    int result = hashCode;

    // With both fields null the result is 0, which the cache treats as unset, so it is recomputed
    // on every call.
    if (result == 0) {
      result = (link != null ? link.hashCode() : 0);
      result = result * 37 + (templateData != null ? templateData.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
}
