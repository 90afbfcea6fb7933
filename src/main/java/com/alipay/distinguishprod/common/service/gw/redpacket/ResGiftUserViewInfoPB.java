/*
 * Holds a protobuf record of five tagged fields, four strings and one Boolean flag, on the Wire
 * Message base; ResArModelInfoPB nests it as its creator field. The copy constructor, equals,
 * hashCode and fillTagValue each walk the fields in tag order 1 to 5.
 */
package com.alipay.distinguishprod.common.service.gw.redpacket;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResGiftUserViewInfoPB extends Message
{
  public static final int TAG_ALIPAYACCOUNT = 4;
  public static final int TAG_IMGURL = 2;
  public static final int TAG_REALFRIEND = 5;
  public static final int TAG_USERID = 1;
  public static final int TAG_USERNAME = 3;
  public static final String DEFAULT_USERID = "";
  public static final String DEFAULT_IMGURL = "";
  public static final String DEFAULT_USERNAME = "";
  public static final String DEFAULT_ALIPAYACCOUNT = "";
  /**
   * The flag default is false, but a fresh instance holds null until realFriend is set.
   */
  public static final Boolean DEFAULT_REALFRIEND = Boolean.valueOf(false);

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String userId;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String imgUrl;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String userName;

  @ProtoField(tag=4, type=Message.Datatype.STRING)
  public String alipayAccount;

  @ProtoField(tag=5, type=Message.Datatype.BOOL)
  public Boolean realFriend;

  public ResGiftUserViewInfoPB()
  {
  }

  /**
   * Shallow copy of the five references; a null source leaves every field null.
   */
  public ResGiftUserViewInfoPB(ResGiftUserViewInfoPB source)
  {
    super(source);
    if (source == null)
      return;
    this.userId = source.userId;
    this.imgUrl = source.imgUrl;
    this.userName = source.userName;
    this.alipayAccount = source.alipayAccount;
    this.realFriend = source.realFriend;
  }

  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ResGiftUserViewInfoPB))
      return false;
    ResGiftUserViewInfoPB that = (ResGiftUserViewInfoPB)other;
    return (equals(this.userId, that.userId)) && (equals(this.imgUrl, that.imgUrl)) && (equals(this.userName, that.userName)) && (equals(this.alipayAccount, that.alipayAccount)) && (equals(this.realFriend, that.realFriend));
  }

  /**
   * Sets the field for tags 1 to 5 and returns this. Other tags are ignored, and a value of the
   * wrong type throws ClassCastException.
   */
  public final ResGiftUserViewInfoPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.userId = ((String)value);
      break;
    case 2:
      this.imgUrl = ((String)value);
      break;
    case 3:
      this.userName = ((String)value);
      break;
    case 4:
      this.alipayAccount = ((String)value);
      break;
    case 5:
      this.realFriend = ((Boolean)value);
      break;
    default:
      break;
    }
    return this;
  }

  /**
   * Folds the five fields in tag order as result*37 plus each hash and stores the total. A total
   * of 0, as when all five fields are null, is recomputed on each call. Fields should not change
   * after the first call.
   */
  @Override
  public final int hashCode()
  {
    // cached in the inherited field; 0 means not computed yet
    int result = this.hashCode;
    if (result != 0)
      return result;
    result = (this.userId != null ? this.userId.hashCode() : 0);
    result = result * 37 + (this.imgUrl != null ? this.imgUrl.hashCode() : 0);
    result = result * 37 + (this.userName != null ? this.userName.hashCode() : 0);
    result = result * 37 + (this.alipayAccount != null ? this.alipayAccount.hashCode() : 0);
    // Example: realFriend true alone gives 0*37 + 1231 = 1231, since the four null strings all
    // contribute 0.
    result = result * 37 + (this.realFriend != null ? this.realFriend.hashCode() : 0);
    this.hashCode = result;
    return result;
  }
}
