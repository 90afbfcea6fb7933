/*
 * Holds one prop entry as a Wire protobuf message with nine optional fields under tags 6 to 14:
 * eight strings and one nested ShowComponentModelPB. fillTagValue sets one field per tag number.
 * The copy constructor takes over every field from a source message. equals and hashCode compare
 * and hash all nine fields in tag order, and the hash is cached in the base class's hashCode
 * field.
 */
package com.alipay.distinguishprod.common.service.pet.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PropModelPB extends Message
{
  public static final String DEFAULT_EXPIRETIP = "";
  public static final String DEFAULT_GIFTURL = "";
  public static final String DEFAULT_PROPBIGICON = "";
  public static final String DEFAULT_PROPICON = "";
  public static final String DEFAULT_PROPID = "";
  public static final String DEFAULT_PROPNAME = "";
  public static final String DEFAULT_PROPTYPE = "";
  public static final String DEFAULT_STATUS = "NOT_OWNEND";
  public static final int TAG_COMPONET = 8;
  public static final int TAG_EXPIRETIP = 10;
  public static final int TAG_GIFTURL = 14;
  public static final int TAG_PROPBIGICON = 13;
  public static final int TAG_PROPICON = 12;
  public static final int TAG_PROPID = 7;
  public static final int TAG_PROPNAME = 9;
  public static final int TAG_PROPTYPE = 11;
  public static final int TAG_STATUS = 6;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String status;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String propId;

  @ProtoField(tag=8)
  public ShowComponentModelPB componet;

  @ProtoField(tag=9, type=Message.Datatype.STRING)
  public String propName;

  @ProtoField(tag=10, type=Message.Datatype.STRING)
  public String expireTip;

  @ProtoField(tag=11, type=Message.Datatype.STRING)
  public String propType;

  @ProtoField(tag=12, type=Message.Datatype.STRING)
  public String propIcon;

  @ProtoField(tag=13, type=Message.Datatype.STRING)
  public String propBigIcon;

  @ProtoField(tag=14, type=Message.Datatype.STRING)
  public String giftUrl;

  public PropModelPB()
  {
  }

  /**
   * A null source leaves every field null. Otherwise each reference is assigned directly, so the
   * nested componet object is shared with the source rather than duplicated.
   */
  public PropModelPB(PropModelPB source)
  {
    super(source);
    if (source != null)
    {
      this.status = source.status;
      this.propId = source.propId;
      this.componet = source.componet;
      this.propName = source.propName;
      this.expireTip = source.expireTip;
      this.propType = source.propType;
      this.propIcon = source.propIcon;
      this.propBigIcon = source.propBigIcon;
      this.giftUrl = source.giftUrl;
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    boolean equal = true;
    if (other != this)
    {
      if (!(other instanceof PropModelPB))
      {
        equal = false;
      }
      else
      {
        PropModelPB that = (PropModelPB)other;
        // A single differing field makes the messages unequal, and the first mismatch in tag order
        // ends the check.
        if ((!equals(this.status, that.status)) || (!equals(this.propId, that.propId)) || (!equals(this.componet, that.componet)) || (!equals(this.propName, that.propName)) || (!equals(this.expireTip, that.expireTip)) || (!equals(this.propType, that.propType)) || (!equals(this.propIcon, that.propIcon)) || (!equals(this.propBigIcon, that.propBigIcon)) || (!equals(this.giftUrl, that.giftUrl)))
          equal = false;
      }
    }
    return equal;
  }

  /**
   * Stores value in the field for tag and returns this for chaining. An unknown tag changes
   * nothing, and a value of the wrong type for a known tag throws ClassCastException from the
   * cast.
   */
  public final PropModelPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    case 6:
      this.status = ((String)value);
      break;
    case 7:
      this.propId = ((String)value);
      break;
    case 8:
      this.componet = ((ShowComponentModelPB)value);
      break;
    case 9:
      this.propName = ((String)value);
      break;
    case 10:
      this.expireTip = ((String)value);
      break;
    case 11:
      this.propType = ((String)value);
      break;
    case 12:
      this.propIcon = ((String)value);
      break;
    case 13:
      this.propBigIcon = ((String)value);
      break;
    case 14:
      this.giftUrl = ((String)value);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public final int hashCode()
  {
    // A stored 0 means the hash is not yet computed, so an object whose hash really is 0, such as
    // one with every field null, recomputes it on each call. Nothing here resets the cache, so
    // setting a field after the first call does not change the returned hash.
    int result = this.hashCode;
    if (result == 0)
    {
      result = this.status != null ? this.status.hashCode() : 0;
      result = result * 37 + (this.propId != null ? this.propId.hashCode() : 0);
      result = result * 37 + (this.componet != null ? this.componet.hashCode() : 0);
      result = result * 37 + (this.propName != null ? this.propName.hashCode() : 0);
      result = result * 37 + (this.expireTip != null ? this.expireTip.hashCode() : 0);
      result = result * 37 + (this.propType != null ? this.propType.hashCode() : 0);
      result = result * 37 + (this.propIcon != null ? this.propIcon.hashCode() : 0);
      result = result * 37 + (this.propBigIcon != null ? this.propBigIcon.hashCode() : 0);
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null. For example, if
      // only giftUrl = "a" is set, the result is 97, because every earlier term is 0 and giftUrl
      // is added last.
      result = result * 37 + (this.giftUrl != null ? this.giftUrl.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
