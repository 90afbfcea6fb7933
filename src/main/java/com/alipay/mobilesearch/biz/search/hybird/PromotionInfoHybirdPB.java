/*
 * Holds one promotion entry as a Wire protobuf message with eight optional fields: six strings, an
 * Integer type under tag 4 and a MapStringString under tag 8. A decoder sets fields by tag through
 * fillTagValue, which returns the same instance so calls can chain. equals and hashCode walk the
 * fields in tag order. hashCode caches its result in the inherited hashCode field, so fields are
 * set before the hash is first read.
 */
package com.alipay.mobilesearch.biz.search.hybird;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PromotionInfoHybirdPB extends Message
{
  public static final String DEFAULT_CODE = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_ID = "";
  public static final String DEFAULT_LOGO = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_PLATSUBSIDYTAG = "";
  public static final int TAG_CODE = 1;
  public static final int TAG_EXTOBJ = 8;
  public static final int TAG_ICON = 2;
  public static final int TAG_ID = 5;
  public static final int TAG_LOGO = 6;
  public static final int TAG_NAME = 3;
  public static final int TAG_PLATSUBSIDYTAG = 7;
  public static final int TAG_TYPE = 4;
  public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

  /**
   * The annotation gives no datatype, so this field is encoded as a nested MapStringString
   * message.
   */
  @ProtoField(tag=8)
  public MapStringString extObj;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String code;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String icon;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String id;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String logo;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String name;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String platSubsidyTag;

  @ProtoField(tag=4, type=Message.Datatype.INT32)
  public Integer type;

  public PromotionInfoHybirdPB()
  {
  }

  /**
   * Copies field references only, so extObj is the same MapStringString object as in source. When
   * source is null the copies are skipped and the fields stay null.
   */
  public PromotionInfoHybirdPB(PromotionInfoHybirdPB source)
  {
    super(source);
    if (source != null)
    {
      this.code = source.code;
      this.icon = source.icon;
      this.name = source.name;
      this.type = source.type;
      this.id = source.id;
      this.logo = source.logo;
      this.platSubsidyTag = source.platSubsidyTag;
      this.extObj = source.extObj;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PromotionInfoHybirdPB))
      return false;
    PromotionInfoHybirdPB pb = (PromotionInfoHybirdPB)other;
    // Compares through the inherited two-argument equals helper, field by field in tag order 1 to
    // 8, and stops at the first difference.
    return equals(this.code, pb.code)
        && equals(this.icon, pb.icon)
        && equals(this.name, pb.name)
        && equals(this.type, pb.type)
        && equals(this.id, pb.id)
        && equals(this.logo, pb.logo)
        && equals(this.platSubsidyTag, pb.platSubsidyTag)
        && equals(this.extObj, pb.extObj);
  }

  /**
   * A tag outside 1 to 8 falls to default and is ignored. A value of the wrong type for its tag
   * throws ClassCastException, and a null value sets the field to null. The cached hash is not
   * touched here.
   */
  public final PromotionInfoHybirdPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.code = ((String)value);
      break;
    case 2:
      this.icon = ((String)value);
      break;
    case 3:
      this.name = ((String)value);
      break;
    case 4:
      this.type = ((Integer)value);
      break;
    case 5:
      this.id = ((String)value);
      break;
    case 6:
      this.logo = ((String)value);
      break;
    case 7:
      this.platSubsidyTag = ((String)value);
      break;
    case 8:
      this.extObj = ((MapStringString)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A stored 0 means the hash has not been computed, so a message whose fields really hash to 0
    // is recomputed on every call.
    int i = this.hashCode;
    int j = 0;
    if (i == 0)
    {
      int k;
      if (this.code != null)
        k = this.code.hashCode();
      else
        k = 0;
      // Each field's hash, or 0 when it is null, is added and the sum is multiplied by 37, in tag
      // order. Example with only type set to 5: the value is 185 after the type step, then 6845,
      // 253265 and 9370805 after the id, logo and platSubsidyTag steps, and a null extObj adds 0.
      int m = k * 37;
      int n;
      if (this.icon != null)
        n = this.icon.hashCode();
      else
        n = 0;
      int i1 = (m + n) * 37;
      int i2;
      if (this.name != null)
        i2 = this.name.hashCode();
      else
        i2 = 0;
      int i3 = (i1 + i2) * 37;
      int i4;
      if (this.type != null)
        i4 = this.type.hashCode();
      else
        i4 = 0;
      int i5 = (i3 + i4) * 37;
      int i6;
      if (this.id != null)
        i6 = this.id.hashCode();
      else
        i6 = 0;
      int i7 = (i5 + i6) * 37;
      int i8;
      if (this.logo != null)
        i8 = this.logo.hashCode();
      else
        i8 = 0;
      int i9 = (i7 + i8) * 37;
      int i10;
      if (this.platSubsidyTag != null)
        i10 = this.platSubsidyTag.hashCode();
      else
        i10 = 0;
      int i11 = 37 * (i9 + i10);
      if (this.extObj != null)
        j = this.extObj.hashCode();
      this.hashCode = (i11 + j);
    }
    return this.hashCode;
  }
}
