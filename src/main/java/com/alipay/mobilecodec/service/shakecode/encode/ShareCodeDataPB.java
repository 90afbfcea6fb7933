/*
 * Wire protobuf message with the contents of a share code: eight strings (title, desc, icon, btn1,
 * btn1A, btn2, btn2A, templateUrl) at tags 1 to 8 and a bizInfo string map at tag 9. It is filled
 * directly or through fillTagValue and copied by reference through the copy constructor. equals
 * compares all nine fields, and hashCode folds them with multiplier 37, caching the result in the
 * hashCode field inherited from Message. ShareCodeEncodePbRequestPB nests it as shareCodeData.
 */
package com.alipay.mobilecodec.service.shakecode.encode;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ShareCodeDataPB extends Message
{
  public static final int TAG_TITLE = 1;
  public static final int TAG_DESC = 2;
  public static final int TAG_ICON = 3;
  public static final int TAG_BTN1 = 4;
  public static final int TAG_BTN1A = 5;
  public static final int TAG_BTN2 = 6;
  public static final int TAG_BTN2A = 7;
  public static final int TAG_TEMPLATEURL = 8;
  public static final int TAG_BIZINFO = 9;
  /**
   * None of these defaults is assigned in this class, so an unset string field reads as null, not
   * as an empty string.
   */
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_DESC = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_BTN1 = "";
  public static final String DEFAULT_BTN1A = "";
  public static final String DEFAULT_BTN2 = "";
  public static final String DEFAULT_BTN2A = "";
  public static final String DEFAULT_TEMPLATEURL = "";

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String title;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String desc;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String icon;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String btn1;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String btn1A;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String btn2;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String btn2A;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String templateUrl;

  /**
   * Here bizInfo is the MapStringString from the shakecode.encode package.
   */
  @ProtoField(tag=9)
  public MapStringString bizInfo;

  public ShareCodeDataPB()
  {
  }

  public ShareCodeDataPB(ShareCodeDataPB source)
  {
    // super() must come first in the constructor; a null source returns with every field left
    // null.
    super(source);
    if (source == null)
      return;
    this.title = source.title;
    this.desc = source.desc;
    this.icon = source.icon;
    this.btn1 = source.btn1;
    this.btn1A = source.btn1A;
    this.btn2 = source.btn2;
    this.btn2A = source.btn2A;
    this.templateUrl = source.templateUrl;
    // bizInfo is shared with the source, not copied, so changing its entries affects both
    // messages.
    this.bizInfo = source.bizInfo;
  }

  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof ShareCodeDataPB))
      {
        equal = false;
      }
      else
      {
        ShareCodeDataPB that = (ShareCodeDataPB)other;
        // Equal only if all nine fields match through the inherited two-argument equals; the chain
        // stops at the first field that differs.
        if ((!equals(this.title, that.title)) || (!equals(this.desc, that.desc)) || (!equals(this.icon, that.icon)) || (!equals(this.btn1, that.btn1)) || (!equals(this.btn1A, that.btn1A)) || (!equals(this.btn2, that.btn2)) || (!equals(this.btn2A, that.btn2A)) || (!equals(this.templateUrl, that.templateUrl)) || (!equals(this.bizInfo, that.bizInfo)))
          equal = false;
      }
    }
    return equal;
  }

  public final ShareCodeDataPB fillTagValue(int tag, Object value)
  {
    // Tags outside 1 to 9 fall through without effect. Each cast expects the field's exact type,
    // so a wrong value type throws ClassCastException.
    switch (tag)
    {
    case 1:
      this.title = ((String)value);
      break;
    case 2:
      this.desc = ((String)value);
      break;
    case 3:
      this.icon = ((String)value);
      break;
    case 4:
      this.btn1 = ((String)value);
      break;
    case 5:
      this.btn1A = ((String)value);
      break;
    case 6:
      this.btn2 = ((String)value);
      break;
    case 7:
      this.btn2A = ((String)value);
      break;
    case 8:
      this.templateUrl = ((String)value);
      break;
    // This is the last case, so control leaves the switch without a break.
    case 9:
      this.bizInfo = ((MapStringString)value);
    }
    return this;
  }

  public final int hashCode()
  {
    int result = this.hashCode;
    // A zero cache triggers recomputation, and the cache is never reset, so fields should not
    // change once a hash has been taken.
    if (result == 0)
    {
      // Example: only templateUrl "a" set (hash 97) gives 97*37 = 3589. Only bizInfo set, with an
      // empty or null entries list, gives 1, because that map hashes to 1.
      result = this.title != null ? this.title.hashCode() : 0;
      result = result * 37 + (this.desc != null ? this.desc.hashCode() : 0);
      result = result * 37 + (this.icon != null ? this.icon.hashCode() : 0);
      result = result * 37 + (this.btn1 != null ? this.btn1.hashCode() : 0);
      result = result * 37 + (this.btn1A != null ? this.btn1A.hashCode() : 0);
      result = result * 37 + (this.btn2 != null ? this.btn2.hashCode() : 0);
      result = result * 37 + (this.btn2A != null ? this.btn2A.hashCode() : 0);
      result = result * 37 + (this.templateUrl != null ? this.templateUrl.hashCode() : 0);
      result = result * 37 + (this.bizInfo != null ? this.bizInfo.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
