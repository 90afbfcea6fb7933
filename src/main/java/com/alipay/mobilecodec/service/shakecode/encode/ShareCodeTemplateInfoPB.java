/*
 * Describes a code-image template as a Wire protobuf message with eleven nullable public fields,
 * tagged 1 through 11 in declaration order. Its methods follow the same pattern as the other
 * messages: a shallow copy constructor, tag-driven assignment in fillTagValue, and equals and
 * hashCode that walk the fields in tag order. The hash is cached after the first nonzero
 * computation.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShareCodeTemplateInfoPB
  extends Message
{
  /**
   * These defaults are only constants and are never copied into the fields. A field that was never
   * set is null, not "", 0, false or true.
   */
  public static final String DEFAULT_BOTTOMURL = "";
  public static final String DEFAULT_DESC = "";
  public static final String DEFAULT_EXPIREDATE = "";
  public static final String DEFAULT_IMAGETOKEN = "";
  public static final String DEFAULT_QRCODE = "";
  public static final String DEFAULT_QRCODEURL = "";
  public static final String DEFAULT_TEMPLATEURL = "";
  public static final String DEFAULT_TITLE = "";
  public static final int TAG_BOTTOMURL = 8;
  public static final int TAG_DESC = 3;
  public static final int TAG_EXPIREDATE = 10;
  public static final int TAG_IMAGETOKEN = 1;
  public static final int TAG_NEEDCONFUSION = 7;
  public static final int TAG_QRCODE = 11;
  public static final int TAG_QRCODEURL = 4;
  public static final int TAG_SHOWBOTTOM = 9;
  public static final int TAG_TEMPLATETYPE = 5;
  public static final int TAG_TEMPLATEURL = 6;
  public static final int TAG_TITLE = 2;
  public static final Integer DEFAULT_TEMPLATETYPE = Integer.valueOf(0);
  public static final Boolean DEFAULT_NEEDCONFUSION = Boolean.valueOf(false);
  /**
   * Only showBottom has a true default; every other Boolean or Integer default here is false or 0.
   */
  public static final Boolean DEFAULT_SHOWBOTTOM = Boolean.valueOf(true);

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String imageToken;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String title;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String desc;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String qrCodeUrl;

  @ProtoField(tag=5, type=Message.Datatype.INT32)
  public Integer templateType;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String templateUrl;

  @ProtoField(tag=7, type=Message.Datatype.BOOL)
  public Boolean needConfusion;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String bottomUrl;

  @ProtoField(tag=9, type=Message.Datatype.BOOL)
  public Boolean showBottom;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String expireDate;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String qrCode;

  public ShareCodeTemplateInfoPB()
  {
  }

  /**
   * Copies each field reference from the source and passes the source on to the base constructor.
   * With a null source it returns early and all fields stay null.
   */
  public ShareCodeTemplateInfoPB(ShareCodeTemplateInfoPB message)
  {
    super(message);
    if (message == null)
      return;
    this.imageToken = message.imageToken;
    this.title = message.title;
    this.desc = message.desc;
    this.qrCodeUrl = message.qrCodeUrl;
    this.templateType = message.templateType;
    this.templateUrl = message.templateUrl;
    this.needConfusion = message.needConfusion;
    this.bottomUrl = message.bottomUrl;
    this.showBottom = message.showBottom;
    this.expireDate = message.expireDate;
    this.qrCode = message.qrCode;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ShareCodeTemplateInfoPB))
      return false;
    ShareCodeTemplateInfoPB that = (ShareCodeTemplateInfoPB)other;
    // The two objects are equal only when all eleven fields match. The instanceof test rejects
    // other message types, including null.
    return (equals(this.imageToken, that.imageToken)) && (equals(this.title, that.title)) && (equals(this.desc, that.desc)) && (equals(this.qrCodeUrl, that.qrCodeUrl)) && (equals(this.templateType, that.templateType)) && (equals(this.templateUrl, that.templateUrl)) && (equals(this.needConfusion, that.needConfusion)) && (equals(this.bottomUrl, that.bottomUrl)) && (equals(this.showBottom, that.showBottom)) && (equals(this.expireDate, that.expireDate)) && (equals(this.qrCode, that.qrCode));
  }

  /**
   * Casts value to the type of the field chosen by tag. Tags 5, 7 and 9 expect Integer, Boolean
   * and Boolean, and the rest expect String. A mismatched value throws ClassCastException, and a
   * tag outside 1 to 11 is silently ignored. Returns this.
   */
  public final ShareCodeTemplateInfoPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.imageToken = ((String)value);
      break;
    case 2:
      this.title = ((String)value);
      break;
    case 3:
      this.desc = ((String)value);
      break;
    case 4:
      this.qrCodeUrl = ((String)value);
      break;
    case 5:
      this.templateType = ((Integer)value);
      break;
    case 6:
      this.templateUrl = ((String)value);
      break;
    case 7:
      this.needConfusion = ((Boolean)value);
      break;
    case 8:
      this.bottomUrl = ((String)value);
      break;
    case 9:
      this.showBottom = ((Boolean)value);
      break;
    case 10:
      this.expireDate = ((String)value);
      break;
    case 11:
      this.qrCode = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // The inherited hashCode field is the cache, and 0 means not computed. An all-null template
    // hashes to 0, so it is rebuilt on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      // Example: with only showBottom = true, the first eight null fields leave 0. showBottom adds
      // 1231, and the two trailing fields give 1231 * 37 = 45547 and then 45547 * 37 = 1685239.
      result = this.imageToken != null ? this.imageToken.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.desc != null ? this.desc.hashCode() : 0);
      result = result * 37 + (this.qrCodeUrl != null ? this.qrCodeUrl.hashCode() : 0);
      result = result * 37 + (this.templateType != null ? this.templateType.hashCode() : 0);
      result = result * 37 + (this.templateUrl != null ? this.templateUrl.hashCode() : 0);
      result = result * 37 + (this.needConfusion != null ? this.needConfusion.hashCode() : 0);
      result = result * 37 + (this.bottomUrl != null ? this.bottomUrl.hashCode() : 0);
      result = result * 37 + (this.showBottom != null ? this.showBottom.hashCode() : 0);
      result = result * 37 + (this.expireDate != null ? this.expireDate.hashCode() : 0);
      result = result * 37 + (this.qrCode != null ? this.qrCode.hashCode() : 0);
      // Values are cached only here. Fields should be set before the first call, because a later
      // change does not refresh a nonzero cache.
      this.hashCode = result;
    }
    return result;
  }
}
