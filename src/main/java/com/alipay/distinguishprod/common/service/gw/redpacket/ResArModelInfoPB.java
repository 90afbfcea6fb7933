/*
 * Carries one protobuf record of fourteen tagged fields on the Wire Message base: strings, two
 * nested messages, a flag, a 64-bit time and raw bytes. Every method walks the same fields in tag
 * order 1 to 14. The copy constructor copies them, equals compares them, hashCode folds them into
 * a cached value and fillTagValue sets one by tag. Fields are public object references, so any
 * code holding an instance may change them directly or set them to null.
 */
package com.alipay.distinguishprod.common.service.gw.redpacket;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ResArModelInfoPB extends Message
{
  public static final int TAG_AVAILABLE = 6;
  public static final int TAG_BIZNO = 1;
  public static final int TAG_CREATETIME = 13;
  public static final int TAG_CREATOR = 2;
  public static final int TAG_LIMITER = 7;
  public static final int TAG_LOCATION = 4;
  public static final int TAG_PFBYTES = 14;
  public static final int TAG_PICFEATURES = 9;
  public static final int TAG_PREVIEWPICURL = 10;
  public static final int TAG_REMARK = 5;
  public static final int TAG_SIGN = 8;
  public static final int TAG_STATE = 3;
  public static final int TAG_TYPE = 12;
  public static final int TAG_UNAVAILABLEREASON = 11;
  /**
   * Defaults for absent fields. Nothing shown assigns them, so a field that was never set reads as
   * null rather than as these values.
   */
  public static final String DEFAULT_BIZNO = "";
  public static final String DEFAULT_STATE = "";
  public static final String DEFAULT_REMARK = "";
  public static final String DEFAULT_LIMITER = "";
  public static final String DEFAULT_SIGN = "";
  public static final String DEFAULT_PICFEATURES = "";
  public static final String DEFAULT_PREVIEWPICURL = "";
  public static final String DEFAULT_UNAVAILABLEREASON = "";
  public static final String DEFAULT_TYPE = "";
  public static final Boolean DEFAULT_AVAILABLE = Boolean.valueOf(false);
  public static final Long DEFAULT_CREATETIME = Long.valueOf(0L);
  /**
   * ByteString.EMPTY is okio's shared zero-length byte string.
   */
  public static final ByteString DEFAULT_PFBYTES = ByteString.EMPTY;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String bizNo;

  /**
   * Nested message; the copy constructor shares this reference instead of copying it.
   */
  @ProtoField(tag=2)
  public ResGiftUserViewInfoPB creator;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String state;

  @ProtoField(tag=4)
  public ResLocationPB location;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String remark;

  @ProtoField(tag=6, type=Message.Datatype.BOOL)
  public Boolean available;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String limiter;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String sign;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String picFeatures;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String previewPicUrl;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String unAvailableReason;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String type;

  /**
   * Boxed INT64, so an unset time is null, and equals treats it as different from 0L.
   */
  @ProtoField(tag=13, type=Message.Datatype.INT64)
  public Long createTime;

  @ProtoField(tag=14, type=Message.Datatype.BYTES)
  public ByteString pfBytes;

  public ResArModelInfoPB()
  {
  }

  /**
   * Shallow copy: each field reference, including creator, location and pfBytes, is shared with
   * source. With a null source every field stays null.
   */
  public ResArModelInfoPB(ResArModelInfoPB source)
  {
    super(source);
    if (source == null)
      return;
    this.bizNo = source.bizNo;
    this.creator = source.creator;
    this.state = source.state;
    this.location = source.location;
    this.remark = source.remark;
    this.available = source.available;
    this.limiter = source.limiter;
    this.sign = source.sign;
    this.picFeatures = source.picFeatures;
    this.previewPicUrl = source.previewPicUrl;
    this.unAvailableReason = source.unAvailableReason;
    this.type = source.type;
    this.createTime = source.createTime;
    this.pfBytes = source.pfBytes;
  }

  /**
   * Because the class is final, the instanceof test is enough to keep equals symmetric. Each field
   * pair goes through the inherited two-argument equals helper, where two nulls count as equal,
   * and the chain stops at the first mismatch.
   */
  @Override
  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ResArModelInfoPB))
      return false;
    ResArModelInfoPB that = (ResArModelInfoPB)other;
    return (equals(this.bizNo, that.bizNo)) && (equals(this.creator, that.creator)) && (equals(this.state, that.state)) && (equals(this.location, that.location)) && (equals(this.remark, that.remark)) && (equals(this.available, that.available)) && (equals(this.limiter, that.limiter)) && (equals(this.sign, that.sign)) && (equals(this.picFeatures, that.picFeatures)) && (equals(this.previewPicUrl, that.previewPicUrl)) && (equals(this.unAvailableReason, that.unAvailableReason)) && (equals(this.type, that.type)) && (equals(this.createTime, that.createTime)) && (equals(this.pfBytes, that.pfBytes));
  }

  /**
   * Stores value in the field numbered tag (see the TAG_ constants) and returns this. Tags outside
   * 1 to 14 change nothing, a null value clears the field, and a value of the wrong type throws
   * ClassCastException.
   */
  public final ResArModelInfoPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 1:
      this.bizNo = ((String)value);
      break;
    case 2:
      this.creator = ((ResGiftUserViewInfoPB)value);
      break;
    case 3:
      this.state = ((String)value);
      break;
    case 4:
      this.location = ((ResLocationPB)value);
      break;
    case 5:
      this.remark = ((String)value);
      break;
    case 6:
      this.available = ((Boolean)value);
      break;
    case 7:
      this.limiter = ((String)value);
      break;
    case 8:
      this.sign = ((String)value);
      break;
    case 9:
      this.picFeatures = ((String)value);
      break;
    case 10:
      this.previewPicUrl = ((String)value);
      break;
    case 11:
      this.unAvailableReason = ((String)value);
      break;
    case 12:
      this.type = ((String)value);
      break;
    case 13:
      this.createTime = ((Long)value);
      break;
    case 14:
      this.pfBytes = ((ByteString)value);
      break;
    default:
      break;
    }
    return this;
  }

  /**
   * When no value is cached, folds the fields in tag order as result*37 plus each field's hash,
   * with null counting as 0, and stores the total. A total of exactly 0, as when every field is
   * null, is recomputed on each call. Fields must not change once the hash is stored, or equal
   * objects may hash differently.
   */
  @Override
  public final int hashCode()
  {
    // cached in the inherited field; 0 means not computed yet
    int result = this.hashCode;
    if (result != 0)
      return result;
    result = (this.bizNo != null ? this.bizNo.hashCode() : 0);
    result = result * 37 + (this.creator != null ? this.creator.hashCode() : 0);
    result = result * 37 + (this.state != null ? this.state.hashCode() : 0);
    result = result * 37 + (this.location != null ? this.location.hashCode() : 0);
    result = result * 37 + (this.remark != null ? this.remark.hashCode() : 0);
    result = result * 37 + (this.available != null ? this.available.hashCode() : 0);
    result = result * 37 + (this.limiter != null ? this.limiter.hashCode() : 0);
    result = result * 37 + (this.sign != null ? this.sign.hashCode() : 0);
    result = result * 37 + (this.picFeatures != null ? this.picFeatures.hashCode() : 0);
    result = result * 37 + (this.previewPicUrl != null ? this.previewPicUrl.hashCode() : 0);
    result = result * 37 + (this.unAvailableReason != null ? this.unAvailableReason.hashCode() : 0);
    result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
    // Long.hashCode is the value XOR its upper 32 bits, so createTime 5L contributes 5.
    result = result * 37 + (this.createTime != null ? this.createTime.hashCode() : 0);
    result = result * 37 + (this.pfBytes != null ? this.pfBytes.hashCode() : 0);
    this.hashCode = result;
    return result;
  }
}
