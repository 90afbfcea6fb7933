/*
 * Holds one protobuf record of twenty-one tagged fields on the Wire Message base: eighteen strings
 * and three Boolean flags (scratched, fromWanNeng, winning). The copy constructor, equals,
 * hashCode and the tag-driven setter fillTagValue each handle the fields in tag order 1 to 21. A
 * field added to one of them must be added to all four, or copies, comparisons and hashes fall out
 * of step. hashCode caches its result in the inherited hashCode field, so an instance should not
 * be changed after it is hashed.
 */
package com.alipay.distinguishprod.common.service.gw.redpacket;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResBlessingCardPB extends Message
{
  /**
   * Wire tag numbers, listed by name rather than by number. Each matches the tag in that field's
   * ProtoField annotation and the case label in fillTagValue.
   */
  public static final int TAG_BLESSINGNO = 18;
  public static final int TAG_BRANDADURL = 8;
  public static final int TAG_BRANDHOMEURL = 12;
  public static final int TAG_BRANDID = 3;
  public static final int TAG_BRANDPICONEURL = 9;
  public static final int TAG_BRANDPICTWOURL = 10;
  public static final int TAG_CARDID = 1;
  public static final int TAG_CARDMID = 2;
  public static final int TAG_FOLLOWDESC = 21;
  public static final int TAG_FROMWANNENG = 11;
  public static final int TAG_LOGOURL = 4;
  public static final int TAG_PRIZEBTNNAME = 20;
  public static final int TAG_PRIZEDEC = 15;
  public static final int TAG_PRIZENAME = 14;
  public static final int TAG_PRIZEURL = 16;
  public static final int TAG_PUBLICID = 6;
  public static final int TAG_SCRATCHED = 7;
  public static final int TAG_SHOWMESSAGE = 5;
  public static final int TAG_UNPRIZEDEC = 17;
  public static final int TAG_WANNENGTRANSPICURL = 19;
  public static final int TAG_WINNING = 13;
  /**
   * Default values for the fields. Nothing here assigns them, so a new instance has every field
   * null until it is set.
   */
  public static final String DEFAULT_CARDID = "";
  public static final String DEFAULT_CARDMID = "";
  public static final String DEFAULT_BRANDID = "";
  public static final String DEFAULT_LOGOURL = "";
  public static final String DEFAULT_SHOWMESSAGE = "";
  public static final String DEFAULT_PUBLICID = "";
  public static final String DEFAULT_BRANDADURL = "";
  public static final String DEFAULT_BRANDPICONEURL = "";
  public static final String DEFAULT_BRANDPICTWOURL = "";
  public static final String DEFAULT_BRANDHOMEURL = "";
  public static final String DEFAULT_PRIZENAME = "";
  public static final String DEFAULT_PRIZEDEC = "";
  public static final String DEFAULT_PRIZEURL = "";
  public static final String DEFAULT_UNPRIZEDEC = "";
  public static final String DEFAULT_BLESSINGNO = "";
  public static final String DEFAULT_WANNENGTRANSPICURL = "";
  public static final String DEFAULT_PRIZEBTNNAME = "";
  public static final String DEFAULT_FOLLOWDESC = "";
  /**
   * The three flag defaults are false, while an unset Boolean field is null; equals treats null
   * and false as different.
   */
  public static final Boolean DEFAULT_SCRATCHED = Boolean.valueOf(false);
  public static final Boolean DEFAULT_FROMWANNENG = Boolean.valueOf(false);
  public static final Boolean DEFAULT_WINNING = Boolean.valueOf(false);

  /**
   * Tag 1. Like every field here it is public and nullable, and it can be set directly or through
   * fillTagValue case 1.
   */
  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String cardId;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String cardMId;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String brandId;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String logoUrl;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String showMessage;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String publicId;

  /**
   * Boxed Boolean, so it has three states: null, false and true.
   */
  @ProtoField(tag=7, type=Message.Datatype.BOOL)
  public Boolean scratched;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String brandAdUrl;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String brandPicOneUrl;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String brandPicTwoUrl;

  @ProtoField(tag=11, type=Message.Datatype.BOOL)
  public Boolean fromWanNeng;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String brandHomeUrl;

  /**
   * winning is also a boxed Boolean, so equals and hashCode treat null, false and true as three
   * distinct values.
   */
  @ProtoField(tag=13, type=Message.Datatype.BOOL)
  public Boolean winning;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String prizeName;

  @ProtoField(tag=15, type=Message.Datatype.STRING)
  public String prizeDec;

  @ProtoField(tag=16, type=Message.Datatype.STRING)
  public String prizeUrl;

  @ProtoField(tag=17, type=Message.Datatype.STRING)
  public String unPrizeDec;

  @ProtoField(tag=18, type=Message.Datatype.STRING)
  public String blessingNo;

  @ProtoField(tag=19, type=Message.Datatype.STRING)
  public String wanNengTransPicUrl;

  @ProtoField(tag=20, type=Message.Datatype.STRING)
  public String prizeBtnName;

  @ProtoField(tag=21, type=Message.Datatype.STRING)
  public String followDesc;

  /**
   * Leaves every field null. Callers fill it by direct assignment or through fillTagValue.
   */
  public ResBlessingCardPB()
  {
  }

  /**
   * Shares the twenty-one field references with source rather than copying the values. A null
   * source leaves all fields null.
   */
  public ResBlessingCardPB(ResBlessingCardPB source)
  {
    super(source);
    if (source == null)
      return;
    this.cardId = source.cardId;
    this.cardMId = source.cardMId;
    this.brandId = source.brandId;
    this.logoUrl = source.logoUrl;
    this.showMessage = source.showMessage;
    this.publicId = source.publicId;
    this.scratched = source.scratched;
    this.brandAdUrl = source.brandAdUrl;
    this.brandPicOneUrl = source.brandPicOneUrl;
    this.brandPicTwoUrl = source.brandPicTwoUrl;
    this.fromWanNeng = source.fromWanNeng;
    this.brandHomeUrl = source.brandHomeUrl;
    this.winning = source.winning;
    this.prizeName = source.prizeName;
    this.prizeDec = source.prizeDec;
    this.prizeUrl = source.prizeUrl;
    this.unPrizeDec = source.unPrizeDec;
    this.blessingNo = source.blessingNo;
    this.wanNengTransPicUrl = source.wanNengTransPicUrl;
    this.prizeBtnName = source.prizeBtnName;
    this.followDesc = source.followDesc;
  }

  /**
   * Compares all twenty-one fields pairwise through the inherited two-argument equals, which
   * counts two nulls as equal, and stops at the first mismatch. Because the class is final, the
   * instanceof test is enough for symmetry.
   */
  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ResBlessingCardPB))
      return false;
    ResBlessingCardPB that = (ResBlessingCardPB)other;
    return (equals(this.cardId, that.cardId)) && (equals(this.cardMId, that.cardMId)) && (equals(this.brandId, that.brandId)) && (equals(this.logoUrl, that.logoUrl)) && (equals(this.showMessage, that.showMessage)) && (equals(this.publicId, that.publicId)) && (equals(this.scratched, that.scratched)) && (equals(this.brandAdUrl, that.brandAdUrl)) && (equals(this.brandPicOneUrl, that.brandPicOneUrl)) && (equals(this.brandPicTwoUrl, that.brandPicTwoUrl)) && (equals(this.fromWanNeng, that.fromWanNeng)) && (equals(this.brandHomeUrl, that.brandHomeUrl)) && (equals(this.winning, that.winning)) && (equals(this.prizeName, that.prizeName)) && (equals(this.prizeDec, that.prizeDec)) && (equals(this.prizeUrl, that.prizeUrl)) && (equals(this.unPrizeDec, that.unPrizeDec)) && (equals(this.blessingNo, that.blessingNo)) && (equals(this.wanNengTransPicUrl, that.wanNengTransPicUrl)) && (equals(this.prizeBtnName, that.prizeBtnName)) && (equals(this.followDesc, that.followDesc));
  }

  /**
   * Writes value into the field whose tag number matches and returns this, so calls can be
   * chained. The switch covers tags 1 to 21 and ignores any other, and a value whose type does not
   * match the field throws ClassCastException.
   */
  public final ResBlessingCardPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.cardId = ((String)value);
      break;
    case 2:
      this.cardMId = ((String)value);
      break;
    case 3:
      this.brandId = ((String)value);
      break;
    case 4:
      this.logoUrl = ((String)value);
      break;
    case 5:
      this.showMessage = ((String)value);
      break;
    case 6:
      this.publicId = ((String)value);
      break;
    // Tags 7, 11 and 13 are the Boolean fields; passing a String for them fails at the cast.
    case 7:
      this.scratched = ((Boolean)value);
      break;
    case 8:
      this.brandAdUrl = ((String)value);
      break;
    case 9:
      this.brandPicOneUrl = ((String)value);
      break;
    case 10:
      this.brandPicTwoUrl = ((String)value);
      break;
    case 11:
      this.fromWanNeng = ((Boolean)value);
      break;
    case 12:
      this.brandHomeUrl = ((String)value);
      break;
    case 13:
      this.winning = ((Boolean)value);
      break;
    case 14:
      this.prizeName = ((String)value);
      break;
    case 15:
      this.prizeDec = ((String)value);
      break;
    case 16:
      this.prizeUrl = ((String)value);
      break;
    case 17:
      this.unPrizeDec = ((String)value);
      break;
    case 18:
      this.blessingNo = ((String)value);
      break;
    case 19:
      this.wanNengTransPicUrl = ((String)value);
      break;
    case 20:
      this.prizeBtnName = ((String)value);
      break;
    case 21:
      this.followDesc = ((String)value);
      break;
    // Unknown tags fall through here without error, so a value passed with a tag number outside 1
    // to 21 is dropped without notice.
    default:
      break;
    }
    return this;
  }

  /**
   * When no value is cached, folds the fields in tag order as result*37 plus each field's hash,
   * with null adding 0. Int overflow wraps around.
   */
  @Override
  public final int hashCode()
  {
    // cached in the inherited field; 0 means not computed yet
    int result = this.hashCode;
    if (result != 0)
      return result;
    // Example: with only cardId "a" (hash 97) set, each of the twenty later steps multiplies by
    // 37, so the result is 97 times 37 to the twentieth power, reduced modulo 2 to the 32.
    result = (this.cardId != null ? this.cardId.hashCode() : 0);
    result = result * 37 + (this.cardMId != null ? this.cardMId.hashCode() : 0);
    result = result * 37 + (this.brandId != null ? this.brandId.hashCode() : 0);
    result = result * 37 + (this.logoUrl != null ? this.logoUrl.hashCode() : 0);
    result = result * 37 + (this.showMessage != null ? this.showMessage.hashCode() : 0);
    result = result * 37 + (this.publicId != null ? this.publicId.hashCode() : 0);
    // Boolean.hashCode gives 1231 for true and 1237 for false, so a set scratched flag changes the
    // hash even when all strings are null.
    result = result * 37 + (this.scratched != null ? this.scratched.hashCode() : 0);
    result = result * 37 + (this.brandAdUrl != null ? this.brandAdUrl.hashCode() : 0);
    result = result * 37 + (this.brandPicOneUrl != null ? this.brandPicOneUrl.hashCode() : 0);
    result = result * 37 + (this.brandPicTwoUrl != null ? this.brandPicTwoUrl.hashCode() : 0);
    result = result * 37 + (this.fromWanNeng != null ? this.fromWanNeng.hashCode() : 0);
    result = result * 37 + (this.brandHomeUrl != null ? this.brandHomeUrl.hashCode() : 0);
    result = result * 37 + (this.winning != null ? this.winning.hashCode() : 0);
    result = result * 37 + (this.prizeName != null ? this.prizeName.hashCode() : 0);
    result = result * 37 + (this.prizeDec != null ? this.prizeDec.hashCode() : 0);
    result = result * 37 + (this.prizeUrl != null ? this.prizeUrl.hashCode() : 0);
    result = result * 37 + (this.unPrizeDec != null ? this.unPrizeDec.hashCode() : 0);
    result = result * 37 + (this.blessingNo != null ? this.blessingNo.hashCode() : 0);
    result = result * 37 + (this.wanNengTransPicUrl != null ? this.wanNengTransPicUrl.hashCode() : 0);
    result = result * 37 + (this.prizeBtnName != null ? this.prizeBtnName.hashCode() : 0);
    result = result * 37 + (this.followDesc != null ? this.followDesc.hashCode() : 0);
    // A total of 0 is stored as well but still reads as not computed, so a card with every field
    // null recomputes on each call.
    this.hashCode = result;
    return result;
  }
}
