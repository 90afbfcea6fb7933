/*
 * A Wire protobuf message with 37 optional string fields, each bound to a tag from 1 to 37; the
 * names suggest card description text and link URLs. The fields are public and mutable, and a null
 * field means the value is absent. fillTagValue is the per-tag setter that assigns a decoded value
 * to the matching field. The copy constructor, equals and hashCode each walk all 37 fields in tag
 * order. hashCode caches its result in the hashCode field inherited from Message, so callers
 * should finish setting fields before its first call.
 */
package com.alipay.giftprod.common.service.facade.wufu.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CardDescVoPB extends Message
{
  /**
   * All 37 defaults are empty strings. Nothing in this class assigns them, so a field left unset
   * stays null rather than taking its DEFAULT_ value.
   */
  public static final String DEFAULT_ADDHUATOPDESCTOP = "";
  public static final String DEFAULT_HUAAFTEROPENTIPS = "";
  public static final String DEFAULT_HUABIGPRIZEPICURL = "";
  public static final String DEFAULT_HUABIGPRIZEPLACEHOLDERURL = "";
  public static final String DEFAULT_HUADOWNDESC = "";
  public static final String DEFAULT_HUADOWNLINK = "";
  public static final String DEFAULT_HUADOWNLINKDESC = "";
  public static final String DEFAULT_HUATOPDESCL1 = "";
  public static final String DEFAULT_HUATOPDESCL2 = "";
  public static final String DEFAULT_HUATOPDESCL3 = "";
  public static final String DEFAULT_SHOWHUABACKBOTTOMDESC = "";
  public static final String DEFAULT_SHOWHUABACKBOTTOMURL = "";
  public static final String DEFAULT_SHOWHUABACKRULECONTENT = "";
  public static final String DEFAULT_SHOWHUABACKRULENAME = "";
  public static final String DEFAULT_SHOWHUADRAWDESC1 = "";
  public static final String DEFAULT_SHOWHUADRAWLINKDESC = "";
  public static final String DEFAULT_SHOWHUADRAWUNWINAFTERCHOOSETOPL1 = "";
  public static final String DEFAULT_SHOWHUADRAWUNWINAFTERCHOOSETOPL2 = "";
  public static final String DEFAULT_SHOWHUADRAWUNWINTOPL1 = "";
  public static final String DEFAULT_SHOWHUADRAWUNWINTOPL2 = "";
  public static final String DEFAULT_SHOWHUAISOPENINGTIPS = "";
  public static final String DEFAULT_SHOWHUATOPDESC = "";
  public static final String DEFAULT_SHOWHUAWINNERLINKDESC = "";
  public static final String DEFAULT_SHOWHUAWINNERLINKURL = "";
  public static final String DEFAULT_UNWINHUADOWNBUTTON = "";
  public static final String DEFAULT_UNWINHUADOWNDESC = "";
  public static final String DEFAULT_UNWINHUATOPDESCTOP = "";
  public static final String DEFAULT_WANNENGBUTTONDESC = "";
  public static final String DEFAULT_WANNENGTOPDESCL1 = "";
  public static final String DEFAULT_WANNENGTOPDESCL2 = "";
  public static final String DEFAULT_WANNENGTOPTITLE = "";
  public static final String DEFAULT_WINHUADOWNDESC = "";
  public static final String DEFAULT_WINHUATOPDESCTOP = "";
  public static final String DEFAULT_ZHANBUTTONDESC = "";
  public static final String DEFAULT_ZHANTOPDESCL1 = "";
  public static final String DEFAULT_ZHANTOPDESCL2 = "";
  public static final String DEFAULT_ZHANTOPDESCL3 = "";
  public static final int TAG_ADDHUATOPDESCTOP = 10;
  public static final int TAG_HUAAFTEROPENTIPS = 9;
  public static final int TAG_HUABIGPRIZEPICURL = 2;
  public static final int TAG_HUABIGPRIZEPLACEHOLDERURL = 3;
  public static final int TAG_HUADOWNDESC = 6;
  public static final int TAG_HUADOWNLINK = 8;
  public static final int TAG_HUADOWNLINKDESC = 7;
  public static final int TAG_HUATOPDESCL1 = 1;
  public static final int TAG_HUATOPDESCL2 = 4;
  public static final int TAG_HUATOPDESCL3 = 5;
  public static final int TAG_SHOWHUABACKBOTTOMDESC = 19;
  public static final int TAG_SHOWHUABACKBOTTOMURL = 20;
  public static final int TAG_SHOWHUABACKRULECONTENT = 18;
  public static final int TAG_SHOWHUABACKRULENAME = 17;
  public static final int TAG_SHOWHUADRAWDESC1 = 22;
  public static final int TAG_SHOWHUADRAWLINKDESC = 23;
  public static final int TAG_SHOWHUADRAWUNWINAFTERCHOOSETOPL1 = 28;
  public static final int TAG_SHOWHUADRAWUNWINAFTERCHOOSETOPL2 = 29;
  public static final int TAG_SHOWHUADRAWUNWINTOPL1 = 26;
  public static final int TAG_SHOWHUADRAWUNWINTOPL2 = 27;
  public static final int TAG_SHOWHUAISOPENINGTIPS = 21;
  public static final int TAG_SHOWHUATOPDESC = 16;
  public static final int TAG_SHOWHUAWINNERLINKDESC = 24;
  public static final int TAG_SHOWHUAWINNERLINKURL = 25;
  public static final int TAG_UNWINHUADOWNBUTTON = 15;
  public static final int TAG_UNWINHUADOWNDESC = 14;
  public static final int TAG_UNWINHUATOPDESCTOP = 13;
  public static final int TAG_WANNENGBUTTONDESC = 37;
  public static final int TAG_WANNENGTOPDESCL1 = 35;
  public static final int TAG_WANNENGTOPDESCL2 = 36;
  public static final int TAG_WANNENGTOPTITLE = 34;
  public static final int TAG_WINHUADOWNDESC = 12;
  public static final int TAG_WINHUATOPDESCTOP = 11;
  public static final int TAG_ZHANBUTTONDESC = 33;
  public static final int TAG_ZHANTOPDESCL1 = 30;
  public static final int TAG_ZHANTOPDESCL2 = 31;
  public static final int TAG_ZHANTOPDESCL3 = 32;

  /**
   * Fields are declared alphabetically, but the tag in each annotation identifies a field in
   * encoded data. Declaration order has no effect on the encoding; only the tags do.
   */
  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String addHuaTopDescTop;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String huaAfterOpenTips;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String huaBigPrizePicUrl;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String huaBigPrizePlaceHolderUrl;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String huaDownDesc;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String huaDownLink;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String huaDownLinkDesc;

  /**
   * Tag 1 comes first in the copy constructor, in equals and at the start of the hashCode chain.
   * Those members walk the fields in ascending tag order, not in declaration order.
   */
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String huaTopDescL1;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String huaTopDescL2;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String huaTopDescL3;

  @ProtoField(tag=19, type=Message.Datatype.STRING)
  public String showHuaBackBottomDesc;

  @ProtoField(tag=20, type=Message.Datatype.STRING)
  public String showHuaBackBottomUrl;

  @ProtoField(tag=18, type=Message.Datatype.STRING)
  public String showHuaBackRuleContent;

  @ProtoField(tag=17, type=Message.Datatype.STRING)
  public String showHuaBackRuleName;

  @ProtoField(tag=22, type=Message.Datatype.STRING)
  public String showHuaDrawDesc1;

  @ProtoField(tag=23, type=Message.Datatype.STRING)
  public String showHuaDrawLinkDesc;

  @ProtoField(tag=28, type=Message.Datatype.STRING)
  public String showHuaDrawUnWinAfterChooseTopL1;

  @ProtoField(tag=29, type=Message.Datatype.STRING)
  public String showHuaDrawUnWinAfterChooseTopL2;

  @ProtoField(tag=26, type=Message.Datatype.STRING)
  public String showHuaDrawUnWinTopL1;

  @ProtoField(tag=27, type=Message.Datatype.STRING)
  public String showHuaDrawUnWinTopL2;

  @ProtoField(tag=21, type=Message.Datatype.STRING)
  public String showHuaIsOpeningTips;

  @ProtoField(tag=16, type=Message.Datatype.STRING)
  public String showHuaTopDesc;

  @ProtoField(tag=24, type=Message.Datatype.STRING)
  public String showHuaWinnerLinkDesc;

  @ProtoField(tag=25, type=Message.Datatype.STRING)
  public String showHuaWinnerLinkUrl;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String unWinHuaDownButton;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String unWinHuaDownDesc;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String unWinHuaTopDescTop;

  @ProtoField(tag=37, type=Message.Datatype.STRING)
  public String wannengButtonDesc;

  @ProtoField(tag=35, type=Message.Datatype.STRING)
  public String wannengTopDescL1;

  @ProtoField(tag=36, type=Message.Datatype.STRING)
  public String wannengTopDescL2;

  @ProtoField(tag=34, type=Message.Datatype.STRING)
  public String wannengTopTitle;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String winHuaDownDesc;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String winHuaTopDescTop;

  @ProtoField(tag=33, type=Message.Datatype.STRING)
  public String zhanButtonDesc;

  @ProtoField(tag=30, type=Message.Datatype.STRING)
  public String zhanTopDescL1;

  @ProtoField(tag=31, type=Message.Datatype.STRING)
  public String zhanTopDescL2;

  @ProtoField(tag=32, type=Message.Datatype.STRING)
  public String zhanTopDescL3;

  /**
   * Leaves every field null, so an encoded instance carries none of the 37 values until they are
   * assigned.
   */
  public CardDescVoPB()
  {
  }

  /**
   * Builds a copy whose 37 fields refer to the same String objects as the source. Strings are
   * immutable, so assigning a field on either object afterwards does not affect the other.
   */
  public CardDescVoPB(CardDescVoPB source)
  {
    // Hands the source to the Message base constructor before any field is copied, so the
    // base-class part is set up first.
    super(source);
    // A null source produces an instance with every field null instead of throwing a
    // NullPointerException.
    if (source != null)
    {
      // Copies the fields in tag order from 1 to 37. A field added to the class must also be added
      // here, or copies silently lose it.
      this.huaTopDescL1 = source.huaTopDescL1;
      this.huaBigPrizePicUrl = source.huaBigPrizePicUrl;
      this.huaBigPrizePlaceHolderUrl = source.huaBigPrizePlaceHolderUrl;
      this.huaTopDescL2 = source.huaTopDescL2;
      this.huaTopDescL3 = source.huaTopDescL3;
      this.huaDownDesc = source.huaDownDesc;
      this.huaDownLinkDesc = source.huaDownLinkDesc;
      this.huaDownLink = source.huaDownLink;
      this.huaAfterOpenTips = source.huaAfterOpenTips;
      this.addHuaTopDescTop = source.addHuaTopDescTop;
      this.winHuaTopDescTop = source.winHuaTopDescTop;
      this.winHuaDownDesc = source.winHuaDownDesc;
      this.unWinHuaTopDescTop = source.unWinHuaTopDescTop;
      this.unWinHuaDownDesc = source.unWinHuaDownDesc;
      this.unWinHuaDownButton = source.unWinHuaDownButton;
      this.showHuaTopDesc = source.showHuaTopDesc;
      this.showHuaBackRuleName = source.showHuaBackRuleName;
      this.showHuaBackRuleContent = source.showHuaBackRuleContent;
      this.showHuaBackBottomDesc = source.showHuaBackBottomDesc;
      this.showHuaBackBottomUrl = source.showHuaBackBottomUrl;
      this.showHuaIsOpeningTips = source.showHuaIsOpeningTips;
      this.showHuaDrawDesc1 = source.showHuaDrawDesc1;
      this.showHuaDrawLinkDesc = source.showHuaDrawLinkDesc;
      this.showHuaWinnerLinkDesc = source.showHuaWinnerLinkDesc;
      this.showHuaWinnerLinkUrl = source.showHuaWinnerLinkUrl;
      this.showHuaDrawUnWinTopL1 = source.showHuaDrawUnWinTopL1;
      this.showHuaDrawUnWinTopL2 = source.showHuaDrawUnWinTopL2;
      this.showHuaDrawUnWinAfterChooseTopL1 = source.showHuaDrawUnWinAfterChooseTopL1;
      this.showHuaDrawUnWinAfterChooseTopL2 = source.showHuaDrawUnWinAfterChooseTopL2;
      this.zhanTopDescL1 = source.zhanTopDescL1;
      this.zhanTopDescL2 = source.zhanTopDescL2;
      this.zhanTopDescL3 = source.zhanTopDescL3;
      this.zhanButtonDesc = source.zhanButtonDesc;
      this.wannengTopTitle = source.wannengTopTitle;
      this.wannengTopDescL1 = source.wannengTopDescL1;
      this.wannengTopDescL2 = source.wannengTopDescL2;
      this.wannengButtonDesc = source.wannengButtonDesc;
    }
  }

  /**
   * Two instances are equal when all 37 fields match. The cached hash in the base class takes no
   * part in the comparison.
   */
  @Override
  public final boolean equals(Object obj)
  {
    boolean result = true;
    // Comparing an instance with itself returns true at once, without checking any field.
    if (obj != this)
    {
      // instanceof is false for null and for any other type, so both return false. Because the
      // class is final, no subclass instance can reach the field checks.
      if (!(obj instanceof CardDescVoPB))
      {
        result = false;
      }
      else
      {
        // The cast cannot fail, because the instanceof check above has already passed.
        CardDescVoPB other = (CardDescVoPB)obj;
        // Each pair is compared with the two-argument equals inherited from Message. The || chain
        // stops at the first field that differs. For example, if only zhanTopDescL1 (tag 30)
        // differs, the 29 earlier pairs are compared and the remaining seven are skipped. Every
        // field compared here must also feed hashCode, so that equal instances hash alike.
        if ((!equals(this.huaTopDescL1, other.huaTopDescL1)) || (!equals(this.huaBigPrizePicUrl, other.huaBigPrizePicUrl)) || (!equals(this.huaBigPrizePlaceHolderUrl, other.huaBigPrizePlaceHolderUrl)) || (!equals(this.huaTopDescL2, other.huaTopDescL2)) || (!equals(this.huaTopDescL3, other.huaTopDescL3)) || (!equals(this.huaDownDesc, other.huaDownDesc)) || (!equals(this.huaDownLinkDesc, other.huaDownLinkDesc)) || (!equals(this.huaDownLink, other.huaDownLink)) || (!equals(this.huaAfterOpenTips, other.huaAfterOpenTips)) || (!equals(this.addHuaTopDescTop, other.addHuaTopDescTop)) || (!equals(this.winHuaTopDescTop, other.winHuaTopDescTop)) || (!equals(this.winHuaDownDesc, other.winHuaDownDesc)) || (!equals(this.unWinHuaTopDescTop, other.unWinHuaTopDescTop)) || (!equals(this.unWinHuaDownDesc, other.unWinHuaDownDesc)) || (!equals(this.unWinHuaDownButton, other.unWinHuaDownButton)) || (!equals(this.showHuaTopDesc, other.showHuaTopDesc)) || (!equals(this.showHuaBackRuleName, other.showHuaBackRuleName)) || (!equals(this.showHuaBackRuleContent, other.showHuaBackRuleContent)) || (!equals(this.showHuaBackBottomDesc, other.showHuaBackBottomDesc)) || (!equals(this.showHuaBackBottomUrl, other.showHuaBackBottomUrl)) || (!equals(this.showHuaIsOpeningTips, other.showHuaIsOpeningTips)) || (!equals(this.showHuaDrawDesc1, other.showHuaDrawDesc1)) || (!equals(this.showHuaDrawLinkDesc, other.showHuaDrawLinkDesc)) || (!equals(this.showHuaWinnerLinkDesc, other.showHuaWinnerLinkDesc)) || (!equals(this.showHuaWinnerLinkUrl, other.showHuaWinnerLinkUrl)) || (!equals(this.showHuaDrawUnWinTopL1, other.showHuaDrawUnWinTopL1)) || (!equals(this.showHuaDrawUnWinTopL2, other.showHuaDrawUnWinTopL2)) || (!equals(this.showHuaDrawUnWinAfterChooseTopL1, other.showHuaDrawUnWinAfterChooseTopL1)) || (!equals(this.showHuaDrawUnWinAfterChooseTopL2, other.showHuaDrawUnWinAfterChooseTopL2)) || (!equals(this.zhanTopDescL1, other.zhanTopDescL1)) || (!equals(this.zhanTopDescL2, other.zhanTopDescL2)) || (!equals(this.zhanTopDescL3, other.zhanTopDescL3)) || (!equals(this.zhanButtonDesc, other.zhanButtonDesc)) || (!equals(this.wannengTopTitle, other.wannengTopTitle)) || (!equals(this.wannengTopDescL1, other.wannengTopDescL1)) || (!equals(this.wannengTopDescL2, other.wannengTopDescL2)) || (!equals(this.wannengButtonDesc, other.wannengButtonDesc)))
          result = false;
      }
    }
    return result;
  }

  // Stores the value decoded for the given field tag; unknown tags are ignored.
  public final CardDescVoPB fillTagValue(int tag, Object value)
  {
    // Each case casts value to String. A value of another type for a tag from 1 to 37 throws
    // ClassCastException, and a null value clears that field.
    switch (tag)
    {
    // Case numbers must equal the TAG_ constants and the annotation tags. A mismatch would store a
    // decoded value in the wrong field.
    case 1:
      this.huaTopDescL1 = ((String)value);
      break;
    case 2:
      this.huaBigPrizePicUrl = ((String)value);
      break;
    case 3:
      this.huaBigPrizePlaceHolderUrl = ((String)value);
      break;
    case 4:
      this.huaTopDescL2 = ((String)value);
      break;
    case 5:
      this.huaTopDescL3 = ((String)value);
      break;
    case 6:
      this.huaDownDesc = ((String)value);
      break;
    case 7:
      this.huaDownLinkDesc = ((String)value);
      break;
    case 8:
      this.huaDownLink = ((String)value);
      break;
    case 9:
      this.huaAfterOpenTips = ((String)value);
      break;
    case 10:
      this.addHuaTopDescTop = ((String)value);
      break;
    case 11:
      this.winHuaTopDescTop = ((String)value);
      break;
    case 12:
      this.winHuaDownDesc = ((String)value);
      break;
    case 13:
      this.unWinHuaTopDescTop = ((String)value);
      break;
    case 14:
      this.unWinHuaDownDesc = ((String)value);
      break;
    case 15:
      this.unWinHuaDownButton = ((String)value);
      break;
    case 16:
      this.showHuaTopDesc = ((String)value);
      break;
    case 17:
      this.showHuaBackRuleName = ((String)value);
      break;
    case 18:
      this.showHuaBackRuleContent = ((String)value);
      break;
    case 19:
      this.showHuaBackBottomDesc = ((String)value);
      break;
    case 20:
      this.showHuaBackBottomUrl = ((String)value);
      break;
    case 21:
      this.showHuaIsOpeningTips = ((String)value);
      break;
    case 22:
      this.showHuaDrawDesc1 = ((String)value);
      break;
    case 23:
      this.showHuaDrawLinkDesc = ((String)value);
      break;
    case 24:
      this.showHuaWinnerLinkDesc = ((String)value);
      break;
    case 25:
      this.showHuaWinnerLinkUrl = ((String)value);
      break;
    case 26:
      this.showHuaDrawUnWinTopL1 = ((String)value);
      break;
    case 27:
      this.showHuaDrawUnWinTopL2 = ((String)value);
      break;
    case 28:
      this.showHuaDrawUnWinAfterChooseTopL1 = ((String)value);
      break;
    case 29:
      this.showHuaDrawUnWinAfterChooseTopL2 = ((String)value);
      break;
    case 30:
      this.zhanTopDescL1 = ((String)value);
      break;
    case 31:
      this.zhanTopDescL2 = ((String)value);
      break;
    case 32:
      this.zhanTopDescL3 = ((String)value);
      break;
    case 33:
      this.zhanButtonDesc = ((String)value);
      break;
    case 34:
      this.wannengTopTitle = ((String)value);
      break;
    case 35:
      this.wannengTopDescL1 = ((String)value);
      break;
    case 36:
      this.wannengTopDescL2 = ((String)value);
      break;
    case 37:
      this.wannengButtonDesc = ((String)value);
      break;
    // An unknown tag leaves every field unchanged, and the method still returns this.
    default:
      break;
    }
    // Returning the same instance lets a decoder chain calls, for example msg.fillTagValue(1,
    // a).fillTagValue(2, b).
    return this;
  }

  @Override
  public final int hashCode()
  {
    // Reads the hash cached by an earlier call. Nothing in this class resets the cache, so a field
    // assigned after the first call does not change the value returned later.
    int result = this.hashCode;
    // Zero means the hash has not been computed yet. An instance whose real hash is 0, such as one
    // with all fields null, is recomputed on every call.
    if (result == 0)
    {
      // The chain starts from the tag-1 field, and a null field counts as 0. For example, with
      // huaTopDescL1 = "a" (hash 97) and huaBigPrizePicUrl = "b" (hash 98), the first two steps
      // give 97 * 37 + 98 = 3687.
      result = this.huaTopDescL1 != null ? this.huaTopDescL1.hashCode() : 0;
      // Each step multiplies the running result by 37 and adds the next field's hash, so the order
      // of the terms matters. Swapping two fields' values generally changes the result. Large
      // values wrap around under normal int overflow, and no exception is thrown.
      result = result * 37 + (this.huaBigPrizePicUrl != null ? this.huaBigPrizePicUrl.hashCode() : 0);
      result = result * 37 + (this.huaBigPrizePlaceHolderUrl != null ? this.huaBigPrizePlaceHolderUrl.hashCode() : 0);
      result = result * 37 + (this.huaTopDescL2 != null ? this.huaTopDescL2.hashCode() : 0);
      result = result * 37 + (this.huaTopDescL3 != null ? this.huaTopDescL3.hashCode() : 0);
      result = result * 37 + (this.huaDownDesc != null ? this.huaDownDesc.hashCode() : 0);
      result = result * 37 + (this.huaDownLinkDesc != null ? this.huaDownLinkDesc.hashCode() : 0);
      result = result * 37 + (this.huaDownLink != null ? this.huaDownLink.hashCode() : 0);
      result = result * 37 + (this.huaAfterOpenTips != null ? this.huaAfterOpenTips.hashCode() : 0);
      result = result * 37 + (this.addHuaTopDescTop != null ? this.addHuaTopDescTop.hashCode() : 0);
      result = result * 37 + (this.winHuaTopDescTop != null ? this.winHuaTopDescTop.hashCode() : 0);
      result = result * 37 + (this.winHuaDownDesc != null ? this.winHuaDownDesc.hashCode() : 0);
      result = result * 37 + (this.unWinHuaTopDescTop != null ? this.unWinHuaTopDescTop.hashCode() : 0);
      result = result * 37 + (this.unWinHuaDownDesc != null ? this.unWinHuaDownDesc.hashCode() : 0);
      result = result * 37 + (this.unWinHuaDownButton != null ? this.unWinHuaDownButton.hashCode() : 0);
      result = result * 37 + (this.showHuaTopDesc != null ? this.showHuaTopDesc.hashCode() : 0);
      result = result * 37 + (this.showHuaBackRuleName != null ? this.showHuaBackRuleName.hashCode() : 0);
      result = result * 37 + (this.showHuaBackRuleContent != null ? this.showHuaBackRuleContent.hashCode() : 0);
      result = result * 37 + (this.showHuaBackBottomDesc != null ? this.showHuaBackBottomDesc.hashCode() : 0);
      result = result * 37 + (this.showHuaBackBottomUrl != null ? this.showHuaBackBottomUrl.hashCode() : 0);
      result = result * 37 + (this.showHuaIsOpeningTips != null ? this.showHuaIsOpeningTips.hashCode() : 0);
      result = result * 37 + (this.showHuaDrawDesc1 != null ? this.showHuaDrawDesc1.hashCode() : 0);
      result = result * 37 + (this.showHuaDrawLinkDesc != null ? this.showHuaDrawLinkDesc.hashCode() : 0);
      result = result * 37 + (this.showHuaWinnerLinkDesc != null ? this.showHuaWinnerLinkDesc.hashCode() : 0);
      result = result * 37 + (this.showHuaWinnerLinkUrl != null ? this.showHuaWinnerLinkUrl.hashCode() : 0);
      result = result * 37 + (this.showHuaDrawUnWinTopL1 != null ? this.showHuaDrawUnWinTopL1.hashCode() : 0);
      result = result * 37 + (this.showHuaDrawUnWinTopL2 != null ? this.showHuaDrawUnWinTopL2.hashCode() : 0);
      result = result * 37 + (this.showHuaDrawUnWinAfterChooseTopL1 != null ? this.showHuaDrawUnWinAfterChooseTopL1.hashCode() : 0);
      result = result * 37 + (this.showHuaDrawUnWinAfterChooseTopL2 != null ? this.showHuaDrawUnWinAfterChooseTopL2.hashCode() : 0);
      result = result * 37 + (this.zhanTopDescL1 != null ? this.zhanTopDescL1.hashCode() : 0);
      result = result * 37 + (this.zhanTopDescL2 != null ? this.zhanTopDescL2.hashCode() : 0);
      result = result * 37 + (this.zhanTopDescL3 != null ? this.zhanTopDescL3.hashCode() : 0);
      result = result * 37 + (this.zhanButtonDesc != null ? this.zhanButtonDesc.hashCode() : 0);
      result = result * 37 + (this.wannengTopTitle != null ? this.wannengTopTitle.hashCode() : 0);
      result = result * 37 + (this.wannengTopDescL1 != null ? this.wannengTopDescL1.hashCode() : 0);
      result = result * 37 + (this.wannengTopDescL2 != null ? this.wannengTopDescL2.hashCode() : 0);
      // The tag-37 field is the last term. A field added to the class needs its own step here, as
      // well as a clause in equals.
      result = result * 37 + (this.wannengButtonDesc != null ? this.wannengButtonDesc.hashCode() : 0);
      // Stores the computed value so later calls skip the 37-step chain, unless the value is 0, as
      // noted above.
      this.hashCode = result;
    }
    // Returns the fresh result, or the cached one unchanged when the cache was already non-zero.
    return result;
  }
}
