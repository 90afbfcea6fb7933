/*
 * Holds the outcome of a share-code encode as a Wire protobuf message, with nine nullable public
 * fields each bound to a wire tag by @ProtoField. templateInfo and bizInfo hold nested objects
 * rather than scalars. fillTagValue sets one field by its tag number, the copy constructor
 * duplicates a message field by field, and equals and hashCode both read every field in tag order.
 * hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShareCodeEncodePbResultPB
  extends Message
{
  /**
   * None of these defaults is assigned to a field here, so a new or unset field stays null rather
   * than taking these values.
   */
  public static final String DEFAULT_GUIDESTR1 = "";
  public static final String DEFAULT_GUIDESTR2 = "";
  public static final String DEFAULT_MEMO = "";
  public static final String DEFAULT_TOKEN = "";
  public static final String DEFAULT_TYPE = "TEXT";
  public static final int TAG_BIZINFO = 8;
  public static final int TAG_GUIDESTR1 = 5;
  public static final int TAG_GUIDESTR2 = 6;
  public static final int TAG_MEMO = 3;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_TEMPLATEINFO = 7;
  public static final int TAG_TOKEN = 4;
  public static final int TAG_TYPE = 9;
  public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULTCODE = Integer.valueOf(101);

  @ProtoField(tag=1, type=Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag=2, type=Message.Datatype.INT32)
  public Integer resultCode;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String memo;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String token;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String guideStr1;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String guideStr2;

  /**
   * These two fields give no Datatype, unlike the scalar fields, because they hold nested objects.
   */
  @ProtoField(tag=7)
  public ShareCodeTemplateInfoPB templateInfo;

  @ProtoField(tag=8)
  public MapStringString bizInfo;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String type;

  public ShareCodeEncodePbResultPB()
  {
  }

  /**
   * The copy is shallow: references are copied, so the copy shares templateInfo and bizInfo with
   * the source. A null source leaves every field null.
   */
  public ShareCodeEncodePbResultPB(ShareCodeEncodePbResultPB message)
  {
    super(message);
    if (message == null)
      return;
    this.success = message.success;
    this.resultCode = message.resultCode;
    this.memo = message.memo;
    this.token = message.token;
    this.guideStr1 = message.guideStr1;
    this.guideStr2 = message.guideStr2;
    this.templateInfo = message.templateInfo;
    this.bizInfo = message.bizInfo;
    this.type = message.type;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ShareCodeEncodePbResultPB))
      return false;
    ShareCodeEncodePbResultPB that = (ShareCodeEncodePbResultPB)other;
    // The class is final and checks instanceof first, so the comparison is symmetric. Every field
    // takes part through the inherited two-argument equals helper.
    return (equals(this.success, that.success)) && (equals(this.resultCode, that.resultCode)) && (equals(this.memo, that.memo)) && (equals(this.token, that.token)) && (equals(this.guideStr1, that.guideStr1)) && (equals(this.guideStr2, that.guideStr2)) && (equals(this.templateInfo, that.templateInfo)) && (equals(this.bizInfo, that.bizInfo)) && (equals(this.type, that.type));
  }

  /**
   * Sets the field for the given tag by casting value to that field's type. A value of the wrong
   * type throws ClassCastException, null clears the field, and an unknown tag changes nothing.
   * Returns this so that calls can be chained.
   */
  public final ShareCodeEncodePbResultPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.success = ((Boolean)value);
      break;
    case 2:
      this.resultCode = ((Integer)value);
      break;
    case 3:
      this.memo = ((String)value);
      break;
    case 4:
      this.token = ((String)value);
      break;
    case 5:
      this.guideStr1 = ((String)value);
      break;
    case 6:
      this.guideStr2 = ((String)value);
      break;
    case 7:
      this.templateInfo = ((ShareCodeTemplateInfoPB)value);
      break;
    case 8:
      this.bizInfo = ((MapStringString)value);
      break;
    case 9:
      this.type = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A cached 0 means "not yet computed". A hash that really is 0, as when every field is null,
    // is therefore recomputed on every call. A field changed after caching does not update the
    // cached value.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.success != null ? this.success.hashCode() : 0;
      // Example: with only success = false set, Boolean gives 1237. Each of the eight later fields
      // then multiplies by 37 and adds 0, and int overflow wraps silently.
      result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
      result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
      result = result * 37 + (this.token != null ? this.token.hashCode() : 0);
      result = result * 37 + (this.guideStr1 != null ? this.guideStr1.hashCode() : 0);
      result = result * 37 + (this.guideStr2 != null ? this.guideStr2.hashCode() : 0);
      result = result * 37 + (this.templateInfo != null ? this.templateInfo.hashCode() : 0);
      result = result * 37 + (this.bizInfo != null ? this.bizInfo.hashCode() : 0);
      result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
