/*
 * Wire protobuf message for a request with an optional boolean at tag 1 and an optional string at
 * tag 2. Fields stay null until set directly, copied by the copy constructor, or set by
 * fillTagValue. equals and the lazily cached hashCode look only at these two fields.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GetInitArgsReq extends Message
{
  /**
   * No shown code assigns these defaults to the fields, so an unset field reads as null rather
   * than false or empty.
   */
  public static final Boolean DEFAULT_ISQUERYFACEPAYSWITCH = Boolean.valueOf(false);

  public static final String DEFAULT_TID = "";
  public static final int TAG_ISQUERYFACEPAYSWITCH = 1;
  public static final int TAG_TID = 2;

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean isQueryFacePaySwitch;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String tid;

  public GetInitArgsReq()
  {
  }

  public GetInitArgsReq(GetInitArgsReq source)
  {
    super(source);
    if (source == null)
      return;
    this.isQueryFacePaySwitch = source.isQueryFacePaySwitch;
    this.tid = source.tid;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof GetInitArgsReq))
      return false;
    GetInitArgsReq that = (GetInitArgsReq)other;
    return (equals(this.isQueryFacePaySwitch, that.isQueryFacePaySwitch)) && (equals(this.tid, that.tid));
  }

  public final GetInitArgsReq fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.isQueryFacePaySwitch = ((Boolean)value);
      break;
    case 2:
      this.tid = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // Worked case: isQueryFacePaySwitch false (Boolean hash 1237) and tid null give 1237 * 37 +
      // 0 = 45769. That value is stored in the inherited hashCode field.
      result = (this.isQueryFacePaySwitch != null ? this.isQueryFacePaySwitch.hashCode() : 0) * 37
          + (this.tid != null ? this.tid.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
