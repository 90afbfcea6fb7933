/*
 * Holds six string fields under tags 1 to 6, each declared by its @ProtoField annotation.
 * fillTagValue assigns one of them per call by tag number, and the copy constructor assigns all
 * six from another instance. equals compares the six fields in tag order. hashCode folds them
 * together with multiplier 37 and keeps a nonzero result in the inherited hashCode field.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PromoInfo extends Message
{
  /**
   * These empty-string defaults are not applied by either constructor, so unset fields stay null.
   */
  public static final String DEFAULT_GUIDEINFO = "";
  public static final String DEFAULT_GUIDEINFOCOLOR = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_JUMPURL = "";
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_TITLECOLOR = "";
  public static final int TAG_GUIDEINFO = 4;
  public static final int TAG_GUIDEINFOCOLOR = 5;
  public static final int TAG_ICON = 1;
  public static final int TAG_JUMPURL = 6;
  public static final int TAG_TITLE = 2;
  public static final int TAG_TITLECOLOR = 3;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String guideInfo;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String guideInfoColor;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String icon;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String jumpUrl;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String title;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String titleColor;

  public PromoInfo()
  {
  }

  /**
   * A null source leaves every field null. Otherwise all six strings are assigned from source
   * after super(source).
   */
  public PromoInfo(PromoInfo source)
  {
    super(source);
    if (source != null)
    {
      this.icon = source.icon;
      this.title = source.title;
      this.titleColor = source.titleColor;
      this.guideInfo = source.guideInfo;
      this.guideInfoColor = source.guideInfoColor;
      this.jumpUrl = source.jumpUrl;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof PromoInfo))
      return false;
    PromoInfo info = (PromoInfo)other;
    return (equals(this.icon, info.icon)) && (equals(this.title, info.title)) && (equals(this.titleColor, info.titleColor)) && (equals(this.guideInfo, info.guideInfo)) && (equals(this.guideInfoColor, info.guideInfoColor)) && (equals(this.jumpUrl, info.jumpUrl));
  }

  /**
   * Returns this for chaining. A tag outside 1 to 6 is ignored, and a non-String value throws
   * ClassCastException.
   */
  public final PromoInfo fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.icon = (String)value;
      break;
    case 2:
      this.title = (String)value;
      break;
    case 3:
      this.titleColor = (String)value;
      break;
    case 4:
      this.guideInfo = (String)value;
      break;
    case 5:
      this.guideInfoColor = (String)value;
      break;
    case 6:
      this.jumpUrl = (String)value;
      break;
    default:
      break;
    }
    return this;
  }

  // Cached in the inherited field; null fields contribute 0.
  @Override
  public final int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      // Only the last field, jumpUrl, adds without a later multiply. An instance with just jumpUrl
      // set therefore hashes to jumpUrl.hashCode(), and one with no fields set hashes to 0 and is
      // recomputed on every call.
      result = this.icon != null ? this.icon.hashCode() : 0;
      result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
      result = result * 37 + (this.titleColor != null ? this.titleColor.hashCode() : 0);
      result = result * 37 + (this.guideInfo != null ? this.guideInfo.hashCode() : 0);
      result = result * 37 + (this.guideInfoColor != null ? this.guideInfoColor.hashCode() : 0);
      result = result * 37 + (this.jumpUrl != null ? this.jumpUrl.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
