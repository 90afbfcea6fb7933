/*
 * Reports the outcome of the shake-code request as a Wire protobuf message with three nullable
 * fields, tagged 1 to 3. Copying, tag-driven assignment, equality and the cached hash all cover
 * these three fields in tag order.
 */
package com.alipay.mobilecodec.service.shakecode.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InvalidRpcResultPB
  extends Message
{
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTMSG = "";
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTMSG = 3;
  public static final int TAG_SUCCESS = 1;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  /**
   * Unlike the INT32 resultCode of ShareCodeEncodePbResultPB, this resultCode is a string.
   */
  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String resultMsg;

  public InvalidRpcResultPB()
  {
  }

  /**
   * Shallow copy of the three fields; a null source leaves them null.
   */
  public InvalidRpcResultPB(InvalidRpcResultPB message)
  {
    super(message);
    if (message == null)
      return;
    this.success = message.success;
    this.resultCode = message.resultCode;
    this.resultMsg = message.resultMsg;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof InvalidRpcResultPB))
      return false;
    InvalidRpcResultPB that = (InvalidRpcResultPB)other;
    return (equals(this.success, that.success)) && (equals(this.resultCode, that.resultCode)) && (equals(this.resultMsg, that.resultMsg));
  }

  /**
   * Tag 1 expects a Boolean and tags 2 and 3 expect Strings. Wrong types throw ClassCastException,
   * and other tags are ignored. Returns this.
   */
  public final InvalidRpcResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((String)value);
      break;
    case 3:
      this.resultMsg = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // 0 means not cached, so an all-null result is rehashed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Example: with success = true and both strings null, Boolean gives 1231. Then 1231 * 37 =
      // 45547, and 45547 * 37 = 1685239.
      result = this.success != null ? this.success.hashCode() : 0;
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
