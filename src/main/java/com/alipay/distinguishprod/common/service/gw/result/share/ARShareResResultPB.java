/*
 * Represents a share result as a Wire protobuf message with six fields under proto tags 6 to 11: a
 * success flag, a result code, a description, view text, an integer show type and an extraInfo
 * string map. Values come in one field at a time through fillTagValue, or all at once through the
 * copy constructor. equals and hashCode both cover the same six fields. The hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.distinguishprod.common.service.gw.result.share;

import com.alipay.distinguishprod.common.service.gw.request.share.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ARShareResResultPB extends Message
{
  /**
   * These defaults are only published as constants. Nothing here assigns them to the fields, so an
   * unset field stays null rather than taking the empty string, false or 0.
   */
  public static final String DEFAULT_RESULTCODE = "";

  public static final String DEFAULT_RESULTDESC = "";

  public static final String DEFAULT_RESULTVIEW = "";

  public static final int TAG_EXTRAINFO = 11;

  public static final int TAG_RESULTCODE = 7;

  public static final int TAG_RESULTDESC = 8;

  public static final int TAG_RESULTVIEW = 9;

  public static final int TAG_SHOWTYPE = 10;

  public static final int TAG_SUCCESS = 6;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

  public static final Integer DEFAULT_SHOWTYPE = Integer.valueOf(0);

  @ProtoField(tag=11)
  public MapStringString extraInfo;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String resultCode;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String resultDesc;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String resultView;

  @ProtoField(tag=10, type=Message.Datatype.INT32)
  public Integer showType;

  @ProtoField(tag=6, type=Message.Datatype.BOOL)
  public Boolean success;

  public ARShareResResultPB()
  {
  }

  /**
   * Each field is copied by reference, so the copy and the source point to the same extraInfo map
   * object. A null source leaves every field null.
   */
  public ARShareResResultPB(ARShareResResultPB source)
  {
    super(source);
    if (source == null)
      return;
    this.success = source.success;
    this.resultCode = source.resultCode;
    this.resultDesc = source.resultDesc;
    this.resultView = source.resultView;
    this.showType = source.showType;
    this.extraInfo = source.extraInfo;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ARShareResResultPB))
      return false;
    ARShareResResultPB that = (ARShareResResultPB)other;
    return (equals(this.success, that.success)) && (equals(this.resultCode, that.resultCode)) && (equals(this.resultDesc, that.resultDesc)) && (equals(this.resultView, that.resultView)) && (equals(this.showType, that.showType)) && (equals(this.extraInfo, that.extraInfo));
  }

  /**
   * Sets the field whose tag matches the TAG_ constants and returns this so calls can be chained.
   * An unknown tag is ignored. A value of the wrong type for a known tag throws
   * ClassCastException.
   */
  public final ARShareResResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.success = ((Boolean)value);
      break;
    case 7:
      this.resultCode = ((String)value);
      break;
    case 8:
      this.resultDesc = ((String)value);
      break;
    case 9:
      this.resultView = ((String)value);
      break;
    case 10:
      this.showType = ((Integer)value);
      break;
    case 11:
      this.extraInfo = ((MapStringString)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A cached value of 0 means the hash has not been computed yet. A message whose hash really is
    // 0, such as one with every field null, therefore recomputes on each call. A field changed
    // after a nonzero hash is cached does not change the value returned, because nothing here
    // clears the cache.
    int i = this.hashCode;
    if (i == 0)
    {
      // Each step adds the next field's hash and multiplies by 37, so earlier fields are weighted
      // by higher powers of 37 and overflow wraps silently. With only showType set to 1, every
      // earlier step yields 0 and the result is (1 + 0) * 37 + 0 = 37.
      i = (this.success != null ? this.success.hashCode() : 0) * 37;
      i = ((this.resultCode != null ? this.resultCode.hashCode() : 0) + i) * 37;
      i = ((this.resultDesc != null ? this.resultDesc.hashCode() : 0) + i) * 37;
      i = ((this.resultView != null ? this.resultView.hashCode() : 0) + i) * 37;
      i = ((this.showType != null ? this.showType.hashCode() : 0) + i) * 37
          + (this.extraInfo != null ? this.extraInfo.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
}
