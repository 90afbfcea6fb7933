/*
 * Carries a Boolean success flag and four string fields as a Wire protobuf message, with each
 * public field bound to tags 1 to 5. The copy constructor clones another instance, fillTagValue
 * sets one field per tag, and equals and hashCode both cover all five fields, with the hash cached
 * in the inherited hashCode field.
 */
package com.alipay.mdistinguish.service.rpc.ocr;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class OcrSaveResultRpcResponsePB extends Message
{
  public static final String DEFAULT_ERRORCODE = "";
  public static final String DEFAULT_ERRORDES = "";
  public static final String DEFAULT_EXTRA1 = "";
  public static final String DEFAULT_EXTRA2 = "";
  public static final int TAG_ERRORCODE = 2;
  public static final int TAG_ERRORDES = 3;
  public static final int TAG_EXTRA1 = 4;
  public static final int TAG_EXTRA2 = 5;
  public static final int TAG_SUCCESS = 1;

  /**
   * The constructors do not apply this default, so success starts null, and null is not equal to
   * false here.
   */
  public static final Boolean DEFAULT_SUCCESS = false;

  @ProtoField(tag=TAG_SUCCESS, type= Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=TAG_ERRORCODE, type= Datatype.STRING)
  public String errorCode;

  @ProtoField(tag=TAG_ERRORDES, type= Datatype.STRING)
  public String errorDes;

  @ProtoField(tag=TAG_EXTRA1, type= Datatype.STRING)
  public String extra1;

  @ProtoField(tag=TAG_EXTRA2, type= Datatype.STRING)
  public String extra2;

    public OcrSaveResultRpcResponsePB()
  {
  }

  /**
   * A null source returns before any field is copied, so every field stays null. Otherwise the
   * field references are shared with the source.
   */
  public OcrSaveResultRpcResponsePB(OcrSaveResultRpcResponsePB response)
  {
    super(response);
    if (response == null)
      return;
    this.success = response.success;
    this.errorCode = response.errorCode;
    this.errorDes = response.errorDes;
    this.extra1 = response.extra1;
    this.extra2 = response.extra2;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    if (!(obj instanceof OcrSaveResultRpcResponsePB))
      return false;
    OcrSaveResultRpcResponsePB other = (OcrSaveResultRpcResponsePB)obj;
    if ((equals(this.success, other.success)) && (equals(this.errorCode, other.errorCode)) && (equals(this.errorDes, other.errorDes)) && (equals(this.extra1, other.extra1)) && (equals(this.extra2, other.extra2)))
      return true;
    return false;
  }

  /**
   * Has no default branch, so a tag outside 1 to 5 matches no case and changes nothing. A value of
   * the wrong type for its tag throws ClassCastException.
   */
  public final OcrSaveResultRpcResponsePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.errorCode = ((String)value);
      break;
    case 3:
      this.errorDes = ((String)value);
      break;
    case 4:
      this.extra1 = ((String)value);
      break;
    case 5:
      this.extra2 = ((String)value);
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      // With success = false and every other field null, the result is 1237 * 37^4 =
      // 2,318,337,157, which wraps to -1,976,630,139 as an int.
      i = ((((this.success != null ? this.success.hashCode() : 0) * 37
          + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37
          + (this.errorDes != null ? this.errorDes.hashCode() : 0)) * 37
          + (this.extra1 != null ? this.extra1.hashCode() : 0)) * 37
          + (this.extra2 != null ? this.extra2.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
