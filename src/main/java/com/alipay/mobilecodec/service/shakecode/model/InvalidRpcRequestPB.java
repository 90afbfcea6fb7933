/*
 * Carries a request about a shake code as a Wire protobuf message of seven nullable string fields,
 * tagged 1 to 7 in declaration order. The copy constructor, fillTagValue, equals and hashCode all
 * handle the fields in that same tag order. hashCode caches its result in the inherited hashCode
 * field.
 */
package com.alipay.mobilecodec.service.shakecode.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InvalidRpcRequestPB
  extends Message
{
  /**
   * Every default is a string constant that is never assigned to a field, so unset fields are
   * null.
   */
  public static final String DEFAULT_CODETYPE = "";
  public static final String DEFAULT_HAVANAID = "";
  public static final String DEFAULT_PRODUCTID = "";
  public static final String DEFAULT_PRODUCTVERSION = "";
  public static final String DEFAULT_SHAKECODE = "";
  public static final String DEFAULT_TID = "";
  public static final String DEFAULT_USERID = "";
  public static final int TAG_CODETYPE = 7;
  public static final int TAG_HAVANAID = 3;
  public static final int TAG_PRODUCTID = 4;
  public static final int TAG_PRODUCTVERSION = 5;
  public static final int TAG_SHAKECODE = 6;
  public static final int TAG_TID = 1;
  public static final int TAG_USERID = 2;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String tid;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String userId;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String havanaId;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String productId;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String productVersion;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String shakeCode;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String codeType;

  public InvalidRpcRequestPB()
  {
  }

  /**
   * A field-by-field reference copy. Since all the fields are immutable Strings, the copy shares
   * nothing that can change. A null source leaves every field null.
   */
  public InvalidRpcRequestPB(InvalidRpcRequestPB message)
  {
    super(message);
    if (message == null)
      return;
    this.tid = message.tid;
    this.userId = message.userId;
    this.havanaId = message.havanaId;
    this.productId = message.productId;
    this.productVersion = message.productVersion;
    this.shakeCode = message.shakeCode;
    this.codeType = message.codeType;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof InvalidRpcRequestPB))
      return false;
    InvalidRpcRequestPB that = (InvalidRpcRequestPB)other;
    // Requires all seven fields to match after the same-instance and instanceof checks.
    return (equals(this.tid, that.tid)) && (equals(this.userId, that.userId)) && (equals(this.havanaId, that.havanaId)) && (equals(this.productId, that.productId)) && (equals(this.productVersion, that.productVersion)) && (equals(this.shakeCode, that.shakeCode)) && (equals(this.codeType, that.codeType));
  }

  /**
   * Every tag from 1 to 7 expects a String, and any other value type throws ClassCastException.
   * Unknown tags are ignored and null clears the field. Returns this.
   */
  public final InvalidRpcRequestPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.tid = ((String)value);
      break;
    case 2:
      this.userId = ((String)value);
      break;
    case 3:
      this.havanaId = ((String)value);
      break;
    case 4:
      this.productId = ((String)value);
      break;
    case 5:
      this.productVersion = ((String)value);
      break;
    case 6:
      this.shakeCode = ((String)value);
      break;
    case 7:
      this.codeType = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // Zero marks an uncached hash, so an all-null request recomputes it on every call. A field
    // changed after a nonzero hash was cached leaves the old value in place.
    int result = this.hashCode;
    if (result == 0)
    {
      // Example: with only codeType = "a" set, the six earlier fields stay 0 through each
      // multiplication by 37. The result is then "a".hashCode(), which is 97.
      result = this.tid != null ? this.tid.hashCode() : 0;
      result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
      result = result * 37 + (this.havanaId != null ? this.havanaId.hashCode() : 0);
      result = result * 37 + (this.productId != null ? this.productId.hashCode() : 0);
      result = result * 37 + (this.productVersion != null ? this.productVersion.hashCode() : 0);
      result = result * 37 + (this.shakeCode != null ? this.shakeCode.hashCode() : 0);
      result = result * 37 + (this.codeType != null ? this.codeType.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
